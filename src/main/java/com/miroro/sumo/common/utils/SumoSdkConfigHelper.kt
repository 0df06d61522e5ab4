package com.miroro.sumo.common.utils

import android.net.ConnectivityManager
import android.net.Network
import android.os.Build

class SumoSdkConfigHelper {
    companion object {
        fun getVersionSDKInt(): Int {
            return Build.VERSION.SDK_INT
        }

        fun getNetwork(connectivityManager: ConnectivityManager): Network? {
            // Below API 23 this always returns null, as activeNetwork does not exist on those
            // releases; callers must handle null.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) null else connectivityManager.activeNetwork
        }

    }

}
