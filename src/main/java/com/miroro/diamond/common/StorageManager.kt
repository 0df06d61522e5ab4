/*
 * Declares three parameterless, Unit-returning operations, implemented by StorageManagerImp.
 */
package com.miroro.diamond.common

interface StorageManager {
    fun read()

    fun store()

    fun update()
}
