/*
 * Declares three parameterless, Unit-returning operations, implemented by SecurityManagerImp and
 * LockAccessManager.
 */
package com.miroro.diamond.common

interface SecurityManager {
    fun auth()

    fun decrypt()

    fun encrypt()
}
