/*
 * Builds a Bundle payload for each kind of scanner event and passes it to the injected
 * EventEmitter, keeping no other state. Key naming differs by event. Trigger, asset and item scan
 * payloads use their own key sets, while inventory payloads use lowercase keys and a "type" field
 * of "asset" or "item". supportedEvents exposes the names of every Event entry.
 */
package com.miroro.stores.rfidscanner.managers

import android.os.Bundle
import androidx.core.os.bundleOf
import com.miroro.stores.rfidscanner.data.BinningItem
import com.miroro.stores.rfidscanner.data.Tag
import com.miroro.stores.rfidscanner.enums.AssetType
import com.miroro.stores.rfidscanner.enums.Event
import com.miroro.stores.rfidscanner.enums.TriggerAction
import java.util.Locale

class EventManager(private val eventEmitter: EventEmitter) {
    /**
     * Computed once at construction, in the declaration order of Event.
     */
    val supportedEvents = Event.entries.map { it.name }.toTypedArray()

    fun sendTriggerEvent(triggerAction: TriggerAction) {
        // The TriggerAction enum value itself is stored, not its name.
        eventEmitter.sendEvent(Event.TRIGGER_EVENT, bundleOf("action" to triggerAction))
    }

    fun sendBatteryEvent(batteryLevel: Int) {
        eventEmitter.sendEvent(Event.BATTERY_EVENT, bundleOf("level" to batteryLevel))
    }

    /**
     * TAG_SCHEME is fixed to GIAI-96 for assets, whatever the EPC.
     */
    fun sendAssetScanEvent(id: String, epc: String, rssi: Int, assetType: AssetType) {
        eventEmitter.sendEvent(
            Event.ASSET_SCAN_EVENT,
            bundleOf(
                "ID" to id,
                "EPC" to epc,
                "RSSI" to rssi,
                "TYPE" to assetType,
                "TAG_SCHEME" to "GIAI-96"
            )
        )
    }

    /**
     * Each item becomes its own bundle under "items", so an empty list still sends the event with
     * an empty list.
     */
    fun sendItemScanEvent(items: List<BinningItem>) {
        val itemBundles = items.map {
            bundleOf(
                "GTIN14" to it.gtin14,
                "EPC" to it.epc,
                "RSSI" to it.rssi,
                "TAG_SCHEME" to "SGTIN-96"
            )
        }

        eventEmitter.sendEvent(Event.ITEM_SCAN_EVENT, bundleOf("items" to itemBundles))
    }

    fun sendInventoryScanAssetEvent(epc: String, rssi: Int, asset: Tag.Asset?) {
        // When the asset is unknown, "meta" is still present with a null value. Lowercasing with
        // Locale.ENGLISH keeps the result independent of the device locale.
        val meta = if (asset != null) bundleOf("type" to asset.type.value.lowercase(Locale.ENGLISH), "id" to asset.id) else null
        val data = bundleOf("type" to "asset", "epc" to epc, "rssi" to rssi, "meta" to meta)

        eventEmitter.sendEvent(Event.INVENTORY_SCAN_EVENT, data)
    }

    fun sendInventoryScanItemEvent(epc: String, rssi: Int, gtin14: String) {
        val data = bundleOf("type" to "item", "gtin" to gtin14, "epc" to epc, "rssi" to rssi)
        eventEmitter.sendEvent(Event.INVENTORY_SCAN_EVENT, data)
    }

    fun sendTagDistanceChangeEvent(distance: Int) {
        eventEmitter.sendEvent(Event.TAG_DISTANCE_CHANGE, bundleOf("distance" to distance))
    }

    /**
     * Events without a payload send the shared empty Bundle.
     */
    fun sendReaderAppearedEvent() {
        eventEmitter.sendEvent(Event.READER_APPEARED, Bundle.EMPTY)
    }

    fun sendReaderDisappearedEvent() {
        eventEmitter.sendEvent(Event.READER_DISAPPEARED, Bundle.EMPTY)
    }

    fun sendReaderDisconnectedEvent() {
        eventEmitter.sendEvent(Event.READER_DISCONNECTED, Bundle.EMPTY)
    }

    fun sendItemScanCountEvent() {
        eventEmitter.sendEvent(Event.ITEM_SCAN_COUNT_EVENT, Bundle.EMPTY)
    }
}
