/*
 * Posts toast timeouts to the main looper. The handler is public so callers can cancel every
 * pending timeout at once.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.toast

import android.os.Handler
import android.os.Looper
import com.belritra.datacapture.core.time.TimeInterval

internal class ToastTimeoutHandler : ToastStateListener {

    val handler = Handler(Looper.getMainLooper())

    fun schedule(onTimeout: () -> Unit, timeout: TimeInterval) {
        handler.postDelayed(onTimeout, timeout.asMillis())
    }
}
