/*
 * Implements StorageManager's three operations with Unit-returning overrides that take no
 * arguments.
 */
package com.miroro.diamond.common

class StorageManagerImp : StorageManager{
    override fun read() {
        TODO("Not yet implemented")
    }

    override fun store() {
        TODO("Not yet implemented")
    }

    override fun update() {
        TODO("Not yet implemented")
    }
}
