/*
 * Routes each scanned tag to one of three mode-specific handlers chosen by the current readerMode,
 * and forwards the RSSI thresholds and the reset and flush requests to the binning handler. All
 * three handlers are built once and share the EventManager passed in. readerMode must be set
 * before tags arrive, since tags processed while it is UNKNOWN are dropped.
 */
package com.miroro.stores.rfidscanner.handlers

import com.miroro.stores.rfidscanner.enums.ReaderMode
import com.miroro.stores.rfidscanner.managers.EventManager
import com.zebra.rfid.api3.TagData

class ReaderLogic(eventManager: EventManager) {
    private val binningReaderLogic = BinningReaderLogic(eventManager)
    private val inventoryReaderLogic = InventoryReaderLogic(eventManager)
    private val distancingReaderLogic = DistancingReaderLogic(eventManager)

    var readerMode = ReaderMode.UNKNOWN

    /**
     * The RSSI thresholds reach only the binning handler, so they have no effect in inventory or
     * distancing mode.
     */
    fun setMinContainerRssiValue(value: Int) {
        binningReaderLogic.minContainerRssiValue = value
    }

    fun setMinItemRssiValue(value: Int) {
        binningReaderLogic.minItemRssiValue = value
    }

    fun processTag(tagData: TagData) {
        val logic: IReaderLogic? = when (readerMode) {
            ReaderMode.BINNING -> binningReaderLogic
            ReaderMode.INVENTORY -> inventoryReaderLogic

            ReaderMode.DISTANCING -> {
                // Distancing mode uses inventory logic until the tag contains location data then it
                // uses distancing logic.
                if (tagData.isContainsLocationInfo) {
                    distancingReaderLogic
                } else {
                    inventoryReaderLogic
                }
            }

            // A null result makes the safe call below skip the tag.
            ReaderMode.UNKNOWN -> null
        }

        logic?.processTag(tagData)
    }

    fun resetBinningData() {
        binningReaderLogic.reset()
    }

    /**
     * Does nothing outside binning mode.
     */
    fun flushBinningData() {
        if (readerMode == ReaderMode.BINNING) {
            binningReaderLogic.publishItems()
        }
    }
}
