/*
 * Builds and holds a multi-side BlinkID recognizer for two-sided ID capture, and reports its state
 * through the flags shared by every SdcRecognizer. The constructor sets up face and document image
 * encoding, anonymization, a fixed recognition-mode filter and the cropped-image choice. It then
 * registers a callback that marks the front as unsupported. Callers read recognizerBundle to run
 * recognition and call reset between attempts.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.entities.recognizers.RecognizerBundle
import com.microblink.blinkid.entities.recognizers.blinkid.generic.BlinkIdMultiSideRecognizer
import com.microblink.blinkid.entities.recognizers.blinkid.generic.RecognitionModeFilter
import com.belritra.datacapture.id.data.IdImageType
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal class FrontAndBackRecognizer(
    settings: NativeIdCaptureSettings,
    scanCroppedDocumentImage: Boolean,
) : SdcRecognizer(settings) {
    /**
     * The unsupported-document callback acts only while this is FRONT, and a full reset sets it
     * back to FRONT.
     */
    private var currentSide: Side = Side.FRONT

    private val blinkIdRecognizer: BlinkIdMultiSideRecognizer

    init {
        blinkIdRecognizer = BlinkIdMultiSideRecognizer().apply {
            if (settings.getShouldPassImageTypeToResult(IdImageType.FACE)) {
                setEncodeFaceImage(true)
            }

            // Unlike the single-side recognizer, the full document image is encoded here whether
            // or not a cropped-document image was requested.
            setEncodeFullDocumentImage(true)
            setAnonymizationMode(toAnonymizationMode(settings.anonymizationMode))

            setRecognitionModeFilter(
                RecognitionModeFilter(
                    false, false, false,
                    false, false, true
                )
            )

            shouldScanCroppedDocumentImage()
            setScanCroppedDocumentImage(scanCroppedDocumentImage)

            // Inside apply, this is the BlinkID recognizer, so the callback is installed on the
            // native recognizer itself.
            setDocumentSupportStatusListener(this) { supported ->
                if (!supported && currentSide == Side.FRONT) {
                    isFrontDocumentUnsupported = true
                }
            }
        }
    }

    override val isScanCroppedDocumentImageEnabled: Boolean
        get() = blinkIdRecognizer.shouldScanCroppedDocumentImage()

    override val recognizerBundle: RecognizerBundle
        get() = RecognizerBundle(blinkIdRecognizer)

    /**
     * A partial reset clears only completion, so the other flags and the current side are kept; a
     * full reset also clears the back-scan and unsupported flags.
     */
    override fun reset(fullReset: Boolean) {
        isScanningCompleted = false

        if (fullReset) {
            isBackScanNeeded = false
            isFrontDocumentUnsupported = false
            currentSide = Side.FRONT
        }
    }

    private enum class Side {
        FRONT, BACK
    }
}
