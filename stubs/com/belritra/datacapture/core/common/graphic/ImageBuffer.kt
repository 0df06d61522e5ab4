// Stand-in for the data capture SDK's ImageBuffer (closed SDK, not served): an RGBA plane is copied
// as is; a YUV frame shows its luminance.
package com.belritra.datacapture.core.common.graphic

import android.graphics.Bitmap
import android.graphics.Color
import java.nio.ByteBuffer

class ImageBuffer(val width: Int, val height: Int, val planes: List<ByteArray>) {
    fun toBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        if (planes.size == 1) {
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(planes[0]))
        } else {
            val y = planes[0]
            bitmap.setPixels(IntArray(width * height) { (y[it].toInt() and 0xff).let { l -> Color.rgb(l, l, l) } }, 0, width, 0, 0, width, height)
        }
        return bitmap
    }
}
