package com.belritra.datacapture.core.internal.sdk.battery

import android.content.Context

/**
 * Interface to manage battery saving in the SDK.
 */
interface BatterySavingManager {

    companion object {

        /**
         * Must be set through makeInstance before first access, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var sharedInstance: BatterySavingManager

        /** @suppress */
        internal fun makeInstance(context: Context) {
            // Each call replaces the shared instance, and listeners on the previous one stay with
            // it.
            sharedInstance = BatterySavingManagerImpl(context)
        }
    }

    /**
     * Should enable the feature of Battery Saving. Observe changes via [addListener]
     */
    val shouldEnableBatterySaving: Boolean

    /**
     * Added a listener for battery saving changes.
     */
    fun addListener(listener: (Boolean) -> Unit): Boolean

    /**
     * Remove a listener for battery saving changes.
     */
    fun removeListener(listener: (Boolean) -> Unit): Boolean
}
