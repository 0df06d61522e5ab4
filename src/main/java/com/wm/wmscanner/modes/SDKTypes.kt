/*
 * The two SDK kinds, each mapped to a public lowercase name.
 */
package com.wm.wmscanner.modes

enum class SDKTypes(val type: String) {
    CONSTELLATION("constellation"),
    BELRITRA("belritra")
}
