/*
 * Small helpers shared by the scanner code: an error text with a generic fallback, the battery
 * level, the choice of SDK and the wall-clock time.
 */
package com.wm.newArchitecture.utils

import android.content.Context
import android.os.BatteryManager

import com.wm.wmscanner.core.BelritraCore
import com.wm.wmscanner.modes.SDKTypes

object ScannerUtils {

    fun getErrorMsg(msg: String?): String {
        // Null and empty messages both fall back to the generic text.
        return if ( msg.isNullOrEmpty() ) {
            "Something went wrong"
        } else {
            msg
        }

    }

    /**
     * Returns the capacity percentage, or 0 if the service lookup, the cast or the property read
     * throws.
     */
    fun getBatteryPercentage(context : Context) : Int  {
        return try {
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        } catch (e : Exception) {
            0
        }

    }

    fun getSdkType() : SDKTypes {
        // Constellation is chosen only when BelritraCore says it is required; otherwise Belritra.
        return if(BelritraCore.isConstellationSDKRequired) {
            SDKTypes.CONSTELLATION
        } else {
            SDKTypes.BELRITRA
        }
    }

    fun getCurrentTime() : Long {
        return System.currentTimeMillis()
    }
}
