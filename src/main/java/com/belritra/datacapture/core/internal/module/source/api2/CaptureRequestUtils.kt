/*
 * Stores an integer in RequestSettings under requestKey, using the settings' indexed set operator.
 */
package com.belritra.datacapture.core.internal.module.source.api2

import android.hardware.camera2.CaptureRequest

internal object CaptureRequestUtils {
    fun setIntegerKey(
        key: CaptureRequest.Key<*>,
        propertyName: String,
        value: Int,
        requestSettings: RequestSettings,
        requestKey: CaptureRequest.Key<Int>,
    ) {
        requestSettings[requestKey] = value
    }
}
