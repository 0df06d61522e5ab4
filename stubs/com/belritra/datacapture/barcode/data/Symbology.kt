// Stand-in for the data capture SDK's barcode data types (closed SDK, not served).
package com.belritra.datacapture.barcode.data

import com.belritra.datacapture.barcode.internal.module.capture.NativeBarcode
import com.belritra.datacapture.core.common.geometry.Quadrilateral

enum class Symbology(internal val identifier: String, internal val readableName: String) {
    EAN13_UPCA("ean13Upca", "EAN-13/UPC-A"),
    UPCE("upce", "UPC-E"),
    EAN8("ean8", "EAN-8"),
    CODE39("code39", "Code 39"),
    CODE93("code93", "Code 93"),
    CODE128("code128", "Code 128"),
    CODABAR("codabar", "Codabar"),
    INTERLEAVED_TWO_OF_FIVE("itf", "Interleaved-Two-of-Five"),
    QR("qr", "QR"),
    MICRO_QR("microQr", "Micro QR"),
    DATA_MATRIX("dataMatrix", "Data Matrix"),
    PDF417("pdf417", "PDF417"),
    AZTEC("aztec", "Aztec"),
    MAXI_CODE("maxicode", "MaxiCode"),
    GS1_DATABAR("databar", "GS1 DataBar 14"),
    GS1_DATABAR_EXPANDED("databarExpanded", "GS1 DataBar Expanded"),
    GS1_DATABAR_LIMITED("databarLimited", "GS1 DataBar Limited"),
    ARUCO("aruco", "ArUco"),
}

class SymbologyDescription private constructor(val symbology: Symbology) {
    val identifier: String
        get() = symbology.identifier

    val readableName: String
        get() = symbology.readableName

    companion object {
        @JvmStatic
        fun create(symbology: Symbology) = SymbologyDescription(symbology)

        @JvmStatic
        fun forIdentifier(identifier: String): SymbologyDescription? =
            Symbology.values().firstOrNull { it.identifier == identifier }?.let(::SymbologyDescription)
    }
}

/** A recognized barcode; the engine that reads frames would create it. */
class Barcode(private val impl: NativeBarcode) {
    constructor(data: String?, symbology: Symbology, location: Quadrilateral) : this(NativeBarcode(data, symbology, location))

    val data: String?
        get() = impl.data

    val symbology: Symbology
        get() = impl.symbology

    val location: Quadrilateral
        get() = impl.location

    fun _impl(): NativeBarcode = impl
}

enum class ArucoDictionaryPreset { ARUCO_DICTIONARY_PRESET_4X4_250, ARUCO_DICTIONARY_PRESET_5X5_1000, ARUCO_DICTIONARY_PRESET_6X6_250 }

class ArucoDictionary private constructor(val preset: ArucoDictionaryPreset) {
    companion object {
        @JvmStatic
        fun fromPreset(preset: ArucoDictionaryPreset) = ArucoDictionary(preset)
    }
}
