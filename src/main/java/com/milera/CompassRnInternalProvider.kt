package com.milera

import com.facebook.react.bridge.ReactApplicationContext

/**
 * Interface for providing the internal API implementation.
 */
interface CompassRnInternalProvider {
    /**
     * Called with the React context so the implementation can bind to the running bridge.
     */
    fun getInternalApi(reactContext: ReactApplicationContext): CompassRnInternalApi
}
