/*
 * Supplies the Bluetooth side of ConnectivityManager; LockConnectivityManager creates one when its
 * useNFC flag is false.
 */
package com.miroro.diamond.bluetooth

import android.app.Activity
import com.miroro.diamond.common.ConnectivityManager

class BluetoothManagerImp : ConnectivityManager {
    override fun connect(activity: Activity): Boolean {
        TODO("Not yet implemented")
    }

    override fun disconnect(activity: Activity) {
        TODO("Not yet implemented")
    }

    override fun initialize(activity: Activity): Boolean {
        TODO("Not yet implemented")
    }

    override fun isEnabled(activity: Activity): Boolean {
        TODO("Not yet implemented")
    }

    override fun isSupported(activity: Activity): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * Returns a non-null ByteArray, narrowing the interface's nullable ByteArray?, which Kotlin
     * permits for an override.
     */
    override fun transferData(activity: Activity): ByteArray {
        TODO("Not yet implemented")
    }
}
