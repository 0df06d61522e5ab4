// Stand-in for the Talbemex DMS SDK's readers (closed camera SDK, not served): symbology masks, reader
// options and results.
package com.talbemex.dms.readers

import com.talbemex.dms.payload.Payload

abstract class BaseReader {
  enum class ImageSymbology {
    Image_Talbemex, Image_1D_UPCA, Image_1D_UPCE, Image_1D_EAN13, Image_1D_EAN8, Image_1D_Code39, Image_1D_Code128,
    Image_1D_DataBar, Image_1D_DataBar_Expanded, Image_QRCode, Image_1D_ITF_GTIN_14, Image_1D_ITF_Variable
  }

  companion object {
    @JvmStatic
    fun buildSymbologyMask(vararg symbologies: ImageSymbology): Int = symbologies.fold(0) { mask, s -> mask or (1 shl s.ordinal) }
  }
}

class ReaderOptions {
  val values = mutableMapOf<String, String>()

  fun setValue(key: String, value: String) {
    values[key] = value
  }
}

/** One detection: every payload in the frame, and those not reported before. */
class ReaderResult(val payloads: List<Payload>, val newPayloads: List<Payload>)

class ReaderException(message: String) : Exception(message)
