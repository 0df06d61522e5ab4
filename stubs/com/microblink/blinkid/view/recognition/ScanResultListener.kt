// Stand-in for the closed BlinkID SDK's ScanResultListener (not served; see MicroblinkSDK).
package com.microblink.blinkid.view.recognition

fun interface ScanResultListener {
    fun onScanningDone(result: Any?)
}
