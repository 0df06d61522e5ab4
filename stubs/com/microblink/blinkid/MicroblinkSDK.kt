// Stand-in for the closed BlinkID SDK (not served). Its OCR engine is a native library that is not
// shipped, so loading this class fails with UnsatisfiedLinkError as on an unsupported device, and
// ID capture runs without the BlinkID backend.
package com.microblink.blinkid

import android.content.Context

object MicroblinkSDK {
    init {
        System.loadLibrary("BlinkID")
    }

    @JvmStatic
    fun setShowTrialLicenseWarning(show: Boolean) = Unit

    @JvmStatic
    fun setLicenseKey(licenseKey: String?, context: Context) = Unit

    @JvmStatic
    fun setLicenseKey(licenseKey: String?, licensee: String, context: Context) = Unit
}
