/*
 * Wraps one ConnectivityManager, chosen once at construction by useNFC, and forwards the connect,
 * disconnect, initialize, isEnabled and isSupported calls to it, logging each through Timber.
 * readDataFromTag is the one call that reshapes data: it turns transferData's raw bytes into a
 * short hex string through parseResponse. The class keeps no state besides the chosen manager and
 * adds no ordering checks, so any required order of initialize, connect and read comes from that
 * manager.
 */
package com.miroro.diamond.digitallock

import android.app.Activity
import com.miroro.diamond.bluetooth.BluetoothManagerImp
import com.miroro.diamond.common.ConnectivityManager
import com.miroro.diamond.nfc.NFCManagerImp
import timber.log.Timber

/**
 * Represents the instance used to communicate with the hardware unit using either bluetooth or nfc,
 * chosen by the useNFC flag.
 * List of possible managers:
 *
 * - BluetoothManagerImp: serves the requests made over Bluetooth
 * - NFCManagerImp: serves the requests made over NFC
 */
class LockConnectivityManager(useNFC: Boolean) {

    companion object {
        /**
         * Turns at most the first 8 bytes into lowercase hex, two digits per byte; for example,
         * bytes 0x01, 0xAB, 0xFF give "01abff", and a 20-byte array yields 16 characters. Null or
         * empty input gives "".
         */
        @OptIn(ExperimentalStdlibApi::class)
        private fun parseResponse(responseData: ByteArray?): String {
            return try {
                if (responseData != null && responseData.isNotEmpty()) {
                  // The first byte is logged as a status code, but it also stays in the returned
                  // hex, because the copied range starts at 0.
                  val   statusCode = responseData[0]
                    Timber.i("DIGITAL_KEY_NFC -NFC parseResponse statusCode : ${statusCode.toInt()} ,before Data : ${responseData.toHexString()}")
                   // minOf keeps the range inside arrays shorter than 8 bytes, where copyOfRange
                   // would otherwise throw.
                   var  parseData : String = responseData
                        .copyOfRange(0, minOf(8, responseData.size)) // Extract first 8 bytes
                        .joinToString("") {
                            String.format("%02x", it)
                        } // Convert to hex string
                    Timber.i("DIGITAL_KEY_NFC -NFC parseResponse statusCode : ${statusCode.toInt()} , after Data : $parseData")
                    return parseData

                } else {
                    Timber.i("DIGITAL_KEY_NFC -else block- NFC parseResponse is Empty")
                    return  ""
                }
            } catch (e : Exception) {
                // Any exception also yields "", so callers cannot tell a failure apart from an
                // empty response.
                Timber.e("DIGITAL_KEY_NFC -NFC exception so returning empty string : $e")
                return ""
            }
        }
    }
    /**
     * lateinit is safe to read here because both branches of init assign it before any method can
     * run.
     */
    private lateinit var connectivityManager: ConnectivityManager
    init {
        if (useNFC) {
            connectivityManager= NFCManagerImp()
        }else{
            connectivityManager = BluetoothManagerImp();
        }

    }


    fun connect(activity: Activity): Boolean {
        Timber.i("DIGITAL_KEY_NFC - LockConnectivityManager Connect  method")
        return connectivityManager.connect(activity);
    }

    fun disconnect(activity: Activity) {
        Timber.i("DIGITAL_KEY_NFC - NFC disconnect")
        connectivityManager.disconnect(activity);
    }

    fun initialize(activity:Activity):Boolean{
        Timber.i("DIGITAL_KEY_NFC- LockConnectivityManager Initialize method")
       return connectivityManager.initialize(activity)
    }

    fun isEnabled(activity:Activity):Boolean{
        Timber.d("DIGITAL_KEY_NFC - LockConnectivityManager isEnabled method")
        return connectivityManager.isEnabled(activity)
    }

    fun isSupported(activity: Activity): Boolean{
   Timber.d("DIGITAL_KEY_NFC- LockConnectivityManager isSupported method")
        return connectivityManager.isSupported(activity)
    }

   fun readDataFromTag(activity:Activity): String{
       // transferData may return null through the interface; the log then prints "null", and
       // parseResponse maps it to "".
       val response=connectivityManager.transferData(activity);
       Timber.i("DIGITAL_KEY_NFC - NFC readDataFromTag result : $response")
       var refinedResponse=parseResponse(response)
       return  refinedResponse
    }
}
