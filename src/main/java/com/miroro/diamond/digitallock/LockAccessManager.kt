/*
 * Implements SecurityManager and DeviceManager in one class, so a single instance can be passed
 * wherever either interface is expected; its update override satisfies DeviceManager.
 */
package com.miroro.diamond.digitallock

import com.miroro.diamond.common.DeviceManager
import com.miroro.diamond.common.SecurityManager

class LockAccessManager : SecurityManager, DeviceManager {
    override fun auth() {
        TODO("Not yet implemented")
    }

    override fun decrypt() {
        TODO("Not yet implemented")
    }

    override fun encrypt() {
        TODO("Not yet implemented")
    }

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
