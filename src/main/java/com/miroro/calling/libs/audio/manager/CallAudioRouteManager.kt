/*
 * Chooses and applies the audio output for a call, keeping the telecom connection's route and the
 * AudioManager's communication device in step. Devices reported by AudioManager are reduced to
 * four labels (Phone, Speaker, Headset, Bluetooth) by getAudioRoutes and shown in a single-choice
 * dialog. A pick goes through selectAudioRoute, which sets the route on the VoiceConnection and,
 * on API 31+, the communication device. The same labels connect telecom route ids and native route
 * names through the getAudioRoute* and getCallKeepAudioRoute mappers. A device callback registered
 * at construction closes the dialog whenever devices change, and clearAudioDeviceCallback must be
 * called to unregister it.
 */
package com.miroro.calling.libs.audio.manager

import android.app.Activity
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telecom.CallAudioState
import androidx.appcompat.app.AlertDialog
import com.miroro.calling.R
import com.miroro.calling.connection.VoiceConnection
import com.miroro.calling.connection.VoiceConnectionService
import com.miroro.calling.utils.LocaleHelper
import com.miroro.calling.utis.NativeLogger

class CallAudioRouteManager(private val audioManager: AudioManager) {
    /**
     * Holds the one dialog this manager shows. It is set on the UI thread when shown and cleared
     * on a pick, on the cancel button, or by a posted dismissal.
     */
    private var audioRouteDialog: AlertDialog? = null
    /**
     * Created on first use, so dismissAudioRouteDialog can run the dismissal on the main thread
     * whatever thread calls it.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    // Build audio route map to use native routes to fetch connection audio routes
    private val audioRouteMap: Map<String, String> =
        CallKeepAudioRoutes.entries.flatMap { route ->
            route.nativeAudioRoutes.map { native ->
                native.uppercase() to route.name
            }
        }.toMap()

    /**
     * Any added or removed device closes the dialog. The dialog's route list is captured when it
     * is shown, so it would otherwise offer devices that have since changed.
     */
    private val audioDeviceCallback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>) {
            dismissAudioRouteDialog()
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<AudioDeviceInfo>) {
            dismissAudioRouteDialog()
        }
    }

    init {
        // Registered for the manager's lifetime; clearAudioDeviceCallback is the only place it is
        // removed.
        audioManager.registerAudioDeviceCallback(audioDeviceCallback, null)
    }

    /**
     * Reports failure at once on the caller's thread when a dialog is already showing, when there
     * are no routes, or when the activity is dead. Otherwise it builds and shows the dialog on the
     * UI thread and reports success or DIALOG_ERROR from there.
     */
    fun showAudioRouteSelectionDialog(
        activity: Activity,
        uuid: String,
        success: (String) -> Unit,
        failure: (String, String) -> Unit
    ) {
        // The check is on isShowing, not on null. A dialog closed by back press (it is cancelable,
        // which leaves the field set) therefore does not block the next one.
        if (audioRouteDialog?.isShowing == true) return failure(
            "DIALOG_ALREADY_SHOWING",
            "Audio route selection dialog is already displayed"
        )

        val availableAudioRoutes = getAudioRoutes()
        // An empty list also results when device lookup throws, because getAvailableAudioRoutes
        // and getAudioRoutes log the error and return empty.
        if (availableAudioRoutes.isEmpty()) return failure(
            "NO_AUDIO_ROUTES_AVAILABLE",
            "empty availableAudioRoutes"
        )

        // Labels are resolved through the localized context so they follow the app's locale.
        // routeName itself stays the key used by the other mappers.
        val context = LocaleHelper.getLocalizedContext(activity)
        val audioRouteNames = availableAudioRoutes.map {
            context.getString(getAudioRouteStringResId(it.routeName))
        }.toTypedArray()

        // Yields -1 when no route matches the current selection, for example when Phone is
        // selected but a headset hides the Phone entry. The dialog then opens with nothing
        // checked.
        val selectedRouteIndex = availableAudioRoutes.indexOfFirst { it.isSelected }

        // The dialog can only be shown while the activity is still alive
        if (activity.isFinishing || activity.isDestroyed) {
            failure("ACTIVITY_NOT_AVAILABLE", "Activity is not in a valid state")
            return
        }
        activity.runOnUiThread {
            try {
                // Assigned before success is invoked, so a caller reacting to success already sees
                // isShowing as true.
                audioRouteDialog = AlertDialog.Builder(activity)
                    .setCancelable(true)
                    .setTitle(context.getString(R.string.select_audio_device))
                    .setSingleChoiceItems(audioRouteNames, selectedRouteIndex) { dialog, index ->
                        // Check if index is valid
                        if (index >= 0 && index < availableAudioRoutes.size) {
                            // The index check guards the captured list. A pick applies the route
                            // before the dialog is dismissed.
                            selectAudioRoute(uuid, availableAudioRoutes[index])
                            dialog.dismiss()
                            audioRouteDialog = null
                        }
                    }
                    .setNegativeButton(context.getString(R.string.audio_route_cancel)) { currentDialog, _ ->
                        currentDialog.dismiss()
                        audioRouteDialog = null
                    }
                    .show()
                // Invoked only after show() returns, so success means the dialog is on screen, not
                // that a route was chosen.
                success.invoke("Audio Route Selection Dialog shown to user")
            } catch (ex: Exception) {
                // Dialog creation failed
                failure(
                    "DIALOG_ERROR",
                    "Exception occurred while showing dialog: ${ex.message}"
                )
            }
        }
    }

    /**
     * Captures the current dialog and posts its dismissal to the main looper; it does nothing when
     * no dialog is held. The field is cleared inside the posted block, so it stays set until the
     * main thread runs it.
     */
    fun dismissAudioRouteDialog() {
        try {
            audioRouteDialog?.let { dialog ->
                mainHandler.post {
                    try {
                        dialog.dismiss()
                        audioRouteDialog = null
                    } catch (ex: Exception) {
                        NativeLogger.error(
                            "Exception within handler in dismissAudioRouteDialog",
                            "Exception occurred while dismissing audio route dialog: ${ex.message}",
                            null
                        )
                    }
                }
            }
        } catch (ex: Exception) {
            NativeLogger.error(
                "Exception in dismissAudioRouteDialog",
                "Exception occurred while dismissing audio route dialog: ${ex.message}",
                null
            )
        }
    }

    // Map Native Audio Route Names to Connection's audio route names
    fun getCallKeepAudioRoute(key: String?): String {
        // Lookup ignores case because audioRouteMap keys are upper-cased native names mapped to
        // CallKeepAudioRoutes constant names. For example, "earpiece" becomes "EARPIECE" and
        // yields "Phone". A null or unknown key falls back to "Phone".
        return try {
            val lookupKey: String? = key?.uppercase()
            audioRouteMap[lookupKey] ?: "Phone"
        } catch (ex: Exception) {
            "Phone"
        }
    }

    /**
     * Collapses device types to the labels used across this class. TYPE_BUILTIN_MIC also counts as
     * Phone, and any unlisted type returns null, which getAudioRoutes drops.
     */
    fun getAudioRouteType(type: Int): String? {
        return when (type) {
            AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, AudioDeviceInfo.TYPE_BUILTIN_MIC -> "Phone"
            AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "Speaker"
            AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> "Headset"
            @Suppress("DEPRECATION")
            AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP -> "Bluetooth"

            else -> null
        }
    }

    // Map audio route name to Connection's audio route id
    fun getAudioRouteIdByName(audioRoute: String): Int {
        // Matches exactly and is case-sensitive. "Phone" and any unknown name give
        // ROUTE_WIRED_OR_EARPIECE; a lower-case "speaker" does too.
        return when (audioRoute) {
            "Speaker" -> CallAudioState.ROUTE_SPEAKER
            "Headset" -> CallAudioState.ROUTE_WIRED_HEADSET
            "Bluetooth" -> CallAudioState.ROUTE_BLUETOOTH
            else -> CallAudioState.ROUTE_WIRED_OR_EARPIECE
        }
    }

    /**
     * Picks the display string for a label; unknown labels show the Phone string.
     */
    private fun getAudioRouteStringResId(routeName: String): Int {
        when (routeName) {
            "Headset" -> {
                return R.string.audio_route_headset
            }

            "Speaker" -> {
                return R.string.audio_route_speaker
            }

            "Bluetooth" -> {
                return R.string.audio_route_bluetooth
            }

            "Phone" -> {
                return R.string.audio_route_phone
            }

            else -> return R.string.audio_route_phone
        }
    }

    // Map Connection's audio route id to audio route name
    fun getAudioRouteNameById(audioRouteId: Int): String {
        // ROUTE_WIRED_OR_EARPIECE, which getAudioRouteIdByName returns for "Phone", has no case
        // here. It falls through to "Phone", so the round trip still ends at "Phone".
        return when (audioRouteId) {
            CallAudioState.ROUTE_EARPIECE -> "Phone"
            CallAudioState.ROUTE_SPEAKER -> "Speaker"
            CallAudioState.ROUTE_WIRED_HEADSET -> "Headset"
            CallAudioState.ROUTE_BLUETOOTH -> "Bluetooth"
            else -> "Phone"
        }
    }

    /**
     * Reports the label of the device audio currently goes to, using the same words as
     * getAudioRouteType so getAudioRoutes can compare them as strings.
     */
    fun getSelectedAudioRoute(): String {
        // Check if running on API level 31 (Android 12 / S) or higher
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // A null communication device has no type and falls to the else branch, giving
            // "Phone".
            when (val deviceType = audioManager.communicationDevice?.type) {
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
                AudioDeviceInfo.TYPE_BLE_HEADSET -> "Bluetooth"
                AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES -> "Headset"
                AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> "Speaker"
                AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> "Phone"
                // Already falling back to phone if it doesn't fall in any case above
                else -> "Phone"
            }
        } else {
            // Flags are checked in priority order, so with speakerphone and a wired headset both
            // on, the result is "Speaker".
            if (audioManager.isBluetoothScoOn) "Bluetooth"
            else if (audioManager.isSpeakerphoneOn) "Speaker"
            else if (audioManager.isWiredHeadsetOn) "Headset"
            else "Phone"
        }
    }

    /**
     * Get the list of available audio routes based on the SDK version.
     * For API level 31 or higher, it uses `audioManager.availableCommunicationDevices`.
     * For lower versions, it uses `audioManager.getDevices(AudioManager.GET_DEVICES_ALL)`.
     */
    private fun getAvailableAudioRoutes(): List<AudioDeviceInfo> = try {
        // Check if running on API level 31 (Android 12 / S) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Lists only the devices usable for communication.
            audioManager.availableCommunicationDevices
        } else {
            // GET_DEVICES_ALL returns inputs as well as outputs, so a built-in mic and the
            // earpiece can both appear. getAudioRoutes collapses them into one Phone entry.
            audioManager.getDevices(AudioManager.GET_DEVICES_ALL)?.toList() ?: emptyList()
        }
    } catch (ex: Exception) {
        // Log so failures aren't silent.
        NativeLogger.error(
            "Exception fetching available audio Routes",
            "Exception occurred while fetching available audio routes: ${ex.message}",
            null
        )
        // Errors become an empty list, which callers treat as having no routes.
        emptyList()
    }

    /**
     * Retrieves the list of audio routes available on the device.
     * Uses `availableCommunicationDevices` on API level 31 (Android 12 / S) or higher.
     * For lower API levels, uses `getDevices(AudioManager.GET_DEVICES_ALL)`.
     */
    fun getAudioRoutes(): List<AudioRoute> = try {
        val availableAudioRoutes = getAvailableAudioRoutes()
        val selectedAudioRoute = getSelectedAudioRoute()

        // Keeps the first device for each label and drops later devices with the same label, so
        // the result follows the order of the device list.
        val seenLabels = mutableSetOf<String>()
        // When wired headphones or a wired headset are present, the Phone entry is hidden.
        val hasHeadset = availableAudioRoutes.any {
            getAudioRouteType(it.type) == "Headset"
        }

        val resultList = availableAudioRoutes.mapNotNull { audioDeviceInfo ->
            val audioRouteType = getAudioRouteType(audioDeviceInfo.type)
            //Filtering out devices with *Unknown* labels and Duplicate labels
            if (audioRouteType == null || !seenLabels.add(audioRouteType)) return@mapNotNull null
            // The label is added to seenLabels before this check, so Phone is recorded and then
            // dropped. Example: earpiece, speaker, wired headset and built-in mic give Speaker and
            // Headset, and the mic is dropped as a second Phone.
            if (hasHeadset && audioRouteType == "Phone") return@mapNotNull null

            // isSelected compares labels with getSelectedAudioRoute as strings. Since labels are
            // unique here, at most one entry is marked.
            AudioRoute(
                deviceInfo = audioDeviceInfo,
                isSelected = audioRouteType == selectedAudioRoute,
                routeName = audioRouteType
            )
        }
        resultList
    } catch (ex: Exception) {
        NativeLogger.error(
            "Exception in getAudioRoutes list",
            "Exception occurred while fetching audio routes: ${ex.message}",
            null
        )
        emptyList()
    }

    /**
     * Makes the communication device follow the route the connection reports. It looks up the
     * first available device whose type fits that route id.
     */
    private fun syncAudioRoute(voiceConnection: VoiceConnection, currentAudioRouteInConnection: Int) {
        // Syncing relies on communication device methods that exist only on API 31 and up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        try {
            val audioDeviceInfo: AudioDeviceInfo? = getAvailableAudioRoutes().firstOrNull {
                // ROUTE_WIRED_OR_EARPIECE and any unlisted id match nothing. That leads to the
                // else branch, which clears the device and sets the connection back to
                // ROUTE_WIRED_OR_EARPIECE.
                when (currentAudioRouteInConnection) {
                    CallAudioState.ROUTE_EARPIECE -> it.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                    CallAudioState.ROUTE_SPEAKER -> it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                    @Suppress("DEPRECATION")
                    CallAudioState.ROUTE_BLUETOOTH ->
                        it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
                            it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                    CallAudioState.ROUTE_WIRED_HEADSET ->
                        it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                            it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    else -> false
                }
            }
            // Set the communication device if the deviceInfo is found
            if (audioDeviceInfo != null) {
                // The device changes only when it differs from the current one, and the old one is
                // cleared before the new one is set.
                if (audioManager.communicationDevice != audioDeviceInfo) {
                    audioManager.clearCommunicationDevice()
                    val communicationDeviceResult = audioManager.setCommunicationDevice(audioDeviceInfo)
                    if (!communicationDeviceResult) {
                        // Log the failure to set communication device
                        NativeLogger.error(
                            "Error in setting communication device",
                            "Failed to set communication device: ${audioDeviceInfo.type} while syncing audio route",
                            null
                        )
                    }
                }
            } else {
                // If the deviceInfo is not found, clear the communication device
                audioManager.clearCommunicationDevice()
                // Set the audio route back to wired headset or earpiece
                voiceConnection.setAudioRoute(CallAudioState.ROUTE_WIRED_OR_EARPIECE)
            }
        } catch (ex: Exception) {
            NativeLogger.error(
                "Exception in syncing audio Route",
                "Exception occurred while syncing audio route: ${ex.message}",
                null
            )
        }
    }

    /**
     * Runs when the user picks a dialog item. A uuid that resolves to nothing, or to something
     * other than a VoiceConnection, returns silently. The telecom route is set first, then, on API
     * 31+, the device carried by the AudioRoute.
     */
    private fun selectAudioRoute(uuid: String, nextRoute: AudioRoute) {
        try {
            val voiceConnection = VoiceConnectionService.getConnection(uuid) as? VoiceConnection ?: return
            // Converts the label back to a route id, for example "Bluetooth" to ROUTE_BLUETOOTH
            // and "Phone" to ROUTE_WIRED_OR_EARPIECE.
            val currentAudioRouteInConnection = getAudioRouteIdByName(nextRoute.routeName)
            voiceConnection.setAudioRoute(currentAudioRouteInConnection)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                setCommunicationDevice(nextRoute.deviceInfo)
            }
        } catch (ex: Exception) {
            NativeLogger.error(
                "Exception in selectAudioRoute",
                "Exception occurred while calling selecting next audio Route: ${nextRoute.routeName}",
                mapOf("exception" to (ex.message ?: "Unknown error"))
            )
        }
    }

    /**
     * Uses API 31 methods with no version check of its own, so callers must check the version, as
     * selectAudioRoute does; isNewAudioManagerApiRequired gives the same test. A false result from
     * setCommunicationDevice is logged, not thrown.
     */
    fun setCommunicationDevice(deviceInfo: AudioDeviceInfo) {
        try {
            if (audioManager.communicationDevice != deviceInfo) {
                audioManager.clearCommunicationDevice()
                val setCommunicationDeviceResult = audioManager.setCommunicationDevice(deviceInfo)
                if (!setCommunicationDeviceResult) {
                    NativeLogger.error(
                        "Error in setting communication device",
                        "Failed to set communication device: ${deviceInfo.type}",
                        null
                    )
                }
            }
        } catch (ex: Exception) {
            NativeLogger.error(
                "Exception in setting communication device",
                "Exception occurred while setting communication device: ${ex.message}",
                null
            )
        }
    }

    /**
     * Compares labels ignoring case and syncs only when they differ. For example, ROUTE_SPEAKER
     * while the earpiece is the communication device gives "Phone" versus "Speaker" and triggers
     * syncAudioRoute. Below API 31 that sync returns at once.
     */
    fun validateAndSyncAudioRoute(voiceConnection: VoiceConnection, state: CallAudioState) {
        val currentAudioRouteName = getSelectedAudioRoute()
        val newAudioRouteName = getAudioRouteNameById(state.route)
        if (!currentAudioRouteName.equals(newAudioRouteName, true)) {
            syncAudioRoute(voiceConnection, state.route)
        }
    }

    /**
     * Resets the mode before clearing the device. Exceptions are logged, so callers carry on.
     */
    fun clearAudioManagerSettings() {
        try {
            // Reset the audio mode to default
            audioManager.mode = AudioManager.MODE_NORMAL
            // Clear any communication device settings (if supported)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                audioManager.clearCommunicationDevice()
            }
        } catch (ex: Exception) {
            NativeLogger.error(
                "Exception in Clearing Audio Manager Settings",
                "Exception occurred while clearing audio manager settings: ${ex.message}",
                null
            )
        }
    }

    /**
     * Dismisses the dialog first, then unregisters. After this, device changes no longer close
     * dialogs, and nothing in this class registers the callback again.
     */
    fun clearAudioDeviceCallback() {
        dismissAudioRouteDialog()
        audioManager.unregisterAudioDeviceCallback(audioDeviceCallback)
    }

    /**
     * Checks if the current Android version is Android 12 (S) or higher,
     * where additional Audio API methods like `setCommunicationDevice(deviceInfo: AudioDeviceInfo)`
     * and `getAvailableCommunicationDevices()` are available.
     */
    fun isNewAudioManagerApiRequired() =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /**
     * Constant names double as labels. They are the audioRouteMap values and match the strings
     * from getAudioRouteType and getAudioRouteNameById. Native names must be upper case because
     * lookups upper-case the key, and a name listed under two constants would keep only the later
     * one in the map.
     */
    enum class CallKeepAudioRoutes(val nativeAudioRoutes: List<String>) {
        Phone(listOf("EARPIECE", "PHONE")),
        Headset(listOf("WIRED_HEADSET", "HEADSET")),
        Bluetooth(listOf("BLUETOOTH")),
        Speaker(listOf("SPEAKER"))
    }
}
