/*
 * Persists a map of options, wrapped in SumoOptionsMapData, under one key of a private preferences
 * file through SharedPreferencesSource. A single instance is created lazily with double-checked
 * locking. Writes and deletes switch to the given dispatcher, which is IO by default. Reads run on
 * the caller's context.
 */
package com.miroro.sumo.common.data

import android.content.Context
import android.content.SharedPreferences
import com.miroro.sumo.common.models.SumoOptionsMapData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SumoOptionsMapDataSource(
    context: Context,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    companion object {
        @Volatile
        private var instance: SumoOptionsMapDataSource? = null

        fun getInstance(context: Context): SumoOptionsMapDataSource {
            return instance ?: synchronized(this) {
                instance ?: buildSumoOptionsMapDataSource(context).also { instance = it }
            }
        }

        private fun buildSumoOptionsMapDataSource(context: Context): SumoOptionsMapDataSource {
            return SumoOptionsMapDataSource(context)
        }
    }

    private val SUMO_OPTIONS_MAP_DATA_SOURCE = "com.miroro.sumo.SUMO_OPTIONS_MAP"

    private var sharedPreferencesSource: SharedPreferencesSource

    init {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences(
            SUMO_OPTIONS_MAP_DATA_SOURCE,
            Context.MODE_PRIVATE
        )
        // If SharedPreferencesSource was already built with other preferences, this returns that
        // earlier instance rather than one backed by this file.
        sharedPreferencesSource = SharedPreferencesSource.getInstance(sharedPreferences)
    }

    suspend fun putSumoOptionsMap(sumoOptionsMap: HashMap<String, Any>) {
        withContext(dispatcher) {
                // Uses the same "sumoOptionsMap" key that getSumoOptionsMapData reads.
                sharedPreferencesSource.putObject("sumoOptionsMap", (SumoOptionsMapData(sumoOptionsMap)))
        }
    }

    suspend fun getSumoOptionsMapData(): SumoOptionsMapData? {
        // Returns null when nothing has been stored yet.
        return sharedPreferencesSource.getObject<SumoOptionsMapData>("sumoOptionsMap", SumoOptionsMapData::class.java)
    }

    suspend fun deleteAll() {
        withContext(dispatcher) {
            // Empties the whole preferences file behind sharedPreferencesSource, not only the
            // options key.
            sharedPreferencesSource.clear()
        }
    }
}
