/*
 * Declares the transport operations, each given the current Activity, that LockConnectivityManager
 * forwards to its NFC or Bluetooth implementation.
 */
package com.miroro.diamond.common

import android.app.Activity

interface ConnectivityManager {

    fun isSupported(activity: Activity): Boolean

    fun isEnabled(activity: Activity): Boolean

    fun initialize(activity: Activity): Boolean

    fun connect(activity: Activity): Boolean

    fun transferData(activity: Activity): ByteArray?

    fun disconnect(activity: Activity)
}
