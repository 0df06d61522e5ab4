package com.wm.wmscanner.util;

import android.util.LruCache;

/**
 * LRU cache used to throttle repeated values per key by their last accepted timestamp.
 */
public class LruCacheImpl<K, V> extends LruCache<K, V> {

    private final int maxEntries;

    public LruCacheImpl(final int maxEntries) {
        super(maxEntries);
        this.maxEntries = maxEntries;
    }

    /**
     * Puts a value; when the cache is full, first frees a slot.
     *
     * @param key       - key value of element need to replace
     * @param value     - value need to replace for the key
     * @param valueBool - "true" to remove the given key to free the slot, "false" to evict the least recently used entry
     */
    public void putValue(final K key, final V value, boolean valueBool) {
        // Frees one slot before a put only when the cache is exactly full.
        if (size() == maxEntries) {
            if (valueBool) {
                remove(key);
            } else {
                removeEntry();
            }
        }
        put(key, value);
    }

    /**
     * Returns true and stores the new timestamp when the key is new or at least throttleInterval
     * has passed; e.g. last 1000, now 1700, interval 700 gives true. Values must be Long, or the
     * casts throw.
     */
    public boolean getCachedValue(final K key, final V expectedTimestamp, final Long throttleInterval) {
        final Long lastKnownTimestamp = (Long) get(key);
        if (lastKnownTimestamp == null || (Long) expectedTimestamp - lastKnownTimestamp >= throttleInterval) {
            // A key already present is removed and added again, so other entries are not evicted.
            putValue(key, expectedTimestamp, lastKnownTimestamp != null);
            return true;
        }
        return false;
    }

    public void removeEntry() {
        // Shrinks to one under capacity, evicting the least recently used entry.
        trimToSize(this.maxSize() - 1);
    }
}
