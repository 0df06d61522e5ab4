package com.miroro.diamond.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.NfcA
import android.os.Build
import com.miroro.diamond.common.ConnectivityManager
import timber.log.Timber
import java.io.IOException

/**
 * Manages NFC (Near Field Communication) operations on an Android device.
 *
 * This class implements the `ConnectivityManager` interface and provides functionalities
 * to interact with NFC tags, including connecting, disconnecting, initializing the NFC adapter,
 * and handling NFC data transfers using NFC-A technology.
 */
class NFCManagerImp : ConnectivityManager {
    /**
     * The NfcAdapter instance used to interact with the device's NFC hardware.
     *
     * This property is initialized when the NFC adapter is found and available on the device.
     */
    private var nfcAdapter: NfcAdapter? = null

    /**
     * The PendingIntent used to handle NFC intents.
     *
     * This property is initialized to create a PendingIntent that will be used to deliver NFC events
     * to the specified activity when an NFC tag is detected.
     */
    private var pendingIntent: PendingIntent? = null

    /**
     * An array of IntentFilters used to specify which types of NFC intents the app will handle.
     *
     * This property is initialized to filter intents related to NFC technology, allowing the app
     * to receive and respond to various NFC events, such as tag discovery.
     */
    private var intentFilters: Array<IntentFilter>? = null

    /**
     * Connects to the NFC adapter for the given activity.
     *
     * This function enables the foreground dispatch for the NFC adapter, which allows the app to
     * handle incoming NFC intents while the activity is in the foreground.
     *
     * @param activity The activity to connect to.
     * @return `true` if the connection is successful, `false` otherwise.
     */
    override fun connect(activity: Activity): Boolean {
        // initialize runs while no adapter or no PendingIntent is cached. If NFC was disabled
        // when the adapter was found, a later call initializes again once NFC has been enabled.
        if(nfcAdapter == null || pendingIntent == null) {
            initialize(activity)
        }

        Timber.i("DIGITAL_KEY_NFC - NFCManagerImp Connect method called")
        var result = false

        // Register NFC tag detection at activity level
        nfcAdapter?.let { nfcAdapter ->
            if (nfcAdapter.isEnabled && pendingIntent != null) {
                Timber.i("DIGITAL_KEY_NFC - NFCManagerImp enableForegroundDispatch method called")
                // Passing null tech lists means ACTION_TECH_DISCOVERED is not narrowed to
                // particular technologies. Dispatch is tied to this activity and must be released
                // with disconnect.
                nfcAdapter.enableForegroundDispatch(activity, pendingIntent, intentFilters, null)
                result = true
            }
        }

        return result
    }

    /**
     * Disconnects from the NFC adapter at the activity level.
     *
     * This function disables the foreground dispatch for the specified activity to stop
     * receiving NFC intents while the activity is not in the foreground.
     *
     * @param activity The activity to disconnect from.
     */
    override fun disconnect(activity: Activity) {
        Timber.i("DIGITAL_KEY_NFC - NFCManagerImp disconnect method called")
        // This does nothing when initialize never found an adapter.
        nfcAdapter?.disableForegroundDispatch(activity)
    }

    /**
     * Initializes the NFC adapter.
     *
     * This function obtains the default NFC adapter for the device. If the NFC adapter is not available
     * or is not enabled, it returns `false`. If the adapter is available and enabled, it sets up
     * PendingIntent and IntentFilters to handle NFC events.
     *
     * @param activity The activity to access system services.
     * @return Returns true if the NFC adapter is Enabled.
     */
    override fun initialize(activity: Activity): Boolean {
        // Initialize NFC manager to get the NFC adapter
        nfcAdapter = NfcAdapter.getDefaultAdapter(activity) // Get default NFC adapter

        // Check if the NFC adapter is available
        if (nfcAdapter == null) {
            Timber.i("DIGITAL_KEY_NFC - NFCadapter is null")
            return false
        } else {
            // Check if NFC is enabled
            if (nfcAdapter?.isEnabled == false) {
                Timber.i("DIGITAL_KEY_NFC - NFC is disabled. Please enable it in settings.")
                return false
            } else {
                Timber.i("DIGITAL_KEY_NFC - NFC is supported and enabled.")

                // These three actions match the branches handled in transferData.
                intentFilters = arrayOf(
                    IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED),
                    IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED),
                    IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
                )

                // Create the PendingIntent for handling NFC tags
                var flag: Int
                val firstIntent: Intent
                // Both branches build the same intent. On Android 12 and later a PendingIntent
                // must state its mutability, and FLAG_MUTABLE lets the system add the tag extras
                // to the delivered intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // FLAG_ACTIVITY_SINGLE_TOP makes a running instance of this activity receive
                    // the tag intent instead of starting a new copy.
                    firstIntent = Intent(activity, activity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    flag = PendingIntent.FLAG_MUTABLE
                } else {
                    firstIntent = Intent(activity, activity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    flag = PendingIntent.FLAG_UPDATE_CURRENT
                }

                // Request code 0 with the same intent resolves to the same PendingIntent each time
                // initialize runs.
                pendingIntent = PendingIntent.getActivity(
                    activity, 0, firstIntent, flag
                )

                return true
            }
        }
    }

    /**
     * Checks if the NFC feature is enabled on the device.
     *
     * This function retrieves the default NFC adapter and checks if it is enabled.
     * It logs the status of NFC to provide feedback on whether the device's NFC
     * capabilities are currently active.
     *
     * @param activity The activity to access system services.
     * @return `true` if NFC is enabled, `false` otherwise.
     */
    override fun isEnabled(activity: Activity): Boolean {
        // This queries the adapter again instead of using the cached one, so it reflects the
        // current setting even when initialize has not run.
        val adapter = NfcAdapter.getDefaultAdapter(activity)
        val isEnabled = adapter?.isEnabled ?: false

        if (isEnabled) {
            Timber.d("DIGITAL_KEY_NFC - isNFCEnabled Enabled")
        } else {
            Timber.d("DIGITAL_KEY_NFC - isNFCEnabled Disabled")
        }

        return isEnabled
    }

    /**
     * Checks if the device supports NFC functionality.
     *
     * This function uses the `PackageManager` to check if the device has the NFC feature.
     * If the device supports NFC, it returns true; otherwise, it returns false.
     * It also logs a warning if NFC is not supported.
     *
     * @param activity The activity used to access system services.
     * @return `true` if the device supports NFC, `false` otherwise.
     */
    override fun isSupported(activity: Activity): Boolean {
        // Check if the device supports NFC
        val isNFCSupported = activity.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
        if (isNFCSupported) {
            Timber.i("DIGITAL_KEY_NFC - isNFCSupported - NFC is supported on this device")
        } else {
            Timber.w("DIGITAL_KEY_NFC - isNFCSupported - NFC is not supported on this device")
        }

        return isNFCSupported
    }

    /**
     * Transceive data with NFC-A technology using this NFC-A object with a retry loop.
     *
     * This function attempts to send a command to an NFC tag using the provided NfcA object.
     * If the initial transceive operation fails, it will retry the operation up to a specified
     * number of times with a delay between attempts.
     *
     * @param nfcA The NfcA object representing the NFC tag.
     * @param command The command to send to the NFC tag.
     * @param retryCount The number of times to retry the operation in case of failure.
     * @param retryDelay The delay between retries in milliseconds.
     * @return The response from the NFC tag as a ByteArray, or null if the operation fails.
     */
    fun transceiveWithNfca(
        nfcA: NfcA,
        command: ByteArray,
        retryCount: Int = 2,
        retryDelay: Long = 100
    ): ByteArray? {
        var response: ByteArray? = null
        var attempt = 0

        // The loop makes up to retryCount + 1 attempts, so the defaults give three tries and two
        // 100 ms sleeps. Thread.sleep blocks the calling thread for the whole sequence.
        while (attempt <= retryCount) {
            var isConnected = false
            try {
                Timber.i("DIGITAL_KEY_NFC -  transceiveWithNfca - Attempting to connect to NFC tag")
                nfcA.connect()
                // isConnected is only used in the finally log line; close() is called whether or
                // not connect() succeeded, and any failure from close() is logged and ignored.
                isConnected = true
                response = nfcA.transceive(command)
                Timber.i("DIGITAL_KEY_NFC - transceiveWithNfca with NFC response : ${response?.contentToString()}")
                return response // Successfully got a response

            }
            /*Catch IOException:
            Catches IOException specifically for transceive operations, which occur when there is an issue with the communication with the NFC tag.
            * */
            catch (e: IOException) {
                Timber.e("DIGITAL_KEY_NFC - transceiveWithNfca - IOException - Tag lost or transceive failed: $e")
                // An IOException and any other Exception are handled the same way, so every
                // failure counts against the same retry budget.
                attempt++
                if (attempt <= retryCount) {
                    Timber.w("DIGITAL_KEY_NFC - Retrying... (Attempt $attempt of $retryCount)")
                    Thread.sleep(retryDelay) // Wait before retrying
                } else {
                    Timber.i("DIGITAL_KEY_NFC -  transceiveWithNfca - Max retries reached. Returning null.")
                    return null // Exhausted retries
                }

            }
            /*
            Catch Exception:

            Catches all other general exceptions that may occur, including RuntimeException or any unexpected errors during the execution.
            * */
            catch (e: Exception) {
                Timber.e("DIGITAL_KEY_NFC - transceiveWithNfca - other Exception - Tag lost or transceive failed: $e")
                attempt++
                if (attempt <= retryCount) {
                    Timber.w("DIGITAL_KEY_NFC - Retrying... (Attempt $attempt of $retryCount)")
                    Thread.sleep(retryDelay) // Wait before retrying
                } else {
                    Timber.i("DIGITAL_KEY_NFC - transceiveWithNfca - Max retries reached. Returning null.")
                    return null // Exhausted retries
                }
            }
            /* Closing the NFC connection inside a finally block ensures that the close() operation is performed regardless of whether an exception occurs or not (the connection has to be closed so NFC can be used next time).
            Ensures the connection is always closed to free up resources.
            * */finally {
                // Ensure connection is closed
                Timber.i("DIGITAL_KEY_NFC - NFC connection -Running finally block . iscoonected value : $isConnected")
                try {
                    // close() runs after every attempt, including the successful one that returns,
                    // so each retry opens a new connection and no connection is left open when
                    // this method exits.
                    nfcA.close()
                    Timber.i("DIGITAL_KEY_NFC - NFC connection closed successfully.")
                } catch (e: Exception) {
                    Timber.e("DIGITAL_KEY_NFC - transceiveWithNfca - Error closing NFC connection: $e")
                }
            }
        }

        // This line is reached only when retryCount is negative and the loop body never runs, and
        // it then returns null.
        return response // Return null if all attempts fail
    }

    /**
     * Transfers data to and from an NFC tag using the specified activity.
     *
     * This function handles communication with an NFC tag by processing the intent
     * received from the activity. It supports NDEF and raw NFCA tags. Based on the
     * action specified in the intent, it retrieves the NFC tag and attempts to
     * read data from it. If successful, the retrieved serial number is logged and
     * returned.
     *
     * @param activity The activity used to access system services and process the NFC intent.
     * @return The byte array containing the serial number of the NFC tag, or null if
     * the data transfer fails or if no valid tag is found.
     */
    override fun transferData(activity: Activity): ByteArray? {
        Timber.i("DIGITAL_KEY_NFC - NFCManagerImp transferData method")
        var serialNumber: ByteArray? = null
        try {
                Timber.i("DIGITAL_KEY_NFC - NFCManagerImp transferData Intent action : ${activity.intent?.action}")

                // Handle the NFC tag when it's discovered
                val action = activity?.intent?.action
                // Any other action, or a missing intent, falls through and returns null.
                if (action != null) {
                    when (action) {
                        NfcAdapter.ACTION_NDEF_DISCOVERED -> {
                            // Process NDEF messages
                            val rawMessages = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // On Android 13 and later the typed overload is used, and the
                                // deprecated untyped call is kept for older versions.
                                activity.intent.getParcelableArrayListExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, NdefMessage::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                activity.intent.getParcelableArrayListExtra<NdefMessage>(NfcAdapter.EXTRA_NDEF_MESSAGES)
                            }

                            // Elements are already typed as NdefMessage, so this cast always
                            // succeeds.
                            rawMessages?.forEach { message ->
                                (message as NdefMessage).records.forEach { record ->
                                    // Access payload data
                                    val payload = record.payload
                                    // Process the payload based on your application's needs
                                    val data = String(payload)
                                    // Each record overwrites serialNumber, so only the payload of
                                    // the last record in the last message is returned. The payload
                                    // is decoded with the platform default charset and then
                                    // re-encoded as UTF-8.
                                    serialNumber = data.toByteArray(Charsets.UTF_8)
                                }
                            }
                        }
                        NfcAdapter.ACTION_TAG_DISCOVERED, NfcAdapter.ACTION_TECH_DISCOVERED -> {
                            // Process raw NFCA tag
                            val tag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                // The tag extra can be absent even for tag actions, which is why
                                // the null check follows.
                                activity.intent.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                activity.intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
                            }
                            // The intent may carry no tag
                            if (tag != null) {
                                val nfcA = NfcA.get(tag) // Get NFC-A technology
                                // The tag's own ID is not used here. The value comes from
                                // transceiving this fixed command, and it is null when every
                                // attempt fails.
                                serialNumber = transceiveWithNfca(nfcA, byteArrayOf(0x30.toByte(), 0x4.toByte()))
                            }
                        }
                    }
                }

        } catch (e: Exception) {
         // Exceptions are logged and swallowed, so the caller gets whatever serialNumber held when
         // the failure happened. That can be a value from an earlier NDEF record or null.
         Timber.e("DIGITAL_KEY_NFC- NFC exception: $e")
        }

        Timber.i("DIGITAL_KEY_NFC - NFC Tag final Serial Number : $serialNumber")

        return serialNumber
    }
}
