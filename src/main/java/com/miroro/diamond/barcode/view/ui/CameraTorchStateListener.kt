package com.miroro.diamond.barcode.view.ui

/**
 * isEnabled is true when the torch is on.
 */
interface CameraTorchStateListener {

    /**
     * Called when the camera's torch state is changed.
     * @param isEnabled boolean value representing TORCH state of the device
     */
    fun onTorchStateChange(isEnabled: Boolean)
}
