/*
 * Base for the two BlinkID recognizer wrappers, holding the status flags that callers read after
 * recognition. create returns the two-sided wrapper when the scanner type is full and the
 * front-only one otherwise. Subclasses build their native recognizer in their constructor, using
 * toAnonymizationMode and setDocumentSupportStatusListener, and expose it through
 * recognizerBundle.
 */
package com.belritra.datacapture.id.internal.module

import com.microblink.blinkid.entities.recognizers.RecognizerBundle
import com.microblink.blinkid.entities.recognizers.blinkid.generic.AnonymizationMode
import com.microblink.blinkid.entities.recognizers.classifier.ClassifierCallback
import com.microblink.blinkid.entities.recognizers.classifier.ClassifierCallbackOptions
import com.belritra.datacapture.id.data.IdAnonymizationMode
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings

internal sealed class SdcRecognizer(
    private val settings: NativeIdCaptureSettings
) {
    abstract val isScanCroppedDocumentImageEnabled: Boolean
    abstract val recognizerBundle: RecognizerBundle

    /**
     * These flags can be read by anyone but changed only by subclasses, mainly through reset.
     */
    var isScanningCompleted = false
        protected set

    var isBackScanNeeded = false
        protected set

    var isFrontDocumentUnsupported = false
        protected set

    abstract fun reset(fullReset: Boolean)

    /**
     * Only the image part of the mode reaches the native recognizer; for example,
     * FIELDS_AND_IMAGES becomes ImageOnly and FIELDS_ONLY becomes None. The when is an exhaustive
     * expression over the enum, so adding a mode stops compilation here until it is mapped.
     */
    protected fun toAnonymizationMode(anonymizationMode: IdAnonymizationMode): AnonymizationMode {
        return when (anonymizationMode) {
            IdAnonymizationMode.NONE -> AnonymizationMode.None
            IdAnonymizationMode.FIELDS_ONLY -> AnonymizationMode.None
            IdAnonymizationMode.IMAGES_ONLY -> AnonymizationMode.ImageOnly
            IdAnonymizationMode.FIELDS_AND_IMAGES -> AnonymizationMode.ImageOnly
        }
    }

    /**
     * Wraps the lambda in a ClassifierCallback that passes the support status through unchanged,
     * then installs it on options.
     */
    protected fun setDocumentSupportStatusListener(
        options: ClassifierCallbackOptions,
        onDocumentSupportStatus: (Boolean) -> Unit
    ) {
        options.setClassifierCallback(object : ClassifierCallback {
            override fun onDocumentSupportStatus(isDocumentSupported: Boolean) {
                onDocumentSupportStatus(isDocumentSupported)
            }
        })
    }

    companion object {
        fun create(
            settings: NativeIdCaptureSettings,
            scanCroppedDocumentImage: Boolean
        ): SdcRecognizer {
            // Example: a full scanner type gives FrontAndBackRecognizer; any other type gives
            // FrontOnlyRecognizer.
            return if (settings.scannerType.isFull()) {
                FrontAndBackRecognizer(settings, scanCroppedDocumentImage)
            } else {
                FrontOnlyRecognizer(settings, scanCroppedDocumentImage)
            }
        }
    }
}
