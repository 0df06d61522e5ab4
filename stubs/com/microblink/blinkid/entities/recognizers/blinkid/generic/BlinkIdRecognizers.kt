// Stand-in for the closed BlinkID SDK's ID recognizers (not served; see MicroblinkSDK): they keep
// the options they are given.
package com.microblink.blinkid.entities.recognizers.blinkid.generic

import com.microblink.blinkid.entities.recognizers.Recognizer
import com.microblink.blinkid.entities.recognizers.classifier.ClassifierCallback
import com.microblink.blinkid.entities.recognizers.classifier.ClassifierCallbackOptions

enum class AnonymizationMode { None, ImageOnly, ResultFieldsOnly, FullResult }

class RecognitionModeFilter(
    val enableMrzId: Boolean,
    val enableMrzVisa: Boolean,
    val enableMrzPassport: Boolean,
    val enablePhotoId: Boolean,
    val enableBarcodeId: Boolean,
    val enableFullDocumentRecognition: Boolean
)

abstract class BlinkIdRecognizer : Recognizer(), ClassifierCallbackOptions {
    private var scanCroppedDocumentImage = false
    var classifierCallback: ClassifierCallback? = null
        private set

    /**
     * These four setters drop their value here; BlinkID's recognizers keep each option.
     */
    fun setEncodeFaceImage(encode: Boolean) = Unit

    fun setEncodeFullDocumentImage(encode: Boolean) = Unit

    fun setAnonymizationMode(mode: AnonymizationMode) = Unit

    fun setRecognitionModeFilter(filter: RecognitionModeFilter) = Unit

    fun setScanCroppedDocumentImage(scan: Boolean) {
        scanCroppedDocumentImage = scan
    }

    fun shouldScanCroppedDocumentImage() = scanCroppedDocumentImage

    /**
     * Only stored here; nothing calls onDocumentSupportStatus, which BlinkID calls after
     * classifying.
     */
    override fun setClassifierCallback(callback: ClassifierCallback?) {
        classifierCallback = callback
    }
}

class BlinkIdSingleSideRecognizer : BlinkIdRecognizer()

class BlinkIdMultiSideRecognizer : BlinkIdRecognizer()
