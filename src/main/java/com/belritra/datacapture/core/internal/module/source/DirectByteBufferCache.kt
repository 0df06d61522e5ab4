/*
 * Pools direct ByteBuffers by exact capacity. acquire hands out the most recently released buffer
 * of that capacity, or allocates a new direct one. release returns only direct buffers to the pool
 * and ignores heap buffers.
 */
package com.belritra.datacapture.core.internal.module.source

import java.nio.ByteBuffer
import java.util.WeakHashMap

internal class DirectByteBufferCache {
    private val cache = WeakHashMap<Int, MutableList<ByteBuffer>>()

    fun acquire(capacity: Int): ByteBuffer {
        val buffers = cache[capacity]

        // A reused buffer is returned with whatever position and limit it had when it was
        // released.
        return buffers?.removeLastOrNull() ?: ByteBuffer.allocateDirect(capacity)
    }

    fun release(buffer: ByteBuffer) {
        if (!buffer.isDirect) {
            return
        }

        val buffers = cache.getOrPut(buffer.capacity()) { mutableListOf() }
        buffers.add(buffer)
    }
}
