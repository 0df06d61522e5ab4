/*
 * Lazily creates one shared preferences DataStore for camera settings. The volatile field lets
 * other threads see a published store, and the second check inside the lock keeps two threads from
 * opening the same file twice.
 */
package com.miroro.diamond.sdk.capture.core.camera.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory

internal object DataStoreManager {
    @Volatile
    private var dataStore: DataStore<Preferences>? = null

    /**
     * Only the first caller's context builds the store, and later calls return the cached
     * instance.
     */
    fun getCameraSettingsDataStore(context: Context): DataStore<Preferences> {
        return dataStore ?: synchronized(this) {
            dataStore ?: PreferenceDataStoreFactory.create(
                produceFile = {
                    context.applicationContext.filesDir.resolve("camera_settings.preferences_pb")
                }
            ).also { dataStore = it }
        }
    }
}
