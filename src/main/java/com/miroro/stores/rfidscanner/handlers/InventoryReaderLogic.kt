package com.miroro.stores.rfidscanner.handlers

import com.miroro.stores.rfidscanner.data.Tag
import com.miroro.stores.rfidscanner.managers.EventManager
import com.miroro.stores.rfidscanner.util.EpcParser
import com.zebra.rfid.api3.TagData

/**
 * Sends every read without removing duplicates, so the same tag can be reported many times.
 */
class InventoryReaderLogic(private val eventManager: EventManager): IReaderLogic {

    /**
     * Parse tagData for tag and rssi and send the matching inventory scan event
     */
    override fun processTag(tagData: TagData) {
        tagData.tagID ?: return
        val rssi = tagData.peakRSSI
        when (val tag = EpcParser.parse(tagData.tagID)) {
            is Tag.Item -> eventManager.sendInventoryScanItemEvent(tagData.tagID, rssi.toInt(), tag.gtin14)
            is Tag.Asset -> eventManager.sendInventoryScanAssetEvent(tagData.tagID, rssi.toInt(), tag)
            else -> {
                // unparsed GIAI-96 tags are still reported as assets, without details
                if (EpcParser.isGiai96(tagData.tagID)) {
                    eventManager.sendInventoryScanAssetEvent(tagData.tagID, rssi.toInt(), null)
                }
            }
        }
    }
}
