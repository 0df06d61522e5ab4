/*
 * Turns the visual inspection zone part of a captured ID into ordered key/value entries for a scan
 * result event. The VIZ result is cached from the CapturedId at construction. extract() reads
 * thirteen fields through the inherited extractField, adding a secondary last name, passport
 * number and vehicle owner beyond the barcode set. With no VIZ data it reports one placeholder
 * entry instead.
 */
package com.wm.newArchitecture.model.dataExtractor

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.VizResult
import com.wm.newArchitecture.model.FieldExtractor
import com.wm.newArchitecture.model.ScanResultEvent

class VizFieldExtractor(capturedId: CapturedId) : FieldExtractor(capturedId) {

    /**
     * Nullable; null routes extract() to the NO_VIZ_DATA entry.
     */
    private val vizResult: VizResult? = capturedId.viz

    override fun extract(): List<ScanResultEvent.CaptureResult.Entry> {
        val results = mutableListOf<ScanResultEvent.CaptureResult.Entry>()

        // Entries are appended in this exact order, one per field, thirteen in all. The let block
        // ends with add, which returns a non-null Boolean, so the fallback below is skipped.
        vizResult?.let { result ->
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_FIRST_NAME", extractField(result.firstName)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_LAST_NAME", extractField(vizResult.lastName)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_SECONDARY_LAST_NAME", extractField(vizResult.secondaryLastName)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_FULL_NAME", extractField(vizResult.fullName)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_SEX", extractField(vizResult.sex)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_DATE_OF_BIRTH", extractField(vizResult.dateOfBirth)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_NATIONALITY",extractField(vizResult.nationality)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_ADDRESS", extractField(vizResult.address)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_DOCUMENT_NUMBER", extractField(vizResult.documentNumber)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_DATE_OF_EXPIRY", extractField(vizResult.dateOfExpiry)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_DATE_OF_ISSUE", extractField(vizResult.dateOfIssue)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_PASSPORT_NUMBER", extractField(vizResult.passportNumber)))
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_VEHICLE_OWNER", extractField(vizResult.vehicleOwner)))
        } ?: run {
            // Reached only when vizResult is null, giving a single-entry list rather than an empty
            // one.
            results.add(ScanResultEvent.CaptureResult.Entry("VIZ_RESULT", "NO_VIZ_DATA"))
        }

        return results
    }

}
