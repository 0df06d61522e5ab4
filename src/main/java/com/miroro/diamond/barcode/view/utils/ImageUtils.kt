package com.miroro.diamond.barcode.view.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import timber.log.Timber
import java.io.ByteArrayOutputStream
import kotlin.math.abs

class ImageUtils {


    companion object {
        fun imageToBitmap(image: Image, newWidth: Int, newHeight: Int, imageRotation: Int): Bitmap {

            // Get the U and V planes of the YUV image
            val uPlane = image.planes[1]
            val vPlane = image.planes[2]

            val yBuffer = image.planes[0].buffer
            val uBuffer = uPlane.buffer
            val vBuffer = vPlane.buffer

            val yBufferSize = yBuffer.remaining()
            val uBufferSize = uBuffer.remaining()
            val vBufferSize = vBuffer.remaining()

            // Sized from the planes' remaining bytes, so any row or pixel padding in the planes is
            // copied too and the buffer can exceed width*height*3/2.
            val nv21 = ByteArray(yBufferSize + uBufferSize + vBufferSize)
            yBuffer[nv21, 0, yBufferSize]
            // V is written before U because NV21 expects the chroma bytes in V-first order after
            // the Y plane.
            vBuffer[nv21, yBufferSize, vBufferSize]
            uBuffer[nv21, yBufferSize + vBufferSize, uBufferSize]

            // Pass through a YUV image to translate to a JPEG binary stream
            val yuvImage = YuvImage(nv21, ImageFormat.NV21, image.width, image.height, null)
            val out = ByteArrayOutputStream()
            // Quality 75 on a 0-100 scale; the whole frame is encoded, cropping happens later on
            // the rotated bitmap.
            yuvImage.compressToJpeg(Rect(0, 0, yuvImage.width, yuvImage.height), 75, out)

            val imageBytes: ByteArray = out.toByteArray()
            val loadedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)

            // Get bitmap transform matrix
            val transform = createTransformMatrix(
                loadedBitmap.width,
                loadedBitmap.height,
                newWidth,
                newHeight,
                imageRotation
            );

            // Bitmap rotate
            var bitmap = Bitmap.createBitmap(
                loadedBitmap,
                0,
                0,
                loadedBitmap.width,
                loadedBitmap.height,
                transform,
                false
            );

            // Crop image - Rectangle space to Square space
            val cropRectWidth = image.cropRect.width()
            val cropRectHeight = image.cropRect.height()
            bitmap = Bitmap.createBitmap(
                bitmap,
                image.cropRect.top,
                image.cropRect.left,
                cropRectHeight, // W and H commuted because to recover the correct size, change top and left
                cropRectWidth,
                null,
                false
            );

            return bitmap
        }

        /**
         * Builds the matrix that rotates about the image centre and scales to the output size.
         * Example: 640x480 input, rotation 90, output 480x640 gives transpose true, no scaling,
         * and a final shift of (240, 320).
         */
        private fun createTransformMatrix(
            inputWidth: Int, inputHeight: Int,
            outputWidth: Int, outputHeight: Int,
            applyRotation: Int
        ): Matrix {
            val matrix = Matrix()

            // With zero rotation no centring translate is applied, so only scaling remains and the
            // origin stays at the top-left.
            if (applyRotation != 0) {
                // Rotations that are not multiples of 90 are still applied; only a warning is
                // logged.
                if (applyRotation % 90 != 0) {
                    Timber.w("Rotation of $applyRotation % 90 != 0")
                }

                // Translate so center of image is at origin.
                matrix.postTranslate(-inputWidth / 2.0f, -inputHeight / 2.0f)

                // Rotate around origin.
                matrix.postRotate(applyRotation.toFloat())
            }

            // Account for the already applied rotation, if any, and then determine how
            // much scaling is needed for each axis.
            val transpose = (abs(applyRotation) + 90) % 180 == 0
            val inWidth = if (transpose) inputHeight else inputWidth
            val inHeight = if (transpose) inputWidth else inputHeight

            // Apply scaling if necessary.
            if (inWidth != outputWidth || inHeight != outputHeight) {
                val scaleFactorX = outputWidth / inWidth.toFloat()
                val scaleFactorY = outputHeight / inHeight.toFloat()
                matrix.postScale(scaleFactorX, scaleFactorY)
            }

            // Must follow the scale, because the output size is already in scaled units.
            if (applyRotation != 0) {
                // Translate back from origin centered reference
                matrix.postTranslate(outputWidth / 2.0f, outputHeight / 2.0f)
            }

            return matrix
        }

        /**
         * Parses a color string.
         *
         * @param hexColor representing color.
         * @return color value, or white if the string is invalid.
         */
        fun hexToIntColor(hexColor: String): Int {
            return try {
                val color = Color.parseColor(hexColor)
                color
            } catch (iae: IllegalArgumentException) {
                Timber.e("Invalid Color String : $hexColor")
                Color.WHITE
            }
        }


    }



}
