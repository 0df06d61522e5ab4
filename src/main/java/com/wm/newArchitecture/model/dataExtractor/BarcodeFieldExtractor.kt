/*
 * Turns the barcode part of a captured ID into an ordered list of key/value entries for a scan
 * result event. The barcode result is read once from the CapturedId when the object is built.
 * extract() then either emits one entry per barcode field, with each value passed through the
 * inherited extractField, or emits a single placeholder entry when there is no barcode.
 */
package com.wm.newArchitecture.model.dataExtractor

import com.belritra.datacapture.id.data.BarcodeResult
import com.belritra.datacapture.id.data.CapturedId
import com.wm.newArchitecture.model.FieldExtractor
import com.wm.newArchitecture.model.ScanResultEvent

class BarcodeFieldExtractor(capturedId: CapturedId) : FieldExtractor(capturedId) {

    /**
     * Nullable; a null here is what selects the placeholder branch in extract().
     */
    private val barcodeResult: BarcodeResult? = capturedId.barcode

    override fun extract(): List<ScanResultEvent.CaptureResult.Entry> {
        val results = mutableListOf<ScanResultEvent.CaptureResult.Entry>()

        // When present, twelve entries are added in this fixed order. Each call builds a fresh
        // list from the same stored result.
        barcodeResult?.let { result ->
            results.add(ScanResultEvent.CaptureResult.Entry("BARCODE_FIRST_NAME", extractField(result.firstName)))
            results.add(ScanResultEvent.CaptureResult.Entry("BARCODE_LAST_NAME", extractField(barcodeResult.lastName)))
            results.add(ScanResultEvent.CaptureResult.Entry("BARCODE_FULL_NAME", extractField(barcodeResult.fullName)))
            results.add(ScanResultEvent.CaptureResult.Entry("BARCODE_SEX", extractField(barcodeResult.sex)))
            results.add(ScanResultEvent.CaptureResult.Entry("BARCODE_DATE_OF_BIRTH", extractField(barcodeResult.dateOfBirth)))
            results.add(ScanResultEvent.CaptureResult.Entry("BARCODE_NATIONALITY", extractField(barcodeResult.nationality)))
            results.add(ScanResultEvent.CaptureResult.Entry("BARCODE_ADDRESS", extractField(barcodeResult.address)))
            results.add(ScanResultEvent.CaptureResult.Entry("BARCODE_DOCUMENT_NUMBER", extractField(barcodeResult.documentNumber)))
            results.add(ScanResultEvent.CaptureResult.Entry("BARCODE_DATE_OF_EXPIRY", extractField(barcodeResult.dateOfExpiry)))
            results.add(ScanResultEvent.CaptureResult.Entry("BARCODE_DATE_OF_ISSUE", extractField(barcodeResult.dateOfIssue)))
            results.add(ScanResultEvent.CaptureResult.Entry("COUNTRY_OF_BIRTH", extractField(barcodeResult.countryOfBirth)))
            results.add(ScanResultEvent.CaptureResult.Entry("COUNTRY_OF_BIRTH_ISO", extractField(barcodeResult.countryOfBirthIso)))
        } ?: run {
            // This runs only when barcodeResult is null. The let block ends with add, whose
            // non-null Boolean keeps the elvis from firing. The list then holds just this entry,
            // so extract() never returns an empty list.
            results.add(ScanResultEvent.CaptureResult.Entry("CAPTURE_ID_RESULT", "NO_CAPTURE_DATA"))
        }

        return results
    }
}
