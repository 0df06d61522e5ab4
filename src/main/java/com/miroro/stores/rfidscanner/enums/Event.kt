/*
 * Names the events the scanner emits, covering trigger, battery, scan, distance and reader
 * presence changes.
 */
package com.miroro.stores.rfidscanner.enums

enum class Event {
    TRIGGER_EVENT,
    BATTERY_EVENT,
    ASSET_SCAN_EVENT,
    ITEM_SCAN_EVENT,
    INVENTORY_SCAN_EVENT,
    TAG_DISTANCE_CHANGE,
    READER_APPEARED,
    READER_DISAPPEARED,
    READER_DISCONNECTED,
    ITEM_SCAN_COUNT_EVENT
}
