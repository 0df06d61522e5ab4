// Stand-in for the closed BlinkID SDK (not served). Its OCR engine is not rebuilt, and its licence
// check always refuses: setting a licence key throws, so the BlinkID backend reports a licence
// error and recognizes nothing.
package com.microblink.blinkid

import android.content.Context

object MicroblinkSDK {
    @JvmStatic
    fun setShowTrialLicenseWarning(show: Boolean) = Unit

    @JvmStatic
    fun setLicenseKey(licenseKey: String?, context: Context): Unit = refuse()

    @JvmStatic
    fun setLicenseKey(licenseKey: String?, licensee: String, context: Context): Unit = refuse()

    private fun refuse(): Nothing = throw IllegalStateException("The licence key was refused: there is no licence server")
}
