/*
 * Relays the SDK's reader-appeared and reader-disappeared callbacks to the event manager as
 * events, without passing on which device changed.
 */
package com.miroro.stores.rfidscanner.handlers

import com.miroro.stores.rfidscanner.managers.EventManager
import com.zebra.rfid.api3.ReaderDevice
import com.zebra.rfid.api3.Readers

class ReaderAppearanceEventHandler(private val eventManager: EventManager): Readers.RFIDReaderEventHandler {
    override fun RFIDReaderAppeared(readerDevice: ReaderDevice) {
        eventManager.sendReaderAppearedEvent()
    }

    override fun RFIDReaderDisappeared(readerDevice: ReaderDevice) {
        eventManager.sendReaderDisappearedEvent()
    }
}
