/*
 * Room queries over the config table, made of one-shot suspend reads and writes plus Flow queries
 * that emit again whenever the table changes. addConfig replaces any row with the same configName,
 * so saving works as an upsert.
 */
package com.miroro.sumo.remoteconfig.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ConfigDao {
    @Query("SELECT * FROM config")
    suspend fun getAllConfigs(): List<Config>

    @Query("SELECT * FROM config where configName in (:configName)")
    fun getConfigFlow(vararg configName: String): Flow<List<Config>>

    @Query("SELECT * FROM config")
    fun getAllConfigsFlow(): Flow<List<Config>>

    /**
     * Returns null when no row has that name.
     */
    @Query("SELECT * FROM config where configName in (:configName)")
    suspend fun getConfig(configName: String): Config?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addConfig(config: Config)

    @Query("DELETE FROM config WHERE configName = :configName")
    suspend fun removeConfig(configName: String)

    @Query("Delete From config")
    suspend fun clearTable()
}
