package com.miroro.diamond.barcode.view.model.config

import com.miroro.diamond.barcode.core.domain.DefaultBarcodeDecoderOptions
import com.miroro.diamond.barcode.core.domain.HintGroup
import com.miroro.diamond.barcode.core.domain.ScanArea
import com.miroro.diamond.barcode.core.domain.SymbologyGroup
import com.miroro.diamond.barcode.view.model.ReticleType
import com.miroro.diamond.barcode.view.model.feedback.FeedbackConfig
import com.miroro.diamond.barcode.view.model.feedback.VibrationConfig
import com.miroro.diamond.barcode.view.ui.ScanMode
import com.miroro.diamond.sdk.capture.core.camera.CameraConfig
import com.miroro.diamond.sdk.capture.core.camera.data.CameraSettings

/**
 * Configuration class for the barcode scanner.
 *
 * This class holds various configuration parameters such as partner ID, scan mode,
 * torch state, camera configuration, feedback configuration, and supported symbologies.
 * It is constructed using the builder pattern via the nested [Builder] class.
 *
 * @property partnerId The partner ID associated with the scanner.
 * @property userId The user ID associated with the scanner.
 * @property scanMode The scanning mode to use.
 * @property useDeblur Whether to use deblurring.
 * @property useOD Whether to use OD.
 * @property throttleIntervalInMS The interval in milliseconds to throttle barcode scans.
 * @property symbologyGroup The group of symbologies to support.
 * @property hintGroup The group of hints to use.
 * @property reticleConfig The configuration for the scanning reticle.
 * @property cameraConfig The configuration for the camera.
 * @property vpnPingIntervalInMS The interval in milliseconds for VPN ping.
 * @property feedbackConfig The configuration for scanner feedback.
 * @property boundingBoxConfig Optional configuration for bounding boxes.
 * @property extras Additional key-value parameters for scanner configuration.
 * @property isTorchOn The initial state of the torch (on/off).
 */
class BarcodeScannerConfig private constructor(
    val partnerId: String?,
    val userId: String?,
    val scanMode: ScanMode,
    val useDeblur: Boolean,
    val useOD: Boolean,
    val symbologyGroup: SymbologyGroup,
    val hintGroup: HintGroup,
    val reticleConfig: ReticleConfig,
    val cameraConfig: CameraConfig,
    val feedbackConfig: FeedbackConfig,
    val boundingBoxConfig: OsirisBoundingBoxConfig?,
    val throttleIntervalInMS : Long,
    val vpnPingIntervalInMS : Long,
    val extras: Map<String, Any>,
    val isTorchOn: Boolean,
) {

    /**
     * Each build() call reads the builder's current values, so one builder can produce several
     * configs. Camera and feedback stay null until build() and get their defaults there.
     */
    class Builder {

        private var partnerId: String? = null
        private var userId: String? = null
        private var useDeblur = false
        private var useOD = false
        private var scanMode = ScanMode.CONTINUOUS
        private var symbologyGroup: SymbologyGroup = SymbologyGroup.ALL
        private var hintGroup: HintGroup = HintGroup.ALL
        /**
         * Read once from a new DefaultBarcodeDecoderOptions instance when the builder is created,
         * not on each build().
         */
        private var throttleIntervalInMS : Long = DefaultBarcodeDecoderOptions().defaultScanThresholdInMs
        private var vpnPingIntervalInMS : Long = DefaultBarcodeDecoderOptions().defaultVpnPingIntervalInMs
        private var reticleConfig = ReticleConfig(
            reticleType = ReticleType.RECTANGLE,
            scanArea = ScanArea.CENTER
        )
        /**
         * Null means not set. build() then creates a CameraConfig from CameraSettings defaults for
         * id, resolution and zoom.
         */
        private var cameraConfig: CameraConfig? = null
        /**
         * Null means not set. build() then uses a config with sound and vibration on and a default
         * VibrationConfig.
         */
        private var feedbackConfig: FeedbackConfig? = null
        private var torchOn = false
        private var boundingBoxConfig: OsirisBoundingBoxConfig? = null
        private var extras: Map<String, Any> = emptyMap()
        /**
         * Set only by release(). Later release() calls return at once.
         */
        private var released = false

        /**
         * When camera or feedback are unset, each call creates new default objects for them. The
         * extras map is passed on as the same instance, so built configs share it with the
         * builder.
         */
        fun build(): BarcodeScannerConfig {
            return BarcodeScannerConfig(
                partnerId = partnerId,
                userId = userId,
                scanMode = scanMode,
                useDeblur = useDeblur,
                useOD = useOD,
                symbologyGroup = symbologyGroup,
                hintGroup = hintGroup,
                reticleConfig = reticleConfig,
                cameraConfig = cameraConfig ?: CameraConfig(
                    cameraId = CameraSettings().cameraId,
                    size = CameraSettings().imageResolution,
                    currentZoom = CameraSettings().cameraZoomLevel,
                ),
                feedbackConfig = feedbackConfig ?: FeedbackConfig(
                    isAudioEnabled = true,
                    isVibrationEnabled = true,
                    vibrationConfig = VibrationConfig()
                ),
                boundingBoxConfig = boundingBoxConfig,
                throttleIntervalInMS = throttleIntervalInMS,
                vpnPingIntervalInMS = vpnPingIntervalInMS,
                extras = extras,
                isTorchOn = torchOn,
            )
        }

        /**
         * Releases resources held by this Builder instance.
         * Clears configuration objects and marks the builder as released.
         * Safe to call multiple times.
         */
        fun release() {
            // A second call does nothing, so clearing happens at most once.
            if (released) return

            // Clear configuration objects
            cameraConfig = null
            feedbackConfig = null
            // After this, build() falls back to the default camera and feedback configs and gives
            // a null bounding box and empty extras. Configs already built keep their own extras
            // map.
            boundingBoxConfig = null

            // Drop the builder's reference to the extras map
            extras = emptyMap()

            released = true
        }

        fun setIsTorchOn(value: Boolean) = apply { this.torchOn = value }

        fun setPartnerId(value: String) = apply { this.partnerId = value }

        fun setUserId(value: String) = apply { this.userId = value }

        fun setScanMode(value: ScanMode) = apply { this.scanMode = value }

        fun setUseDeblur(value: Boolean) = apply { this.useDeblur = value }

        fun setUseOD(value: Boolean) = apply { this.useOD = value }

        fun setThrottleIntervalInMS(value: Long) = apply { this.throttleIntervalInMS = value }

        fun setVpnPingIntervalInMS(value: Long) = apply { this.vpnPingIntervalInMS = value }

        fun setSymbologyGroup(value: SymbologyGroup) = apply { this.symbologyGroup = value }

        fun setHintGroup(value: HintGroup) = apply { this.hintGroup = value }

        /**
         * The instance is stored as given. ReticleConfig has var fields, so changing it after
         * build() shows up in the built config.
         */
        fun setRetileConfig(value: ReticleConfig) = apply { this.reticleConfig = value }

        fun setFeedbackConfig(value: FeedbackConfig) = apply { this.feedbackConfig = value }

        fun setCameraConfig(value: CameraConfig) = apply { this.cameraConfig = value }

        fun setBoundingBoxConfig(value: OsirisBoundingBoxConfig) =
            apply { this.boundingBoxConfig = value }

        /**
         * The map is not copied. Changes the caller makes to it later show up in configs built
         * from this builder.
         */
        fun setExtras(value: Map<String, Any>) = apply { this.extras = value }
    }
}
