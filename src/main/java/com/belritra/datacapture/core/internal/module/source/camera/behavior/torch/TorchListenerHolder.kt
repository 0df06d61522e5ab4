/*
 * Keeps torch listeners in copy-on-write sets, so notification iterates a snapshot while listeners
 * are added or removed. addListener and removeListener touch only the weak set, so registering
 * does not keep a listener alive.
 */
package com.belritra.datacapture.core.internal.module.source.camera.behavior.torch

import com.belritra.datacapture.core.source.TorchListener

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

class TorchListenerHolder : TorchListenerRegistry {

    override val listeners = CopyOnWriteArraySet<TorchListener>()
    override val weakListeners = CopyOnWriteArraySet<WeakReference<TorchListener>>()

    override fun removeListener(listener: TorchListener) {
        // The matches are collected into a separate list before removal, and every weak reference
        // whose referent equals the listener is dropped.
        weakListeners.filter { it.get() == listener }
            .onEach {
                weakListeners.remove(it)
            }
    }

    override fun addListener(listener: TorchListener) {
        // WeakReference does not override equals, so the set alone would not catch duplicates; the
        // check compares referents instead.
        if (weakListeners.any { it.get() == listener }) {
            return // Listener is already in the list of listeners.
        }
        weakListeners.add(WeakReference(listener))
    }
}
