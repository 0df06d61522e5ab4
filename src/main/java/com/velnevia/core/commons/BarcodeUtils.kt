package com.velnevia.core.commons

import com.velnevia.core.models.BarcodeData
import java.util.Locale

/**
 * Utility methods around barcode conversion
 */
object BarcodeUtils {
    /*
     * Validates the upc value, remove its leading zeros and the last check digit.
     */
    fun validateAndRemoveLeadingZerosAndCheckDigit(value: String): String {
        // An empty value is returned as is, since dropLast on it would give nothing to trim
        // anyway.
        if (value.isEmpty()) {
            return value
        }
        // Removing the last check digit
        var result = value.dropLast(1)

        // Removing leading zeros
        result = result.trimStart('0')

        return result
    }

    /*
     * Expands a 6 digit UPC-E value to UPC-A; other lengths are returned unchanged.
     */
    fun convertUPCEToUPCA(value: String): String {

        var result = value

        // Only a 6 digit value is expanded; any other length, including empty, comes back as it
        // was.
        if (value.length == 6) {

            // A non digit in the last place makes parseToLong style parsing fail here with
            // NumberFormatException, not a fallback.
            val lastChar = Integer.parseInt(value[5].toString())

            if (lastChar in 0..2) {
                // 12345X -> 12 X 0000 345
                result = value.slice(0..1) + lastChar + "0000" + value.slice(2..4)
            } else if (lastChar == 3) {
                // 123453 -> 123 00000 45
                result = value.slice(0..2) + "00000" + value.slice(3..4)
            } else if (lastChar == 4) {
                // 123454 -> 1234 00000 5
                result = value.slice(0..3) + "00000" + value[4]
            } else {
                // 12345X -> 12345 0000 X
                result = value.slice(0..4) + "0000" + lastChar
            }

        }

        return result
    }

    fun validateAndRemoveLeadingZeros(value: String): String {
        if (value.isEmpty()) {
            return value
        }

        var result = value

        // Removing leading zeros
        result = result.trimStart('0')

        return result
    }

    /*
     * This function will return upc from the barcode scanned
     * @param metadata is the barcode type (UPC-A, UPC-E..)
     * @param value barcode value UPC-A (ex: 03249254351, 81341691234001, 7908167)
     */
    fun getUPCWithCheckDigitFromBarcode(metadata: String?, value: String): Pair<String, String> {
        val barcodeType = metadata?.uppercase(Locale.ROOT)
        var upcValue = ""
        // Type matching is case insensitive through the root locale; null or unknown types pass
        // the value through untouched.
        when (barcodeType) {
            "UPC-A" -> upcValue = validateAndRemoveLeadingZerosAndCheckDigit(value)

            "UPC-E" -> { // UPC-E -> UPC -A conversion
                upcValue = convertUPCEToUPCA(value)
                // UPC-E keeps its last digit because the expansion already moves it; only leading
                // zeros are stripped.
                upcValue = validateAndRemoveLeadingZeros(upcValue)
            }

            "EAN-8" -> upcValue = validateAndRemoveLeadingZerosAndCheckDigit(value)

            "EAN-13" -> upcValue = validateAndRemoveLeadingZerosAndCheckDigit(value)

            else -> upcValue = value
        }

        // The first element is the trimmed upc, the second the raw scanned value.
        return Pair(upcValue, value)
    }

    fun getBarcodeMap(barcodeType: String, barcodeValue: String): MutableMap<String, String> {
        val barcodeMap = mutableMapOf<String, String>()
        barcodeMap["barcodeType"] = "" + barcodeType
        barcodeMap["barcodeValue"] = "" + barcodeValue
        return barcodeMap
    }

    fun getBarcodeMapFromList(scannedList: List<BarcodeData>): MutableMap<String, String> {
        val array = mutableMapOf<String, String>()

        // Each entry overwrites the same two keys, so only the last scanned item survives; an
        // empty list gives an empty map.
        scannedList.forEach {
            array["barcodeType"] = "" + it.type

            array["barcodeValue"] = "" + it.value
        }
        return array
    }
}
