/*
 * Draws test barcodes. ZXing encodes the text into a size-by-size bit matrix, and its set bits are
 * painted black into a white ARGB pixel array that becomes the bitmap.
 */
package com.miroro.diamond.barcode.core

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.MultiFormatWriter
import com.google.zxing.BarcodeFormat as ZxingFormat

/** A white bitmap with the barcode [text] drawn at [left], [top] in a [size] square. */
internal fun barcodeBitmap(
    text: String,
    format: ZxingFormat = ZxingFormat.QR_CODE,
    width: Int = 240,
    height: Int = 240,
    left: Int = 20,
    top: Int = 20,
    size: Int = 200,
): Bitmap {
    val matrix = MultiFormatWriter().encode(text, format, size, size)
    val pixels = IntArray(width * height) { Color.WHITE }
    for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
        // Each module lands at row top + y and column left + x, so left + size must not exceed
        // width and top + size must not exceed height. With the defaults, 20 + 200 = 220 fits
        // within 240.
        if (matrix[x, y]) pixels[(top + y) * width + left + x] = Color.BLACK
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
}
