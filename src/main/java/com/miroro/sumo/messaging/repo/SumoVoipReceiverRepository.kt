/*
 * Contract to save, read and clear one stored broadcast receiver intent.
 */
package com.miroro.sumo.messaging.repo

interface SumoVoipReceiverRepository {
    suspend fun add(broadcastReceiverIntent: String): Result<Boolean>
    fun get(): String?
    suspend fun deleteAll(): Result<Unit>
}
