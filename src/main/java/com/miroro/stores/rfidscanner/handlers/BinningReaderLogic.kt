/*
 * Filters binning-mode tag reads by signal strength and reports each EPC at most once until reset
 * is called. Items at or above the item floor trigger a count event at once and are buffered until
 * publishItems sends the whole batch. Assets at or above the container floor are sent immediately.
 * Publishing empties the buffer but not the seen-EPC set, so only reset lets an EPC be reported
 * again.
 */
package com.miroro.stores.rfidscanner.handlers

import android.util.Log

import com.miroro.stores.rfidscanner.data.BinningItem
import com.miroro.stores.rfidscanner.data.Tag
import com.miroro.stores.rfidscanner.managers.EventManager
import com.miroro.stores.rfidscanner.util.EpcParser
import com.zebra.rfid.api3.TagData

class BinningReaderLogic(private val eventManager: EventManager): IReaderLogic {

    /**
     * RSSI values are negative, so a higher floor is stricter. For example, with -50 a read at -45
     * passes and a read at -60 is dropped.
     */
    var minItemRssiValue = -50
    var minContainerRssiValue = -50

    // EPCs already reported; cleared only by reset()
    private val emittedEpcs = mutableSetOf<String>()

    private var itemsRead = mutableListOf<BinningItem>() //only used in binning

    fun reset() {
        Log.d("RFIDSCANS", "Emitted scan list reset")
        emittedEpcs.clear()
    }

    fun publishItems() {
        eventManager.sendItemScanEvent(itemsRead)
        // A new list is assigned instead of clearing the old one, so the list already passed to
        // sendItemScanEvent is not emptied afterwards.
        itemsRead = mutableListOf()
    }

    override fun processTag(tagData: TagData) {

        tagData.tagID ?: return
        val rssi = tagData.peakRSSI

        if (emittedEpcs.contains(tagData.tagID)) {
            return
        }

        when (val tag = EpcParser.parse(tagData.tagID)) {
            is Tag.Item -> {
                // A read below the floor is not added to emittedEpcs, so a later, stronger read of
                // the same EPC can still be accepted.
                if (rssi >= minItemRssiValue) {
                    emittedEpcs.add(tagData.tagID)
                    eventManager.sendItemScanCountEvent()
                    itemsRead.add(BinningItem(tag.gtin14, tagData.tagID, rssi.toInt()))
                }
            }
            is Tag.Asset -> {
                if (rssi >= minContainerRssiValue) {
                    emittedEpcs.add(tagData.tagID)
                    eventManager.sendAssetScanEvent(tag.id, tagData.tagID, rssi.toInt(), tag.type)
                }
            }
            else -> return
        }
    }
}
