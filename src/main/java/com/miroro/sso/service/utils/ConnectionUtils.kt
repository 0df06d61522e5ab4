/*
 * Names the device's active network by querying the system connectivity service, returning "Wifi",
 * "Cellular", "Ethernet" or "Undefined"; a NullPointerException along the way is printed and also
 * yields "Undefined".
 */
package com.miroro.sso.service.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

internal object ConnectionUtils {
    fun getConnectionType(context: Context): String {
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetwork needs API 23 (M), so older devices always get "Undefined" here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = manager.activeNetwork
                // With no active network, or no capabilities for it, the result is "Undefined"
                // instead of a transport name.
                if (activeNetwork != null) {
                    val capabilities = manager.getNetworkCapabilities(activeNetwork)
                    if (capabilities != null) {
                        // The checks run in order, so a network reporting both Wi-Fi and cellular
                        // transports is labelled "Wifi", and Ethernet is reported only when
                        // neither of those is present.
                        when {
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                                "Wifi"
                            }
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                                "Cellular"
                            }
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                                "Ethernet"
                            }
                            else -> {
                                "Undefined"
                            }
                        }
                    } else {
                        "Undefined"
                    }
                } else {
                    "Undefined"
                }
            } else {
                "Undefined"
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
            "Undefined"
        }
    }
}
