/*
 * Defines the single entry point that each reader mode uses to handle one read tag.
 */
package com.miroro.stores.rfidscanner.handlers

import com.zebra.rfid.api3.TagData

interface IReaderLogic {
    fun processTag(tagData: TagData)
}
