/*
 * Builds and holds a single-side BlinkID recognizer for front-only ID capture, behind the same
 * SdcRecognizer interface as the two-sided variant. Face and full document images are encoded only
 * when the settings ask for those image types in the result. Anonymization, the recognition-mode
 * filter and the cropped-image choice are set in the constructor, and recognizerBundle exposes the
 * result to the caller.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.entities.recognizers.RecognizerBundle
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdSingleSideRecognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.RecognitionModeFilter
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal class FrontOnlyRecognizer(
    settings: NativeIdCaptureSettings,
    scanCroppedDocumentImage: Boolean,
) : SdcRecognizer(settings) {

    private val blinkIdRecognizer: BlinkIdSingleSideRecognizer

    init {
        blinkIdRecognizer = BlinkIdSingleSideRecognizer().apply {
            if (settings.getShouldPassImageTypeToResult(IdImageType.FACE)) {
                setEncodeFaceImage(true)
            }

            if (settings.getShouldPassImageTypeToResult(IdImageType.CROPPED_DOCUMENT)) {
                setEncodeFullDocumentImage(true)
            }

            setAnonymizationMode(toAnonymizationMode(settings.anonymizationMode))
            setRecognitionModeFilter(
                RecognitionModeFilter(
                    false, false, false,
                    false, false, true
                )
            )
            setScanCroppedDocumentImage(scanCroppedDocumentImage)

            // Any unsupported report sets the flag, because there is no side tracking here.
            setDocumentSupportStatusListener(this) { supported ->
                if (!supported) {
                    isFrontDocumentUnsupported = true
                }
            }
        }
    }

    override val isScanCroppedDocumentImageEnabled: Boolean
        get() = blinkIdRecognizer.shouldScanCroppedDocumentImage()

    /**
     * Each read creates a new bundle that wraps the same recognizer instance.
     */
    override val recognizerBundle: RecognizerBundle
        get() = RecognizerBundle(blinkIdRecognizer)

    /**
     * fullReset is not consulted; every call clears all three flags.
     */
    override fun reset(fullReset: Boolean) {
        isBackScanNeeded = false
        isScanningCompleted = false
        isFrontDocumentUnsupported = false
    }
}
