package com.miroro.diamond.barcode.core.domain

import com.dravovia.BarcodeReader

/**
 * Barcode Engine CLAHE Hints
 */
enum class CLAHEFormat {
    CLAHE_NONE,     //  no clahe
    CLAHE_ON_FAIL,  //  on demand clahe when first decode fails
    CLAHE_ALL       //  all frames clahe

}

/**
 * Convert CLAHEFormat to ZXing format
 * @param CLAHEFormat format
 * @throws BarcodeException CLAHEFormatNotSupportedException
 */
@Throws(BarcodeException::class)
fun CLAHEFormat.toZXingCLAHEFormat() = when(this) {
    CLAHEFormat.CLAHE_NONE -> BarcodeReader.CLAHEFormat.NONE
    CLAHEFormat.CLAHE_ON_FAIL -> BarcodeReader.CLAHEFormat.ONFAIL
    CLAHEFormat.CLAHE_ALL -> BarcodeReader.CLAHEFormat.ALL
    else -> {
        // Every current constant is mapped above, so this branch only fires for a constant added
        // later without a mapping, failing at runtime rather than at compile time.
        throw BarcodeException.CLAHEFormatNotSupportedException()
    }
}
