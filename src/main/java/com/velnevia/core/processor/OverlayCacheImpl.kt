/*
 * Keeps a count-capped LruCache of arbitrary keys and values. putValue makes room before it
 * inserts, and clearCache raises the shared isUpdating flag so that writes arriving during
 * eviction are dropped.
 */
package com.velnevia.core.processor

import android.util.LruCache

import java.util.concurrent.atomic.AtomicBoolean

class OverlayCacheImpl(private val maxEntries: Int) : LruCache<Any, Any>(maxEntries) {
    private val isUpdating = AtomicBoolean(false)

    fun putValue(thresholdValue: Any, eventNameAndTime: Any) {
            // Writes are ignored while the cache is being cleared
            if (isUpdating.get()) return
            // With sizeOf not overridden, each entry counts as one. At capacity, a key that is
            // already present is removed and then reinserted; otherwise trimming evicts the eldest
            // entry (for example, with A, B and C full, putting D drops A).
            if (size() == maxEntries) {
                if (get(thresholdValue) != null) {
                    remove(thresholdValue)
                } else {
                    removeEntry()
                }
            }
            put(thresholdValue, eventNameAndTime)
    }

    private fun removeEntry() {
        val trimToSize = maxSize() - 1
        trimToSize(trimToSize)
    }

    fun clearAll() {
        evictAll()
    }

    fun clearCache() {
        isUpdating.set(true)
        clearAll()
        isUpdating.set(false)
    }
}
