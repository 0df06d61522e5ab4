/*
 * Lazily builds one T from the first argument passed to getInstance, using double-checked locking;
 * a volatile read skips the lock once the instance exists, and any later argument is ignored.
 */
package com.miroro.diamond.barcode.view.utils

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {

    private var creator:     ((A) -> T)? = creator
    @Volatile private var instance: T?   = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                creator  = null
                created
            }
        }
    }
}
