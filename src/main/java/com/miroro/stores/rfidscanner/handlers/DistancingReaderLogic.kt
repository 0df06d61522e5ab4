/*
 * In distancing mode, forwards the relative distance of every read, truncated to an Int, as a
 * distance-change event with no filtering.
 */
package com.miroro.stores.rfidscanner.handlers

import com.miroro.stores.rfidscanner.managers.EventManager
import com.zebra.rfid.api3.TagData

class DistancingReaderLogic(private val eventManager: EventManager): IReaderLogic {
    override fun processTag(tagData: TagData) {
        eventManager.sendTagDistanceChangeEvent(tagData.LocationInfo.relativeDistance.toInt())
    }
}
