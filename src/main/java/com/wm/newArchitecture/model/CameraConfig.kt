/*
 * Mutable camera settings, all optional, which can be narrowed into a single-scan configuration.
 */
package com.wm.newArchitecture.model

class CameraConfig(
    var cameraIdleTimeout: Double? = null,
    var isTorchOn: Boolean? = null,
    var mode: String? = null,
    var enableFrontCamera: Boolean? = null,
) {
    /**
     * cameraIdleTimeout is not passed on.
     */
    fun toSingleScanConfig(): SingleScanCameraConfig {
        return SingleScanCameraConfig(
            this.mode,
            this.enableFrontCamera,
            this.isTorchOn
        )
    }
}
