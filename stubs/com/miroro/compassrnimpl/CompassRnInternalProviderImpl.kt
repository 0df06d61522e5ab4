// Stand-in for the Compass dynamic feature module's provider (compass_dynamic_module, not in the tree):
// DynamicModuleHelper loads this class by name. Its API keeps the state the module is handed (store,
// pins, app state) and answers from it; there is no indoor positioning engine, map or renderer behind it.
package com.miroro.compassrnimpl

import android.content.Context
import androidx.fragment.app.Fragment
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.milera.CompassRnInternalApi
import com.milera.CompassRnInternalProvider
import com.milera.ConfigPayload

class CompassRnInternalProviderImpl : CompassRnInternalProvider {
  override fun getInternalApi(reactContext: ReactApplicationContext): CompassRnInternalApi = Api()

  private class Api : CompassRnInternalApi {
    private var storeId: Int? = null
    private var payload: ConfigPayload? = null
    private var appState: String? = null
    private var pinCount = 0

    override fun initialize(
        clientSec: String, consumerID: String, accountID: String, tokenType: String, storeId: Int,
        environment: String, config: ReadableMap, configPayload: ConfigPayload, promise: Promise
    ) {
      this.storeId = storeId
      payload = configPayload
      promise.resolve(true)
    }

    override fun clearMap(config: ReadableMap) {
      pinCount = 0
    }

    override fun updateAuthParams(clientSec: String, consumerID: String, accountID: String, encryptedUserID: String?) {}

    override fun compassActive(context: Context) {}

    override fun invalidate() {
      storeId = null
      payload = null
    }

    override fun centerAndZoom(asset: String, zoomLevel: Int) {}

    override fun getLocation(assetId: String, promise: Promise) {
      promise.reject("LOCATION_UNAVAILABLE", "No positioning engine in this build")
    }

    override fun displayPins(uuid: ReadableArray?, type: String, config: ReadableMap?, promise: Promise) {
      pinCount = uuid?.size() ?: 0
      promise.resolve(pinCount)
    }

    override fun displayPinsV2(pins: ReadableArray, config: ReadableMap, promise: Promise) {
      pinCount = pins.size()
      promise.resolve(pinCount)
    }

    override fun updateEvent(nameSpace: String, eventType: String, eventValue: String, metadata: ReadableMap?, promise: Promise) {
      promise.resolve(storeId != null)
    }

    override fun appStateChange(newState: String) {
      appState = newState
    }

    override fun killSwitch(): Boolean {
      invalidate()
      return true
    }

    override fun getCompassStatus(promise: Promise) {
      val status = Arguments.createMap()
      status.putBoolean("initialized", storeId != null)
      storeId?.let { status.putInt("storeId", it) }
      status.putBoolean("storeValid", payload?.storeConfig?.valid ?: false)
      appState?.let { status.putString("appState", it) }
      status.putInt("pins", pinCount)
      promise.resolve(status)
    }

    override fun displayMap(workflowType: String?, workflowId: String?, workflowValue: String?): Fragment = Fragment()
  }
}
