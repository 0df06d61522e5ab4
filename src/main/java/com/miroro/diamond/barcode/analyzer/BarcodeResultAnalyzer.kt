/*
 * Decodes barcodes from camera frames off the analysis thread and publishes the results through
 * two shared flows. analyze rejects frames without a YUV_420_888 image, then launches a coroutine
 * in the supplied scope that decodes the frame, emits a BarcodeFrame on success or an error string
 * on failure, and then closes the frame.
 */
package com.miroro.diamond.barcode.analyzer

import android.annotation.SuppressLint
import android.graphics.ImageFormat
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.miroro.diamond.barcode.core.BarcodeDecoder
import com.miroro.diamond.barcode.core.domain.BarcodeImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class BarcodeResultAnalyzer(
    private val barcodeDecoder: BarcodeDecoder,
    private val scope: CoroutineScope,
) :
    ImageAnalysis.Analyzer {
    /**
     * With no replay or buffer, emit drops the value when nothing is collecting and otherwise
     * suspends until every collector takes it.
     */
    val barcodesFlow = MutableSharedFlow<BarcodeFrame>()
    val errors = MutableSharedFlow<String>()

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        // A frame with no image or a non-YUV format is closed before returning early.
        val mediaImage = imageProxy.image ?: run {
            imageProxy.close()
            return
        }
        if (mediaImage.format != ImageFormat.YUV_420_888) {
            imageProxy.close()
            return
        }

        scope.launch {
            val image =
                BarcodeImage(
                    image = mediaImage,
                    rotation = imageProxy.imageInfo.rotationDegrees,
                )

            val barcodes = runCatching {
                barcodeDecoder.decode(image)
            }
            barcodes.getOrNull()?.let {
                barcodesFlow.emit(BarcodeFrame(it, imageProxy.width, imageProxy.height))
            }
            barcodes.exceptionOrNull()?.let { error ->
                errors.emit("barcode error $error").also {
                    Timber.e("barcode error $error")
                }
            }
            // Runs only after the emits above return, so a slow collector keeps this frame open.
            imageProxy.close()
        }
    }
}
