/*
 * Receives the Zebra SDK's status and read callbacks for one reader. Status events take one of
 * three routes: battery levels go either to a one-shot consumer or out as a battery event,
 * disconnections become a disconnect event, and handheld trigger events go to the trigger handler.
 * On each read notification it fetches up to 100 buffered tags from readerDevice and passes each
 * one to readerLogic. For that reason, readerDevice must be set before any reads arrive.
 */
package com.miroro.stores.rfidscanner.handlers

import com.miroro.stores.rfidscanner.managers.EventManager
import com.zebra.rfid.api3.ReaderDevice
import com.zebra.rfid.api3.RfidEventsListener
import com.zebra.rfid.api3.RfidReadEvents
import com.zebra.rfid.api3.RfidStatusEvents
import com.zebra.rfid.api3.STATUS_EVENT_TYPE

class ReaderEventHandler(private val eventManager: EventManager, private val readerLogic: ReaderLogic, private val triggerEventHandler: ReaderTriggerEventHandler):
    RfidEventsListener {
    private var batteryEventConsumerBlock: ((Int) -> Unit)? = null
    var readerDevice: ReaderDevice? = null

    /**
     * Replaces any consumer that is still pending. The next battery event goes to this block
     * instead of the event manager, and then the block is detached.
     */
    fun attachBatteryEventConsumerOnce(block: (Int) -> Unit) {
        batteryEventConsumerBlock = block
    }

    fun detachBatteryEventConsumer() {
        batteryEventConsumerBlock = null
    }

    override fun eventStatusNotify(event: RfidStatusEvents) {
        val eventType = event.StatusEventData.statusEventType
        if (eventType == STATUS_EVENT_TYPE.BATTERY_EVENT) {
            val batteryEvent = event.StatusEventData.BatteryData.level
            // a one-shot consumer takes the level instead of the event
            val consumerBlock = batteryEventConsumerBlock
            if (consumerBlock != null) {
                consumerBlock(batteryEvent)
                detachBatteryEventConsumer()
            } else {
                eventManager.sendBatteryEvent(batteryEvent)
            }
        } else if (eventType == STATUS_EVENT_TYPE.DISCONNECTION_EVENT) {
            eventManager.sendReaderDisconnectedEvent()
        } else if (eventType == STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
            val triggerEvent = event.StatusEventData.HandheldTriggerEventData.handheldEvent
            triggerEventHandler.handleTriggerAction(triggerEvent)
        }
    }

    override fun eventReadNotify(e: RfidReadEvents) {
        // Reads that arrive before readerDevice is set, or while it has no RFID reader, are
        // dropped without being processed.
        val rfidReader = readerDevice?.rfidReader ?: return
        val readTags = rfidReader.Actions?.getReadTags(100) ?: return
        for(data in readTags) {
            readerLogic.processTag(data)
        }
    }
}
