package com.milera

import android.content.Context

import androidx.fragment.app.Fragment

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

/**
 * Internal API contract between the Compass SDK and the CompassSDK-RN library.
 *
 * NOT public API and should not be used by external consumers.
 */
interface CompassRnInternalApi {
    
    // Auth & Lifecycle
    fun initialize(
        clientSec: String,
        consumerID: String,
        accountID: String,
        tokenType: String,
        storeId: Int,
        environment: String,
        config: ReadableMap,
        configPayload: ConfigPayload,
        promise: Promise
    )
    /**
     * Takes the same config map shape that initialize receives.
     */
    fun clearMap(config: ReadableMap)
    /**
     * Replaces the credentials given to initialize without reinitializing.
     */
    fun updateAuthParams(clientSec: String, consumerID: String, accountID: String, encryptedUserID: String?)
    fun compassActive(context: Context)
    fun invalidate()
    
    // Map
    fun centerAndZoom(asset: String, zoomLevel: Int = 3)

    /**
     * Result is delivered through the promise, not returned.
     */
    fun getLocation(assetId: String, promise: Promise)
    
    // Pins
    fun displayPins(uuid: ReadableArray?, type: String, config: ReadableMap?, promise: Promise)
    /**
     * Unlike displayPins, pins and config are non-null here.
     */
    fun displayPinsV2(pins: ReadableArray, config: ReadableMap, promise: Promise)

    // Events
    fun updateEvent(nameSpace: String, eventType: String, eventValue: String, metadata: ReadableMap?, promise: Promise)
    /**
     * Fire-and-forget: no promise, so callers get no completion signal.
     */
    fun appStateChange(newState: String)
    
    // SDK Provider methods
    fun killSwitch(): Boolean
    
    // Internal SDK state
    fun getCompassStatus(promise: Promise)
    
    // Map display
    fun displayMap(workflowType: String?, workflowId: String?, workflowValue: String?): Fragment
}
