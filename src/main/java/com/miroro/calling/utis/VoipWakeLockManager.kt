/*
 * Keeps screen-waking wake locks for incoming calls, keyed by tag in a concurrent map. A caller
 * creates a tag, acquires under it and later releases it. currentWakeLockTag always holds the tag
 * that was acquired last, so another component can release that lock without knowing the tag.
 */
package com.miroro.calling.utis

import android.content.Context
import android.os.PowerManager
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Wake locks that wake the screen for an incoming call, each under its own tag, taken only when
 * the wake lock setting is on. The lock screen releases the latest one once it shows.
 */
object VoipWakeLockManager {
    private val wakeLocks = ConcurrentHashMap<String, PowerManager.WakeLock>()

    @Volatile
    private var currentWakeLockTag: String? = null

    /**
     * The random UUID gives every call a tag of its own.
     */
    fun generateWakeLockTag(): String = "squiggly:voip_call_${UUID.randomUUID()}"

    fun acquireIfNeeded(context: Context?, tag: String, timeoutMs: Long) {
        // Nothing is acquired, and the current tag is left as it was, when there is no context or
        // the setting is off.
        if (context == null || !CCMConfigUtils.isWakeLockEnabled(context)) return
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        @Suppress("DEPRECATION")
        val wakeLock = powerManager.newWakeLock(
            PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            tag
        )
        // The timeout releases the lock on its own even if release is never called.
        wakeLock.acquire(timeoutMs)
        wakeLocks[tag] = wakeLock
        currentWakeLockTag = tag
    }

    fun getCurrentWakeLockTag(): String? = currentWakeLockTag

    fun release(tag: String) {
        // The isHeld check skips a lock whose timeout has already released it.
        wakeLocks.remove(tag)?.let { if (it.isHeld) it.release() }
        // The current tag is cleared only when it is the tag being released.
        if (currentWakeLockTag == tag) currentWakeLockTag = null
    }

    fun releaseAll(context: Context) {
        // The keys are copied first, because release removes entries from the map during the loop.
        wakeLocks.keys.toList().forEach { release(it) }
    }
}
