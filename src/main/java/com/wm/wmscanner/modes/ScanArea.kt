/*
 * Scan area choices with public strings, although WmSDKManager.setScanArea takes a plain String.
 */
package com.wm.wmscanner.modes

enum class ScanArea(val type: String) {
    CENTER("center"),
    WIDER("wider"),
    NARROW("narrow")
}
