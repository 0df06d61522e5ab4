package com.miroro.amp.streamsplitterlogger

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings

import com.miroro.ssae.sms.pingpong.NetworkConnection

/**
 * Properties of this session's device
 *
 * @property context appContext used to aquire device specific information
 */
internal class Device(private val context: Context) {
    private val connection: NetworkConnection = NetworkConnection(context)

    private val deviceType = Build.MODEL
    private val deviceManufacturer = Build.MANUFACTURER
    private val appVersion: String? = getAppVersionFromContext()
    private val clientPackage = context.packageName
    private val androidApiVersion: Int = Build.VERSION.SDK_INT
    @android.annotation.SuppressLint("HardwareIds")
    private val uuid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    /**
     * Captured once at construction, so the value stays fixed for the life of this Device even if
     * connectivity changes later.
     */
    private val isNetworkConnected = isNetworkAvailable()
    private val ipAddress = getIPAddressFromDevice()

    /**
     * Like the other fields, read once here; getAsMap reports this snapshot, not the current
     * level.
     */
    private val deviceBatteryPercentage = getDeviceBatteryLevel()
    private val networkStrength = connection.networkConnectionStrength

    /**
     * Return if device is connected to internet or not
     *
     * @return True if device is connected to Internet
     */
    private fun isNetworkAvailable(): Boolean {
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
            // Both checks are required; a network can be available but not yet connected, and that
            // counts as no connection.
            return (activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected())
        } catch (e : NullPointerException){
            e.printStackTrace()
            return false;
        }
    }

    /**
     * Get this session's ipAddress from the Device
     *
     * @return formatted IPs
     */
    private fun getIPAddressFromDevice(): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The Wi-Fi address is an Int with the first octet in the low byte; widening to Long keeps
        // the 0xff masks working on every byte.
        return longToIp(wifiManager.connectionInfo.ipAddress.toLong())
    }

    /**
     * convert bits to a ip address
     *
     * @param longIP bitwise representation of ip address
     * @return formatted human readable ip address
     */
    private fun longToIp(longIP: Long): String {
        val sb = StringBuilder(15)

        var longIp = longIP
        for (i in 0..3) {
            sb.append(java.lang.Long.toString(longIp and 0xff))
            // Appending the dot only after the first three bytes gives exactly three separators.
            if (i < 3) {
                sb.append('.')
            }
            longIp = longIp shr 8
        }

        return sb.toString()
    }

    /**
     * Get this set's App version from App context
     *
     * @return app version string null if it does not exist
     */
    private fun getAppVersionFromContext(): String?{
        var version: String? = null
        try{
            val pInfo: PackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
            version = pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException){
            // A missing package leaves version null; getAsMap turns that into an empty string.
            e.printStackTrace()
        }

        return version
    }

    /**
     * Get this session's device battery value
     *
     @return battery level
     */
    private fun getDeviceBatteryLevel(): Int{
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        // Returns the remaining capacity as a percent, 0 to 100.
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    fun getApiVersion(): Int = androidApiVersion

    fun getDeviceType(): String = this.deviceType

    fun getDeviceManufacturer(): String = this.deviceManufacturer

    /**
     * Throws if the version name could not be read; getAsMap uses an empty string instead.
     */
    fun getAppVersion(): String = this.appVersion!!

    fun getUuid(): String = this.uuid

    fun isNetworkConnected(): Boolean = isNetworkConnected

    fun getClientPackage(): String = clientPackage

    fun getIPAddress(): String = ipAddress

    fun getNetworkStrength(): Int = networkStrength

    fun getDeviceBattery(): Int = deviceBatteryPercentage

    /**
     * create a hashmap of the device
     *
     @return hashMap of the device
     */
    fun getAsMap(): LinkedHashMap<String, String>{
        // Insertion order is kept, so keys always come out in the order written below.
        val deviceMap = LinkedHashMap<String, String>()
        deviceMap["deviceType"] = deviceType
        deviceMap["deviceManufacturer"] = deviceManufacturer
        deviceMap["appVersion"] = appVersion ?: ""
        deviceMap["androidApiVersion"] = androidApiVersion.toString()
        deviceMap["osDeviceId"] = uuid
        deviceMap["networkConnected"] = isNetworkConnected.toString()
        deviceMap["batteryPercentage"] = getDeviceBattery().toString()
        deviceMap["deviceIp"] = ipAddress
        deviceMap["networkStrength"] = networkStrength.toString()
        deviceMap["appPackageId"] = clientPackage

        return deviceMap
    }
}
