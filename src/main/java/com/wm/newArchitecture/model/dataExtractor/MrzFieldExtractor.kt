/*
 * Turns the MRZ part of a captured ID into ordered key/value entries for a scan result event. The
 * MRZ result is cached from the CapturedId at construction. extract() maps each field through the
 * inherited extractField under an MRZ_ key, or adds one placeholder entry when the capture carried
 * no MRZ.
 */
package com.wm.newArchitecture.model.dataExtractor

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.MrzResult
import com.wm.newArchitecture.model.FieldExtractor
import com.wm.newArchitecture.model.ScanResultEvent

class MrzFieldExtractor(capturedId: CapturedId) : FieldExtractor(capturedId) {

    /**
     * Nullable; null routes extract() to the NO_MRZ_DATA entry.
     */
    private val mrzResult: MrzResult? = capturedId.mrz

    override fun extract(): List<ScanResultEvent.CaptureResult.Entry> {
        val results = mutableListOf<ScanResultEvent.CaptureResult.Entry>()

        // Twelve entries in fixed order: three name fields, then nine others, including the
        // document and issuing authority codes.
        mrzResult?.let { result ->
            // Names
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_FIRST_NAME", extractField(result.firstName)))
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_LAST_NAME", extractField(mrzResult.lastName)))
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_FULL_NAME", extractField(mrzResult.fullName)))

            // Additional fields
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_SEX", extractField(mrzResult.sex)))
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_DATE_OF_BIRTH", extractField(mrzResult.dateOfBirth)))
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_NATIONALITY", extractField(mrzResult.nationality)))
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_ADDRESS", extractField(mrzResult.address)))
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_DOCUMENT_NUMBER", extractField(mrzResult.documentNumber)))
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_DATE_OF_EXPIRY", extractField(mrzResult.dateOfExpiry)))
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_DATE_OF_ISSUE", extractField(mrzResult.dateOfIssue)))
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_DOCUMENT_CODE", extractField(mrzResult.documentCode)))
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_ISSUING_AUTHORITY_CODE", extractField(mrzResult.issuingAuthorityCode)))
        } ?: run {
            // The elvis fires only on a null mrzResult, because the let block ends with a non-null
            // add result. The result is a one-entry list, never an empty one.
            results.add(ScanResultEvent.CaptureResult.Entry("MRZ_RESULT", "NO_MRZ_DATA"))
        }

        return results
    }
}
