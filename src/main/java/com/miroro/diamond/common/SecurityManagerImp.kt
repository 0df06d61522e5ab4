/*
 * Standalone SecurityManager implementation; LockAccessManager implements the same interface
 * alongside DeviceManager.
 */
package com.miroro.diamond.common

class SecurityManagerImp : SecurityManager {
    override fun auth() {
        TODO("Not yet implemented")
    }

    override fun decrypt() {
        TODO("Not yet implemented")
    }

    override fun encrypt() {
        TODO("Not yet implemented")
    }
}
