/*
 * Wraps native ID image data and turns it into Android bitmaps on first access. Each image
 * property is lazy, so a native image is fetched and decoded at most once per instance, and a
 * missing image stays null. Encoded byte arrays go through BitmapFactory, while raw frame data is
 * rebuilt from its buffer's width, height and planes. Equality and hashing read all five images,
 * which decodes any image not yet built.
 */
package com.belritra.datacapture.id.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.belritra.datacapture.core.common.graphic.ImageBuffer
import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData
import com.belritra.datacapture.id.internal.module.data.NativeIdImages

class IdImages private constructor(
    private val nativeImpl: NativeIdImages
) {
    val face: Bitmap? by lazy {
        nativeImpl.face?.let(::toBitmap)
    }

    private val croppedDocumentFront: Bitmap? by lazy {
        nativeImpl.getCroppedDocument(IdSide.FRONT)?.let(::toBitmap)
    }

    private val croppedDocumentBack: Bitmap? by lazy {
        nativeImpl.getCroppedDocument(IdSide.BACK)?.let(::toBitmap)
    }

    private val frontFrame: Bitmap? by lazy {
        nativeImpl.getFrame(IdSide.FRONT)?.let(::toBitmap)
    }

    private val backFrame: Bitmap? by lazy {
        nativeImpl.getFrame(IdSide.BACK)?.let(::toBitmap)
    }

    /**
     * The public frame is the front-side frame; the back-side frame is read only by equality and
     * hashing.
     */
    val frame: Bitmap? by lazy {
        frontFrame
    }

    private fun toBitmap(bs: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(bs, 0, bs.size)
    }

    /**
     * Rebuilds an image from the frame buffer's dimensions and planes; which overload ::toBitmap
     * picks depends on the type each native getter returns.
     */
    private fun toBitmap(data: NativeFrameData): Bitmap {
        val width = data.imageBuffer.width
        val height = data.imageBuffer.height
        val planes = data.imageBuffer.planes

        return ImageBuffer(width, height, planes).toBitmap()
    }

    companion object {

        internal fun forNativeImpl(nativeImpl: NativeIdImages): IdImages {
            return IdImages(nativeImpl)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IdImages

        if (face != other.face) return false
        if (croppedDocumentFront != other.croppedDocumentFront) return false
        if (croppedDocumentBack != other.croppedDocumentBack) return false
        if (frontFrame != other.frontFrame) return false
        if (backFrame != other.backFrame) return false

        return true
    }

    /**
     * Combines the same five images as equals with the 31-multiplier scheme, a null image adding
     * 0, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = face?.hashCode() ?: 0
        result = 31 * result + (croppedDocumentFront?.hashCode() ?: 0)
        result = 31 * result + (croppedDocumentBack?.hashCode() ?: 0)
        result = 31 * result + (frontFrame?.hashCode() ?: 0)
        result = 31 * result + (backFrame?.hashCode() ?: 0)
        return result
    }

}
