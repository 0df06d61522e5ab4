/*
 * Darkens a decoded image everywhere except inside the given quadrilaterals, then outlines each
 * one in red and re-encodes the result as JPEG. Each quad is drawn as the axis-aligned rectangle
 * spanned by its top-left and bottom-right corners. If decoding or copying fails, an empty byte
 * array is returned instead of an image.
 */
package com.belritra.datacapture.id.internal.module

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.sdk.extensions.toJpeg

internal class AamvaVizBarcodeComparisonImageHighlighter : NativeIdCaptureImageHighlighter() {

    override fun highlight(imageData: ByteArray, quads: ArrayList<Quadrilateral>): ByteArray {
        val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size) ?: return ByteArray(0)
        // Decoded bitmaps may be immutable, so a mutable ARGB_8888 copy is made for the Canvas to
        // draw on.
        val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: return ByteArray(0)
        val canvas = Canvas(mutableBitmap)
        val path = Path()
        val paint = Paint().apply {
            // Alpha 0x4C is roughly 30% opacity, so the mask dims the image rather than blacking
            // it out.
            color = Color.argb(0x4C, 0x00, 0x00, 0x00)
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
            isFilterBitmap = true
        }

        path.addRect(0.0f, 0.0f, bitmap.width.toFloat(), bitmap.height.toFloat(), Path.Direction.CW)

        quads.forEach { quad ->
            path.addRect(
                quad.topLeft.x.toFloat(),
                quad.topLeft.y.toFloat(),
                quad.bottomRight.x.toFloat(),
                quad.bottomRight.y.toFloat(),
                Path.Direction.CCW
            )
        }

        // With EVEN_ODD, points covered by both the full-image rectangle and one quad rectangle
        // are counted twice and left unfilled, which cuts the quads out as holes; where two quads
        // overlap, points are covered three times and get dimmed again.
        path.fillType = Path.FillType.EVEN_ODD

        canvas.drawPath(path, paint)

        // The same Paint is reused for the outlines, so its style must switch to STROKE or the red
        // would fill the quads.
        paint.apply {
            style = Paint.Style.STROKE
            color = Color.argb(0xFF, 0xFF, 0x00, 0x00)
            strokeWidth = 3F
        }

        quads.forEach { quad ->
            canvas.drawRect(
                quad.topLeft.x.toFloat(),
                quad.topLeft.y.toFloat(),
                quad.bottomRight.x.toFloat(),
                quad.bottomRight.y.toFloat(),
                paint
            )
        }

        return mutableBitmap.toJpeg()
    }
}
