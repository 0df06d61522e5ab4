/*
 * Provides one process-wide Preferences DataStore for barcode settings. It is created lazily on
 * the first request and reused by every later call.
 */
package com.miroro.diamond.barcode.view.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory

object BarcodeDataStoreManager {

    // Volatile ensures visibility across threads without full synchronization on every read
    @Volatile
    private var cachedDataStore: DataStore<Preferences>? = null

    /**
     * Only the first successful call's context decides the file location, which is the
     * application's files directory. Later calls return the cached store and ignore their
     * argument.
     */
    fun getBarcodeSettingsDataStore(context: Context): DataStore<Preferences> {
        // Double-Checked Locking pattern
        return cachedDataStore ?: synchronized(this) {
            // The second check inside the lock stops a thread that waited on the lock from
            // building another DataStore over the same file, which DataStore does not allow within
            // one process.
            cachedDataStore ?: PreferenceDataStoreFactory.create(
                produceFile = {
                    context.applicationContext.filesDir.resolve("barcode_settings.preferences_pb")
                }
            ).also {
                cachedDataStore = it
            }
        }
    }

}
