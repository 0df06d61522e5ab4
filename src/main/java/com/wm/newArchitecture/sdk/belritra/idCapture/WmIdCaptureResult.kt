/*
 * Turns a CapturedId into a ScanResultEvent.CaptureResult. extract makes one field extractor for
 * each data source present (VIZ, MRZ, barcode), stores each extractor's entries under camelCase
 * keys, and fills the summary fields. These are the document number, a title-cased document type,
 * the scan type of the first present source and whether the back side still needs scanning. The
 * name, birth and expiry fields are left as empty strings.
 */
package com.wm.newArchitecture.sdk.belritra.idCapture

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.data.CapturedSides
import com.wm.newArchitecture.model.FieldExtractor
import com.wm.newArchitecture.model.ScanResultEvent
import com.wm.newArchitecture.model.dataExtractor.BarcodeFieldExtractor
import com.wm.newArchitecture.model.dataExtractor.MrzFieldExtractor
import com.wm.newArchitecture.model.dataExtractor.VizFieldExtractor

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class WmIdCaptureResult {

    /**
     * Pinned to Locale.US and UTC, so a date formats the same whatever the device's locale or time
     * zone.
     */
    private val shortDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** Provides the short date format (yyyy-MM-dd, UTC). */
    fun shortDateFormat(): DateFormat = shortDateFormat

    /**
     * Create a [ScanResultEvent.CaptureResult] from the CapturedId
     */
    fun extract(capturedId: CapturedId): ScanResultEvent.CaptureResult {
        // This is true only when the VIZ result supports a back side and only the front was
        // captured; for example, a FRONT_ONLY capture of a two-sided card asks for a back scan. A
        // missing VIZ result gives false.
        val twoSided = capturedId.viz?.let { viz ->
            viz.isBackSideCaptureSupported &&
                    viz.capturedSides == CapturedSides.FRONT_ONLY
        } ?: false

        val sdkResult = HashMap<String, List<ScanResultEvent.CaptureResult.Entry>>()
        val extractorGroup = TypeSpecificExtractorGroup(capturedId)

        // Source keys become "viz", "mrz" and "barcode". Entries whose value is the text "null"
        // are dropped, and entry keys are normalized the same way, so "VIZ_DATE_OF_BIRTH" is
        // stored as "dateOfBirth".
        extractorGroup.extractorMap.forEach { (key, extractor) ->
            sdkResult[normalizeKey(key)] = extractor.extract()
                .filter { it.value != "null" }
                .map { entry -> ScanResultEvent.CaptureResult.Entry(normalizeKey(entry.key), entry.value) }
        }

        val postalCode = ""
        val lastName = ""
        val firstName = ""
        // A null document number turns into the text "null" here.
        val documentNumber = capturedId.documentNumber.toString()
        // A missing document or type gives an empty name, which normalizes to an empty string.
        val documentType = normalizeDocumentType(capturedId.document?.documentType?.name ?: "")
        val scanType = getScanType(capturedId)

        return ScanResultEvent.CaptureResult(
            entries = sdkResult,
            fullName = listOf(firstName, lastName).joinToString(" ").trim(),
            dateOfBirth = "",
            dateOfExpiry = "",
            needsBackScan = twoSided,
            documentNumber = documentNumber,
            type = documentType,
            scanType = scanType
        )
    }

    /**
     * The prefixes are checked in order, so "VIZ_MRZ_NAME" loses both and becomes "name". A key
     * without underscores, such as "BARCODE", is only lowercased to "barcode".
     */
    private fun normalizeKey(key: String): String {
        // Remove prefixes
        var keyWithoutPrefix = key
        if (keyWithoutPrefix.startsWith("VIZ_")) keyWithoutPrefix = keyWithoutPrefix.removePrefix("VIZ_")
        if (keyWithoutPrefix.startsWith("MRZ_")) keyWithoutPrefix = keyWithoutPrefix.removePrefix("MRZ_")
        if (keyWithoutPrefix.startsWith("BARCODE_")) keyWithoutPrefix = keyWithoutPrefix.removePrefix("BARCODE_")

        // Convert to lowercase
        val lowercase = keyWithoutPrefix.lowercase()

        // Split by underscores
        val words = lowercase.split("_")

        // First word stays lowercase, rest get capitalized first letters
        val first = words.first()
        // Empty pieces left by doubled underscores add nothing, so "A__B" becomes "aB".
        val rest = words.drop(1).joinToString("") { word ->
            word.replaceFirstChar { it.uppercase() }
        }

        return first + rest
    }

    /**
     * VIZ takes priority over MRZ, and MRZ over barcode, so an ID with both VIZ and barcode data
     * reports "VIZ".
     */
    private fun getScanType(id: CapturedId): String =
        when {
            id.viz != null -> "VIZ"
            id.mrz != null -> "MRZ"
            id.barcode != null -> "BARCODE"
            else -> "UNKNOWN"
        }

    /**
     * Normalizes a document type string:
     * - Converts to lowercase first
     * - Replaces underscores with spaces
     * - Capitalizes first letter of each word
     *
     * Examples:
     * - "DRIVER_LICENSE" -> "Driver License"
     * - "PASSPORT" -> "Passport"
     * - "ID CARD" -> "Id Card"
     *
     * @param type Raw document type string (e.g., "DRIVER_LICENSE", "PASSPORT")
     * @return Formatted document type (e.g., "Driver License", "Passport")
     */
    private fun normalizeDocumentType(type: String): String {
        // The split uses single spaces, so "A__B" gives "A  B", and the empty piece keeps the
        // extra space. Any exception returns the input unchanged.
        return try {
            type
                .lowercase()
                .replace("_", " ")
                .split(" ")
                .joinToString(" ") { word ->
                    word.replaceFirstChar { char ->
                        if (char.isLowerCase()) char.titlecase() else char.toString()
                    }
                }
        } catch (exception: Exception) {
            type
        }
    }

    class TypeSpecificExtractorGroup(private val capturedId: CapturedId) {

        /**
         * The getter builds new extractors on each read, in VIZ, MRZ, BARCODE insertion order;
         * extract reads it only once.
         */
        val extractorMap: Map<String, FieldExtractor>
            get() {
                val result = mutableMapOf<String, FieldExtractor>()
                if (capturedId.viz != null) result["VIZ"] = VizFieldExtractor(capturedId)
                if (capturedId.mrz != null) result["MRZ"] = MrzFieldExtractor(capturedId)
                if (capturedId.barcode != null) result["BARCODE"] = BarcodeFieldExtractor(capturedId)
                return result
            }
    }
}
