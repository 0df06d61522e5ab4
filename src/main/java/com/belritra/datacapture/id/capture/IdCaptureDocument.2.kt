package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.data.IdCaptureDocumentType
import com.belritra.datacapture.id.data.IdCaptureRegion
import com.belritra.datacapture.id.data.RegionSpecificSubtype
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
 * Maps each public document class to its native counterpart; the when is exhaustive over the
 * sealed class, so adding a subclass fails compilation here until it is mapped.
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
 * Groups documents by region, e.g. a Mexico voter ID and a Mexico passport end up in one set under
 * MEXICO. An empty list yields an empty selection.
 */
internal fun List<IdCaptureDocument>.toNativeImpl() : NativeIdCaptureDocumentsSelection {
    val selection = HashMap<IdCaptureRegion, HashSet<NativeDocument>>()
    this.forEach { document ->
        if (selection[document.region] == null) {
            selection[document.region] = hashSetOf()
        }
        // Reading region on a RegionSpecific with an unmapped subtype throws, so such a document
        // aborts the whole conversion.
        selection[document.region]?.add(document.toNativeDocument())
    }
    return NativeIdCaptureDocumentsSelection.create(selection)
}

/**
 * Sealed class for specifying the ID captured using the [IdCapture].
 * This type is used by [com.belritra.datacapture.id.data.CapturedId] object to indicate which type was
 * captured by the id capture mode.
 */
sealed class IdCaptureDocument {
    abstract val region : IdCaptureRegion
}

/**
 * Document type representing a driver license.
 */
class DriverLicense(override val region: IdCaptureRegion) : IdCaptureDocument() {}

/**
 * Document type representing a passport.
 */
class Passport(override val region: IdCaptureRegion) : IdCaptureDocument() {}

/**
 * Document type for ID cards.
 */
class IdCard(override val region: IdCaptureRegion) : IdCaptureDocument() {}

/**
 * Document type conforming to ICAO MRV standards. This is ISO and ICAO 9303 compliant for travel
 * documents.
 */
class VisaIcao(override val region: IdCaptureRegion) : IdCaptureDocument() {}

/**
 * Document type for health insurance cards.
 */
class HealthInsuranceCard(override val region: IdCaptureRegion) : IdCaptureDocument() {}

/**
 * Document type for residence permit.
 */
class ResidencePermit(override val region: IdCaptureRegion) : IdCaptureDocument() {}

/**
 * Document type for region specific cards. The region is derived from the subtype.
 */
class RegionSpecific(val subtype: RegionSpecificSubtype) : IdCaptureDocument() {

    /**
     * Derived on every read rather than stored, so an unsupported subtype only throws when region
     * is first accessed, not at construction.
     */
    override val region: IdCaptureRegion
        get() = when(subtype) {
            RegionSpecificSubtype.MEXICO_VOTER_ID,
            RegionSpecificSubtype.MEXICO_TAX_CARDCURP -> IdCaptureRegion.MEXICO
            RegionSpecificSubtype.MALAYSIA_QR -> IdCaptureRegion.MALAYSIA
            else -> error(
                if (subtype == RegionSpecificSubtype.NONE)
                    "Unsupported region specific subtype (NONE)"
                else
                    "Add handling for region specific document subtype: $subtype"
            )
        }

    /**
     * Only the subtype takes part in equality, which matches equals below; the region follows from
     * the subtype, so two instances with the same subtype compare equal.
     */
    override fun hashCode() = subtype.ordinal.hashCode()

    override fun equals(other: Any?): Boolean {
        val otherDocument = other as? RegionSpecific ?: return false
        return this.subtype == otherDocument.subtype
    }
}

/**
 * Flattens the region-keyed native selection back into a list; order follows map iteration and is
 * not guaranteed to match the list that was converted in.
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
                IdCaptureDocumentType.REGION_SPECIFIC -> {
                    // The subtype is read from the native region-specific view; the map's region
                    // key is ignored here because RegionSpecific derives it from the subtype.
                    val regionSpecific = it.asRegionSpecific()
                    RegionSpecific(subtype = regionSpecific.subtype)
                }
                else -> null
            }
        })
    }

    return documents
}
