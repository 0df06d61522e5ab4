/*
 * Single-scan camera settings; each nullable field may be left unset.
 */
package com.wm.newArchitecture.model

data class SingleScanCameraConfig(
    val mode:String?,
    val enableFrontCamera:Boolean?,
    val isTorchOn:Boolean?
)
