/*
 * Runs ID recognition on image frames through a RecognizerRunner and exposes the outcome through
 * the NativeIdCaptureBackend getters. Initialization is lazy: updateSettings stores the settings
 * and calls ensureInitialized, which checks the device ABI, registers the license once and binds a
 * new SdcRecognizer to the runner. processFrame also calls it, so the first frame can initialize
 * the backend too. Each frame is routed by buffer format either to a bitmap path that may run two
 * passes or to a single NV21 video pass. getLastError, getLastResult and getLocalizedOnlyId each
 * match lastResult against one RecognitionResult variant.
 */
package com.belritra.datacapture.id.internal.module

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import com.microblink.blinkid.MicroblinkSDK
import com.microblink.blinkid.directApi.DirectApiErrorListener
import com.microblink.blinkid.directApi.RecognizerRunner
import com.microblink.blinkid.hardware.orientation.Orientation
import com.microblink.blinkid.image.ImageBuilder
import com.microblink.blinkid.image.InputImage
import com.microblink.blinkid.metadata.MetadataCallbacks
import com.microblink.blinkid.metadata.detection.quad.QuadDetectionCallback
import com.microblink.blinkid.util.LoggingSettings
import com.belritra.datacapture.core.common.geometry.Quadrilateral
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment
import com.belritra.datacapture.core.internal.sdk.OcrBackend
import com.belritra.datacapture.core.internal.sdk.OcrBackendGuard
import com.belritra.datacapture.core.internal.sdk.UsedByReflection
import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer
import com.belritra.datacapture.core.internal.sdk.common.graphic.ImageBufferFormat
import com.belritra.datacapture.core.internal.sdk.common.graphic.format
import com.belritra.datacapture.core.internal.sdk.extensions.toNv21Bytes
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings
import java.nio.ByteBuffer

@UsedByReflection
internal class BlinkIdBackend constructor(
    private val context: Context,
    private val recognizerRunner: RecognizerRunner
) : NativeIdCaptureBackend(), OcrBackend {

    /**
     * No-argument constructor for reflective creation; it takes the application context from
     * AppAndroidEnvironment and the runner returned by getSingletonInstance.
     */
    @UsedByReflection
    @Suppress("DEPRECATION")
    constructor() : this(
        AppAndroidEnvironment.applicationContext,
        RecognizerRunner.getSingletonInstance()
    )

    private var settings: NativeIdCaptureSettings = NativeIdCaptureSettings.create()

    /**
     * Set only after a successful initialization and cleared by deinitialize; while it is true,
     * ensureInitialized returns NONE and does nothing else.
     */
    private var initializeCalled = false
    /**
     * Guards the one-time license registration; deinitialize clears it, so the next initialization
     * registers the key again.
     */
    private var blinkIdLicenseKeySet = false
    private var recognizer: SdcRecognizer? = null

    // last recognition result
    private var lastResult: RecognitionResult = RecognitionResult.None
    private var lastImage: InputImage? = null
    private var lastDocumentQuad: Quadrilateral? = null
    private var lastIssue: NativeIdCaptureIssue? = null
    /**
     * Only set when the device ABI is unsupported; once it is set, every processFrame call records
     * an InitializationFailure and returns early.
     */
    private var initializationError: Throwable? = null
    /**
     * The first entry of Build.SUPPORTED_ABIS is the device's preferred ABI, and it alone decides
     * support.
     */
    private val deviceAbi: String = Build.SUPPORTED_ABIS.first()

    override fun updateSettings(
        settings: NativeIdCaptureSettings
    ): NativeIdCaptureBackendInitializationError {
        this.settings = settings
        return ensureInitialized()
    }

    /**
     * Clears only the two flags and leaves the recognizer and runner alone, so the next
     * updateSettings or processFrame re-runs license registration and recognizer creation.
     */
    override fun deinitialize() {
        initializeCalled = false
        blinkIdLicenseKeySet = false
    }

    /**
     * Only an InitializationFailure maps to an error; any other result yields null.
     */
    override fun getLastError(): NativeIdCaptureBackendError? = when (val result = lastResult) {
        is RecognitionResult.InitializationFailure -> {
            NativeIdCaptureBackendError.create(
                NativeIdCaptureBackendErrorType.INITIALIZATION_ERROR,
                result.message
            )
        }
        else -> null
    }

    override fun getLastResult(): NativeCapturedId? = when (val result = lastResult) {
        is RecognitionResult.Success -> result.capturedId
        else -> null
    }

    override fun getLocalizedOnlyId(): NativeLocalizedOnlyId? = when (val result = lastResult) {
        is RecognitionResult.IdLocalized -> result.localizedId
        else -> null
    }

    override fun setDetectionOnlyMode(detectionOnlyMode: Boolean) {}

    override fun getLastIssue(): NativeIdCaptureIssue? = lastIssue

    override fun processFrame(imageBuffer: NativeImageBuffer) {
        // The returned code is not used here; of all the failure cases, only the unsupported-ABI
        // case leaves initializationError set for the check below.
        ensureInitialized()

        initializationError?.let {
            lastResult = RecognitionResult.InitializationFailure(it.message)
            return
        }

        // Cleared at the start of each frame so that values from an earlier frame are not
        // reported.
        lastDocumentQuad = null
        lastIssue = null

        // recognizeImage only submits work to a READY runner, so a runner in any other state is
        // cancelled first.
        if (recognizerRunner.currentState != RecognizerRunner.State.READY) {
            recognizerRunner.cancel()
        }

        when (imageBuffer.format) {
            ImageBufferFormat.ARGB -> {
                recognizeBitmap(imageBuffer)
            }
            ImageBufferFormat.YUV -> {
                recognizeCamera1N21Frame(imageBuffer)
            }
        }
    }

    private fun recognizeBitmap(imageBuffer: NativeImageBuffer): BlinkIdResult? {
        val bitmap = Bitmap
            .createBitmap(imageBuffer.width, imageBuffer.height, Bitmap.Config.ARGB_8888)
            .apply { copyPixelsFromBuffer(ByteBuffer.wrap(imageBuffer.toBitmap())) }

        // Both flags are read from the recognizer as it was before this frame, and the recognizer
        // replacements below do not update them.
        val isBackScanNeeded = recognizer?.isBackScanNeeded ?: false
        val isScanCroppedDocumentImageEnabled =
            recognizer?.isScanCroppedDocumentImageEnabled ?: false

        // With no back side pending, the first pass runs without cropped-document scanning; the
        // recognizer is replaced only if it currently has that option on.
        if (!isBackScanNeeded) {
            if (isScanCroppedDocumentImageEnabled) {
                createOrReplaceRecognizer(scanCroppedDocumentImage = false)
            }
        }

        recognizerRunner.recognizeBitmap(
            bitmap,
            Orientation.ORIENTATION_LANDSCAPE_RIGHT
        )

        // With no back side pending, a second pass on the same bitmap runs with cropped-document
        // scanning on, and the recognizer keeps that mode until the next frame switches it off.
        // With a back side pending, only the single pass above runs.
        if (!isBackScanNeeded) {
            if (recognizer?.isScanCroppedDocumentImageEnabled != true) {
                // Second pass with cropped document image scanning enabled
                createOrReplaceRecognizer(scanCroppedDocumentImage = true)
            }

            recognizerRunner.recognizeBitmap(
                bitmap,
                Orientation.ORIENTATION_LANDSCAPE_RIGHT
            )
        }

        // The results of both passes are not kept, and callers always get null.
        return null
    }

    private fun recognizeCamera1N21Frame(imageBuffer: NativeImageBuffer): BlinkIdResult? {
        val inputImage = ImageBuilder.buildInputImageFromCamera1NV21Frame(
            imageBuffer.toNv21Bytes(),
            imageBuffer.width,
            imageBuffer.height,
            Orientation.ORIENTATION_LANDSCAPE_RIGHT,
            null
        )
        lastImage = inputImage

        // Video frames always use a recognizer without cropped-document scanning, so one left over
        // from the bitmap path's second pass is replaced here.
        if (recognizer?.isScanCroppedDocumentImageEnabled == true) {
            createOrReplaceRecognizer(scanCroppedDocumentImage = false)
        }

        recognizerRunner.recognizeImage(inputImage)

        return null
    }

    /**
     * The runner's recognition state is reset before the recognizer's own state; if there is no
     * recognizer, that step is skipped.
     */
    override fun reset(hardReset: Boolean) {
        resetRecognizerRunner(hardReset)
        resetSdcRecognizer(hardReset)
    }

    private fun resetSdcRecognizer(hardReset: Boolean) {
        val recognizer = recognizer ?: return
        recognizer.reset(hardReset)
    }

    private fun resetRecognizerRunner(hardReset: Boolean) {
        recognizerRunner.resetRecognitionState(hardReset)
    }

    /**
     * An unsupported ABI returns UNSUPPORTED_ABI without marking initialization as done, so every
     * later call checks the ABI again. Any exception thrown during setup leaves initializeCalled
     * false. It maps to UNSUPPORTED_BLINK_ID_VERSION when its message matches the version-license
     * pattern and to BLINK_ID_LICENSE_KEY_MISSING otherwise.
     */
    private fun ensureInitialized(): NativeIdCaptureBackendInitializationError {
        if (initializeCalled) {
            return NativeIdCaptureBackendInitializationError.NONE
        }

        if (!isDeviceAbiSupported()) {
            initializationError = IllegalStateException("x86 and x86_64 ABIs are not supported for ID scanning.")
            return NativeIdCaptureBackendInitializationError.UNSUPPORTED_ABI
        }

        return try {
            initMicroblinkSdkIfNeeded()
            // Starts without cropped-document scanning; the bitmap path switches that option on
            // per frame.
            createOrReplaceRecognizer(false)
            initializeCalled = true
            NativeIdCaptureBackendInitializationError.NONE
        } catch (e: Throwable) {
            if (isInvalidMicroblinkVersionError(e)) {
                NativeIdCaptureBackendInitializationError.UNSUPPORTED_BLINK_ID_VERSION
            } else {
                NativeIdCaptureBackendInitializationError.BLINK_ID_LICENSE_KEY_MISSING
            }
        }
    }

    private fun isDeviceAbiSupported(): Boolean {
        return SUPPORTED_ABIS.contains(deviceAbi)
    }

    private fun isInvalidMicroblinkVersionError(t: Throwable): Boolean {
        // The whole message must match, naming a rejected version, a licensee, a product, a
        // platform and a highest valid version; a null message cannot match because the pattern
        // requires text.
        return """This license is invalid for version .+\. It is valid only for licensee '.+', for product '.*' on platform '.*' up to version .*\. Please contact support for more information\.""".toRegex()
            .matches(t.message ?: "")
    }

    private fun initMicroblinkSdkIfNeeded() {
        if (!blinkIdLicenseKeySet) {
            // Registers this instance with OcrBackendGuard before the license is set.
            OcrBackendGuard.setBackend(this)
            LoggingSettings.disableMicroblinkLogging()

            // check throws IllegalStateException on a null or empty key, which ensureInitialized
            // reports as BLINK_ID_LICENSE_KEY_MISSING.
            check(!settings.licenseKey.isNullOrEmpty())
            val licenseKey = settings.licenseKey

            // If licensee is provided, use it
            val licensee = settings.licensee
            // A blank licensee uses the key-only overload, while any other licensee is passed
            // along with the key; both branches hide the trial-license warning.
            if (licensee.isNullOrBlank()) {
                MicroblinkSDK.setShowTrialLicenseWarning(false)
                MicroblinkSDK.setLicenseKey(licenseKey, context)
            } else {
                MicroblinkSDK.setShowTrialLicenseWarning(false)
                MicroblinkSDK.setLicenseKey(licenseKey, licensee, context)
            }

            // Reached only after setLicenseKey returns, so a throwing registration is tried again
            // on the next initialization.
            blinkIdLicenseKeySet = true
        }
    }

    /**
     * Cancels and terminates the runner, then initializes it with the new recognizer's bundle, an
     * empty error listener and a no-op quad callback. The field is assigned last, so if
     * initialization throws, the previous recognizer is still referenced.
     */
    private fun createOrReplaceRecognizer(scanCroppedDocumentImage: Boolean) {
        recognizerRunner.cancel()
        recognizerRunner.terminate()

        val recognizer = SdcRecognizer.create(
            settings = settings,
            scanCroppedDocumentImage = scanCroppedDocumentImage
        )

        recognizerRunner.initialize(context, recognizer.recognizerBundle, DirectApiErrorListener {})
        val metadataCallbacks = MetadataCallbacks().apply {
            setQuadDetectionCallback(QuadDetectionCallback {})
        }
        recognizerRunner.setMetadataCallbacks(metadataCallbacks)

        this.recognizer = recognizer
    }

    companion object {
        /**
         * Compared against the device's preferred ABI; x86 and x86_64 are absent, which matches
         * the error message set in ensureInitialized.
         */
        private val SUPPORTED_ABIS = listOf("arm64-v8a", "armeabi-v7a")
    }
}
