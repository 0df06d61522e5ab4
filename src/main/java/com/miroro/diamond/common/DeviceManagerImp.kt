/*
 * Standalone DeviceManager implementation; LockAccessManager implements the same interface
 * alongside SecurityManager.
 */
package com.miroro.diamond.common

class DeviceManagerImp: DeviceManager {
    override fun register() {
        TODO("Not yet implemented")
    }

    override fun remove() {
        TODO("Not yet implemented")
    }

    override fun update() {
        TODO("Not yet implemented")
    }
}
