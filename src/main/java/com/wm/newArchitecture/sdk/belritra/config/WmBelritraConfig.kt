/*
 * Holds a scanner config, a camera config and an overlay config gathered through a chaining
 * Builder. Each setter stores a value that may be null and returns the same builder. build copies
 * the three values into a new WmBelritraConfig.
 */
package com.wm.newArchitecture.sdk.belritra.config

import com.wm.newArchitecture.config.WmCameraConfig
import com.wm.newArchitecture.config.WmOverlayConfig
import com.wm.newArchitecture.config.WmScannerConfig

/**
 * The constructor is private, so instances come only from Builder.build. It reads the builder's
 * fields once, when the object is made.
 */
class WmBelritraConfig private constructor(builder: Builder) {

    /**
     * Readable from outside but assignable only inside this class. The camera and overlay configs
     * stay fully private.
     */
    var wmScannerConfig = builder.wmScannerConfig
        private set
    private var wmCameraConfig = builder.wmCameraConfig
    private var wmOverlayConfig = builder.wmOverlayConfig

    class Builder {

        internal var wmScannerConfig: WmScannerConfig? = null
            private set
        internal var wmCameraConfig: WmCameraConfig? = null
            private set
        internal var wmOverlayConfig: WmOverlayConfig? = null
            private set

        fun setWmCameraConfig(wmCameraConfig: WmCameraConfig?): Builder {
            this.wmCameraConfig = wmCameraConfig
            return this
        }

        fun setWmOverlayConfig(wmOverlayConfig: WmOverlayConfig?): Builder {
            this.wmOverlayConfig = wmOverlayConfig
            return this
        }

        fun setWmScannerConfig(wmScannerConfig: WmScannerConfig?): Builder {
            this.wmScannerConfig = wmScannerConfig
            return this
        }

        /**
         * Changing the builder after this call does not change configs that were already built.
         */
        fun build(): WmBelritraConfig {
            return WmBelritraConfig(this)
        }
    }
}
