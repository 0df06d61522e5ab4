// Stand-in for the data capture SDK's holder of the application context (closed SDK, not served);
// CoreLibraryLoader sets it when the SDK's content providers start.
package com.belritra.datacapture.core.internal.sdk

import android.content.Context

object AppAndroidEnvironment {
    @JvmStatic
    lateinit var applicationContext: Context
}
