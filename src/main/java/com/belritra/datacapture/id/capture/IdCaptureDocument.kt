/*
 * Defines the sealed set of capturable document kinds and converts between lists of them and the
 * native documents selection, which groups documents by region. toNativeImpl puts each document
 * under its region, and toPublicImpl flattens the selection back into a list, rebuilding one
 * public object per native document from its type.
 */
package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.internal.module.data.NativeDocument
import com.belritra.datacapture.id.internal.module.data.NativeDriverLicense
import com.belritra.datacapture.id.internal.module.data.NativeHealthInsuranceCard
import com.belritra.datacapture.id.internal.module.data.NativeIdCaptureDocumentsSelection
import com.belritra.datacapture.id.internal.module.data.NativeIdCard
import com.belritra.datacapture.id.internal.module.data.NativePassport
import com.belritra.datacapture.id.internal.module.data.NativeRegionSpecific
import com.belritra.datacapture.id.internal.module.data.NativeResidencePermit
import com.belritra.datacapture.id.internal.module.data.NativeVisaIcao

/**
 * Implemented by the document classes matched in toNativeDocument; each one has a document type
 * and a region.
 */
sealed interface IdCaptureDocument {
    val documentType: IdCaptureDocumentType
    val region: IdCaptureRegion

    /**
     * Checks the class only and ignores the region.
     */
    fun isDriverLicense(): Boolean = this is DriverLicense
}

/**
 * Maps each public document class to its native counterpart; the when is exhaustive over the
 * sealed interface, so adding a subclass fails compilation here until it is mapped.
 */
internal fun IdCaptureDocument.toNativeDocument(): NativeDocument =
    when (this) {
        is DriverLicense -> NativeDriverLicense.create().asDocument()
        is IdCard -> NativeIdCard.create().asDocument()
        is RegionSpecific -> NativeRegionSpecific.create(this.subtype).asDocument()
        is Passport -> NativePassport.create().asDocument()
        is VisaIcao -> NativeVisaIcao.create().asDocument()
        is HealthInsuranceCard -> NativeHealthInsuranceCard.create().asDocument()
        is ResidencePermit -> NativeResidencePermit.create().asDocument()
    }

/**
 * Example: DriverLicense(A), IdCard(A) and Passport(B) give A with a driver license and an ID
 * card, and B with a passport. An empty list gives an empty selection.
 */
internal fun List<IdCaptureDocument>.toNativeImpl() : NativeIdCaptureDocumentsSelection {
    val selection = HashMap<IdCaptureRegion, HashSet<NativeDocument>>()
    this.forEach { document ->
        if (selection[document.region] == null) {
            selection[document.region] = hashSetOf()
        }
        selection[document.region]?.add(document.toNativeDocument())
    }
    return NativeIdCaptureDocumentsSelection.create(selection)
}

/**
 * Output follows the selection's entry order, with each region's documents kept together.
 */
internal fun NativeIdCaptureDocumentsSelection.toPublicImpl(): List<IdCaptureDocument> {
    val documents = mutableListOf<IdCaptureDocument>()

    this.selection.entries.forEach { (region, nativeDocuments) ->
        documents.addAll(nativeDocuments.mapNotNull {
            when (it.type) {
                IdCaptureDocumentType.DRIVER_LICENSE -> DriverLicense(region)
                IdCaptureDocumentType.ID_CARD -> IdCard(region)
                IdCaptureDocumentType.RESIDENCE_PERMIT -> ResidencePermit(region)
                IdCaptureDocumentType.HEALTH_INSURANCE_CARD ->
                    HealthInsuranceCard(region)
                IdCaptureDocumentType.PASSPORT -> Passport(region)
                IdCaptureDocumentType.VISA_ICAO -> VisaIcao(region)
                // RegionSpecific is built from the subtype alone; the entry's region key is not
                // passed to it.
                IdCaptureDocumentType.REGION_SPECIFIC -> {
                    val regionSpecific = it.asRegionSpecific()
                    RegionSpecific(subtype = regionSpecific.subtype)
                }
                else -> null
            }
        })
    }

    return documents
}
