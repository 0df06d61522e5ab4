// Stand-in for the data capture SDK's battery saving manager (closed SDK, not served): it follows
// Android's power save mode and tells its listeners when it changes.
package com.belritra.datacapture.core.internal.sdk.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import java.util.concurrent.CopyOnWriteArraySet

internal class BatterySavingManagerImpl(context: Context) : BatterySavingManager {
    private val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private val listeners = CopyOnWriteArraySet<(Boolean) -> Unit>()

    init {
        context.applicationContext.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                listeners.forEach { it(shouldEnableBatterySaving) }
            }
        }, IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
    }

    override val shouldEnableBatterySaving: Boolean
        get() = powerManager.isPowerSaveMode

    override fun addListener(listener: (Boolean) -> Unit) = listeners.add(listener)

    override fun removeListener(listener: (Boolean) -> Unit) = listeners.remove(listener)
}
