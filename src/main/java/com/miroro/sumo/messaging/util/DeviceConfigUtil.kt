package com.miroro.sumo.messaging.util

import android.content.Context
import android.os.Build
import com.miroro.amp.streamsplitterlogger.Device
import java.util.Locale

internal class DeviceConfigUtil {
    companion object {
        /**
         * Check if current device is a Samsung manufacturer device.
         */
        fun isSamsungDevice(): Boolean {
            val modelName = model

            // The model is checked first, and the manufacturer is read only when the model lacks
            // "samsung". Lowercasing makes "SAMSUNG" match too.
            if (modelName.lowercase(Locale.getDefault())
                    .contains("samsung")) {
                return true
            }
            val manufacturerName = manufacturer

            return manufacturerName.lowercase(Locale.getDefault())
                .contains("samsung")
        }

        /**
         * Read from Build on every access, not cached.
         */
        val model: String
            get() = Build.MODEL

        val manufacturer: String
            get() = Build.MANUFACTURER

        /**
         * Method to get Device class to validate device configurations
         *
         * @return Device with validated configurations
         */
        fun getDevice(context: Context): Device = Device(context)
    }
}
