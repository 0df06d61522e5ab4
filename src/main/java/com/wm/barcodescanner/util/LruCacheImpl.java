/*
 * Remembers the last time each key was seen, in an Android LruCache capped at maxEntries entries,
 * so that repeats inside a time window can be dropped. getCachedValue decides and records, and
 * putValue keeps the cap. The values must be Long timestamps.
 */
package com.wm.barcodescanner.util;

import android.util.LruCache;

public class LruCacheImpl<K, V> extends LruCache<K, V> {

    private final int maxEntries;

    public LruCacheImpl(final int maxEntries) {
        super(maxEntries);
        this.maxEntries = maxEntries;
    }

    /**
     * When the cache is full, an existing key is removed first so that no other entry is evicted;
     * a new key evicts the least recently used entry.
     */
    public void putValue(final K key, final V value, boolean isEntryAvailable) {
        if (size() == maxEntries) {
            if (isEntryAvailable) {
                remove(key);
            } else {
                removeEntry();
            }
        }
        put(key, value);
    }

    /**
     * Example with a threshold of 2000: stored 10000 and value 11500 gives false and keeps 10000;
     * value 12000 gives true and stores 12000.
     */
    public boolean getCachedValue(final K key, final V value, final Long thresholdTime) {
        final Long lastScannedTime = (Long) get(key);
        if (lastScannedTime == null || (Long) value - lastScannedTime >= thresholdTime) {
            putValue(key, value, lastScannedTime == null ? false : true);
            return true;
        } else {
            return false; // Barcode with same value is already existing within threshold time
        }
    }

    public void removeEntry() {
        trimToSize(maxSize() - 1);
    }
}
