/*
 * Declares three parameterless, Unit-returning operations, implemented by DeviceManagerImp and
 * LockAccessManager.
 */
package com.miroro.diamond.common

interface DeviceManager {
    fun register()

    fun remove()

    fun update()
}
