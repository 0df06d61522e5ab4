// Stand-in for the closed BlinkID SDK's metadata callbacks (not served; see MicroblinkSDK).
package com.microblink.blinkid.metadata

import com.microblink.blinkid.metadata.detection.quad.QuadDetectionCallback

class MetadataCallbacks {
    var quadDetectionCallback: QuadDetectionCallback? = null
        private set

    fun setQuadDetectionCallback(callback: QuadDetectionCallback?) {
        quadDetectionCallback = callback
    }
}
