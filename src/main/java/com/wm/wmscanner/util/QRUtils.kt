/*
 * Turns scanned QR payloads into key-value maps. URL-style codes go through processQrCode, which
 * reads the last two path segments and the query string. Compact codes are picked out by
 * getEncodedData and cut by processEncodedQrCode into fixed-width fields, each either base-62
 * decoded or copied as plain text. Both paths add a UPC-A entry derived from any WIN entry.
 */
package com.wm.wmscanner.util

import android.net.Uri

import com.belritra.datacapture.barcode.data.Symbology

import java.net.URL

object QRUtils {

	fun isScannedCodeQR(symbology: Symbology): Boolean {
		return symbology == Symbology.QR;
	}

	// Builds a UPC-A from the "40" prefix, the padded WIN and a computed check digit
	fun getUpcFromWin(value: String): String? {
		if (value.isEmpty()) {
			return null
		}
		// Short values are zero-padded to nine characters, so the UPC-A body is 40 plus nine
		// digits.
		val paddedWinNumber = getWinNumber(value)
		try {
			// The appended 0 takes the check digit's place, so after reversal the odd indexes fall
			// on the digits weighted by 3; it adds nothing to either sum.
			val inputValue = "40$paddedWinNumber" + 0

			val sumWithWeightOfThree =
				inputValue.split("").filter { !it.isBlank() }.map { it.toInt() }.reversed()
					.mapIndexed { index, it ->
						if (index % 2 != 0) {
							it
						} else 0
					}.sum()
			val sumWithWeightOfOne =
				inputValue.split("").filter { !it.isBlank() }.map { it.toInt() }.reversed()
					.mapIndexed { index, it ->
						if (index % 2 == 0) {
							it
						} else 0
					}.sum()

			// Example: WIN 123 gives 400000001230. The reversed odd-index digits 3,1,0,0,0,4 sum
			// to 8 and the even-index digits sum to 2, so 8*3+2=26, the check digit is 10-6=4 and
			// the result is 400000001234.
			val summedValue = sumWithWeightOfThree * 3 + sumWithWeightOfOne
			val modulo = summedValue % 10
			val checksum: Int = if (modulo != 0) 10 - modulo else modulo
			return "40$paddedWinNumber$checksum"
		} catch (e: Exception) {
			return null
		}
	}

	/**
	 * Values of nine or more characters come back unchanged, so a longer WIN gives a UPC longer
	 * than twelve digits.
	 */
	fun getWinNumber(value: String): String {
		return if (value.length == 9 || value.length >= 9) value else {
			value.padStart(9, '0')
		}
	}

	fun processQrCode(
		processedValue: String,
		processedType: Symbology
	): Map<String, String>? {
		try {
			val decodedDataMap = mutableMapOf<String, String>()
			val uri = Uri.parse(processedValue)
			val pathSegments = uri.pathSegments

			// The second-to-last path segment becomes the key and the last becomes its value, so
			// /item/ABC/42 adds ABC -> 42.
			getItemIdFromQRCodeURL(pathSegments)?.first?.let {
				val id = getItemIdFromQRCodeURL(pathSegments)?.second
				decodedDataMap[it] = id.toString()
			}
			val queryParameterNames: Set<String> = uri.queryParameterNames
			// Query parameters are added afterwards, so a parameter with the same name replaces
			// the path entry.
			decodedDataMap.putAll(getQueryDataFromURL(queryParameterNames, uri))

			decodedDataMap["WIN"]?.let {
				val value = getUpcFromWin(it)
				value?.let { decodedDataMap["UPC-A"] = value }
			}
			return decodedDataMap
		} catch (e: Exception) {

		}
		return null
	}

	fun isValid(url: String?): Boolean {
		return try {
			URL(url).toURI()
			true
		} catch (e: Exception) {
			false
		}
	}

	fun getItemIdFromQRCodeURL(pathList: List<String>): Pair<String?, String?>? {
		try {
			if (pathList.size > 1) {
				val lastElements = pathList.takeLast(2)
				val upc = lastElements.firstOrNull()
				val value = lastElements.lastOrNull()
				return Pair(upc, value)
			}
		} catch (e: Exception) {
			return null
		}
		return null
	}

	fun getQueryDataFromURL(
		queryParamList: Set<String>,
		barcodeUri: Uri
	): HashMap<String, String> {
		val hashmap = HashMap<String, String>()
		try {
			for (key in queryParamList) {
				hashmap[key] = barcodeUri.getQueryParameter(key).toString()
			}
		} catch (e: Exception) {

		}
		return hashmap
	}

	fun getEncodedData(url: String?): String? {
		if (url == null) {
			return null
		}
		try {
			val pathSegments = url.split("/")
			if (pathSegments.size < 3) {
				return null
			}
			val lastValue = pathSegments.takeLast(1).firstOrNull()
			val encodeCheckCharacter = lastValue?.firstOrNull()
			return if (setOf('1', '2', '3').contains(encodeCheckCharacter)) {
				lastValue
			} else {
				null
			}
		} catch (e: Exception) {
			return null
		}
	}

	// Decodes a base-62 segment of the given string into its decimal value
	fun getDecodedDataFromURL(url: String?, start: Int, end: Int): String? {
		var decodedValue = 0
		try {
			if (url != null) {
				if (url.length >= end) {
					val subSet = url.substring(start, end)
					val characterSet = "0123456789" +
							"ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
							"abcdefghijklmnopqrstuvwxyz"
					// Each character is a digit in 0-9, A-Z, a-z order, so 1Z decodes to
					// 1*62+35=97.
					for (index in subSet.indices) {
						decodedValue *= 62
						decodedValue += characterSet.indexOf(subSet[index], 0, false)
					}
					// A value of 0 is returned as null, so that field is left out of the map.
					if (decodedValue > 0) {
						return decodedValue.toString()
					}
				}
			}
		} catch (e: Exception) {

		}
		return null
	}

	fun processEncodedQrCode(encodedData: String): Map<String, String>? {
		return try {
			val decodedDataMap = mutableMapOf<String, String>()
			val decodingString = encodedData.drop(1)
			var nextPosition = 0;
			// Fields are cut back to back from the text after the first character. For layout 1,
			// WIN takes characters 0-6, s takes 6-9 and lp takes 9-13.
			getDecodeKeyList(encodedData.firstOrNull()).map {
				val startPosition = nextPosition
				val format = it.second
				nextPosition += format
				val endPosition = nextPosition

				val decodedData: String? = if (it.third) {
					getDecodedDataFromURL(decodingString, startPosition, endPosition)
				} else {
					getPlainDataFromURL(decodingString, startPosition, endPosition)
				}
				if (decodedData?.let { if (it.isNotEmpty()) it else null } != null) {
					decodedDataMap[it.first] = decodedData.toString()
				}
			}
			decodedDataMap["WIN"]?.let {
				val value = getUpcFromWin(it)
				value?.let { decodedDataMap["UPC-A"] = value }
			}
			decodedDataMap["lp"]?.let {
				// lp is decoded as a whole number of hundredths, so 1999 becomes 19.99.
				val lastPurchasePrice = it.toDouble().div(100)
				decodedDataMap["lp"] = lastPurchasePrice.toString()
			}
			decodedDataMap
		} catch (e: Exception) {
			null
		}
	}

	/**
	 * Each triple holds a key, a width in characters and a base-62 flag. A width of 0 sends the
	 * field to plain text that runs to the end of the input. Any other character leaves only WIN
	 * and s.
	 */
	fun getDecodeKeyList(encodeCheckCharacter: Char?): List<Triple<String, Int, Boolean>> {
		val defaultKeyList = mutableListOf(
			Triple("WIN", 6, true),
			Triple("s", 3, true)
		)
		when (encodeCheckCharacter) {
			'1' -> defaultKeyList.add(Triple("lp", 4, true))
			'2' -> defaultKeyList.add(Triple("l", 0, false))
			'3' -> defaultKeyList.add(Triple("t", 0, false))
		}
		return defaultKeyList

	}

	private fun getPlainDataFromURL(url: String?, start: Int, end: Int): String? {
		if (url == null) {
			return null
		}
		return try {
			// Equal start and end come from a zero-width field and take the rest of the string.
			val subSet: String = if (end == start) {
				url.substring(start, url.length)
			} else {
				url.substring(start, end)
			}
			subSet
		} catch (e: Exception) {
			null
		}
	}
}
