// Stand-in for the closed BlinkID SDK's QuadDetectionCallback (not served; see MicroblinkSDK).
package com.microblink.blinkid.metadata.detection.quad

fun interface QuadDetectionCallback {
    fun onQuadDetection()
}
