// Stand-in for a CameraX camera frame where no camera exists: the YUV_420_888 ImageProxy that
// ImageAnalysis hands to an analyzer, made from a bitmap the caller gives (luminance from its
// pixels, chroma a plain grey).
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import java.nio.ByteBuffer

class BitmapImageProxy(bitmap: Bitmap, private val rotation: Int = 0) : ImageProxy {
    private val frameWidth = bitmap.width
    private val frameHeight = bitmap.height
    private val buffers: List<Pair<ByteBuffer, Int>>
    private val frameTimestamp = System.nanoTime()

    init {
        val pixels = IntArray(frameWidth * frameHeight)
        bitmap.getPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight)
        val luminance = ByteArray(pixels.size) { i ->
            val p = pixels[i]
            ((299 * (p shr 16 and 0xFF) + 587 * (p shr 8 and 0xFF) + 114 * (p and 0xFF)) / 1000).toByte()
        }
        val chromaWidth = (frameWidth + 1) / 2
        val chroma = { ByteBuffer.wrap(ByteArray(chromaWidth * ((frameHeight + 1) / 2)) { 128.toByte() }) }
        buffers = listOf(ByteBuffer.wrap(luminance) to frameWidth, chroma() to chromaWidth, chroma() to chromaWidth)
    }

    private val frame: Image = object : Image() {
        init {
            mIsImageValid = true
        }

        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = frameWidth
        override fun getHeight() = frameHeight
        override fun getTimestamp() = frameTimestamp
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes(): Array<Plane> = buffers.map { (buffer, stride) ->
            object : Plane() {
                override fun getRowStride() = stride
                override fun getPixelStride() = 1
                override fun getBuffer(): ByteBuffer = buffer
            }
        }.toTypedArray()

        // Here closing only clears the valid flag, and getPlanes still returns the same buffers
        // afterwards. A real android.media.Image throws IllegalStateException when its planes are
        // read after close.
        override fun close() {
            mIsImageValid = false
        }
    }

    private val info = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = frameTimestamp
        override fun getRotationDegrees() = rotation
        override fun populateExifData(exifBuilder: ExifData.Builder) {
            exifBuilder.setOrientationDegrees(rotation)
        }
    }

    override fun close() {
        frame.close()
    }

    override fun getCropRect(): Rect = frame.cropRect

    override fun setCropRect(rect: Rect?) {
        frame.cropRect = rect
    }

    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getHeight() = frameHeight
    override fun getWidth() = frameWidth
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = frame.planes.map { plane ->
        object : ImageProxy.PlaneProxy {
            override fun getRowStride() = plane.rowStride
            override fun getPixelStride() = plane.pixelStride
            override fun getBuffer(): ByteBuffer = plane.buffer
        }
    }.toTypedArray()

    override fun getImageInfo(): ImageInfo = info
    override fun getImage(): Image = frame
}
