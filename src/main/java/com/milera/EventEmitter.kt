/*
 * Sends named events with map payloads to JavaScript through the React context's device event
 * emitter. Callers either pass a ready map (sendPinEvent) or let sendMapEvent build one, and every
 * such path ends in sendEvent. The companion constants are the event names passed to sendEvent.
 */
package com.milera

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * The context is kept so that each emit can look up the JavaScript emitter module on demand.
 */
class EventEmitter(private val rc: ReactContext) {
    companion object {
        const val COMPASS_LOG_EVENT = "COMPASS_LOG_EVENT"
        const val COMPASS_ERROR_EVENT = "COMPASS_ERROR_EVENT"
        const val COMPASS_MAP_EVENT = "COMPASS_MAP_EVENT"
        const val COMPASS_STATUS_EVENT = "COMPASS_STATUS_EVENT"
        const val PIN_CALLBACK_EVENT = "PIN_CALLBACK_EVENT";
        const val ERROR_CONTEXT = "RN"
    }

    fun sendLogEvent(value: String) {}
    fun sendErrorEvent(value: String) {}
    fun sendLogEvent(map: ReadableMap) {}
    fun sendErrorEvent(map: ReadableMap) {
    }

    fun sendPinEvent(map:ReadableMap){
        // The map is turned into a Bundle only so its contents print in the debug log, and the
        // original map is what gets emitted.
        Log.d("pin event","map: ${Arguments.toBundle(map)}")
        sendEvent(PIN_CALLBACK_EVENT,map);
    }

    fun sendMapEvent(success: Boolean, errorCode: String?, errorMessage: String?) {
        val map: WritableMap = Arguments.createMap()
        map.putBoolean("success", success)
        // Null error fields are left out of the map, not stored as null. For example,
        // sendMapEvent(true, null, null) emits only {success: true}.
        errorCode?.let {
            map.putString("errorCode", errorCode)
        }
        errorMessage?.let {
            map.putString("errorMessage", errorMessage)
        }
        sendEvent(COMPASS_MAP_EVENT, map)
    }

    fun sendEvent(named: String, map: ReadableMap) {
        // The emitter module is looked up on every call rather than cached, so the event goes
        // through whatever instance the context holds at emit time.
        rc.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).let {
            it.emit(named, map)
        }
    }
}
