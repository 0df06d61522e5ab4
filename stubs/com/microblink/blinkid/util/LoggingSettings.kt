// Stand-in for the closed BlinkID SDK's LoggingSettings (not served; see MicroblinkSDK).
package com.microblink.blinkid.util

object LoggingSettings {
    @JvmStatic
    fun disableMicroblinkLogging() = Unit
}
