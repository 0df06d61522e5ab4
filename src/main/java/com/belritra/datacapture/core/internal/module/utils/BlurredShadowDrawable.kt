/*
 * Draws a bitmap above a soft shadow that is built once, at construction, by blurring the bitmap's
 * alpha outline into a larger canvas. The shadow bitmap is 2 * shadowRadius wider and taller.
 * onBoundsChange scales both rectangles into the drawable's bounds and keeps the bitmap inset by
 * the scaled radius.
 */
package com.belritra.datacapture.core.internal.module.utils

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

internal class BlurredShadowDrawable(
    private val bitmap: Bitmap, private val shadowRadius: Float
) : Drawable() {
    private val bitmapBounds = RectF(
        shadowRadius,
        shadowRadius,
        bitmap.width.toFloat(),
        bitmap.height.toFloat()
    )
    /**
     * The margin is truncated to whole pixels on each axis: a radius of 2.5 adds 5 pixels, but 2.4
     * adds only 4.
     */
    private val shadowBitmap = Bitmap.createBitmap(
        bitmap.width + (2 * shadowRadius).toInt(),
        bitmap.height + (2 * shadowRadius).toInt(),
        Bitmap.Config.ARGB_8888
    ).also { bitmapOfShadow ->
        Canvas(bitmapOfShadow).apply {
            val shadowPaint = Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true
                color = 0x40000000.toInt()
                maskFilter = BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER)
            }
            // Only the alpha mask is drawn, offset by the radius so the outer blur has room. The
            // temporary mask is recycled once it is drawn.
            val alpha = bitmap.extractAlpha()
            drawBitmap(alpha, shadowRadius, shadowRadius, shadowPaint)
            alpha.recycle()
        }
    }
    private val shadowBounds = RectF(
        0f,
        0f,
        shadowBitmap.width.toFloat(),
        shadowBitmap.height.toFloat()
    )
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    override fun draw(canvas: Canvas) {
        // The shadow is drawn first so the bitmap covers it. Both draws share paint, so alpha and
        // the color filter apply to both.
        canvas.drawBitmap(shadowBitmap, null, shadowBounds, paint)
        canvas.drawBitmap(bitmap, null, bitmapBounds, paint)
    }

    override fun getIntrinsicHeight() = shadowBitmap.height

    override fun getIntrinsicWidth() = shadowBitmap.width

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        // Scale from intrinsic pixels to bounds, so the inset keeps the shadow margin
        // proportional; zero-size bounds make it zero.
        val scaleX = bounds.width().toFloat() / shadowBitmap.width
        val scaleY = bounds.height().toFloat() / shadowBitmap.height

        shadowBounds.set(bounds)
        bitmapBounds.set(bounds)

        // Example: a 100x50 bitmap with radius 10 gives a 120x70 shadow; bounds of 240x140 scale
        // by 2, so the bitmap fills the inner 200x100.
        bitmapBounds.inset(scaleX * shadowRadius, scaleY * shadowRadius)
    }

    override fun setAlpha(alpha: Int) {
        if (paint.alpha != alpha) {
            paint.alpha = alpha
            invalidateSelf()
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
