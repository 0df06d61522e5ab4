// Stand-in for the closed BlinkID SDK's classifier callback (not served; see MicroblinkSDK).
package com.microblink.blinkid.entities.recognizers.classifier

interface ClassifierCallback {
    fun onDocumentSupportStatus(isDocumentSupported: Boolean)
}

interface ClassifierCallbackOptions {
    fun setClassifierCallback(callback: ClassifierCallback?)
}
