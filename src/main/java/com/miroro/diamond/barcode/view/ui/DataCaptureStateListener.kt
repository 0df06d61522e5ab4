package com.miroro.diamond.barcode.view.ui

/**
 * Listener to get notified if data capture module state has been set to ON or OFF i.e.
 * data capture is currently enabled or disabled
 */
interface DataCaptureStateListener {

    /**
     * called when DataCapture state is changed i.e. become ON or OFF
     */
    fun onEnableStateChange(isEnabled: Boolean)

    /**
     * called when the DataCapture upload state changes
     */
    fun onUploadStateChange(isSuccess: Boolean)
}
