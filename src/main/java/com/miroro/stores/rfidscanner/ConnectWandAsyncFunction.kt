package com.miroro.stores.rfidscanner

import androidx.core.os.bundleOf

import com.miroro.stores.rfidscanner.data.ConnectionConfig

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.ModuleDefinitionBuilder

class ConnectWandAsyncFunction (
    private val builder: ModuleDefinitionBuilder,
    private val module: RfidScannerModule
) : (Array<Any?>, Promise) -> Unit {
  override fun invoke(args: Array<Any?>,promise: Promise) {
    val config = args[0] as ConnectionConfig
    kotlin
        .runCatching {
          // Find the reader with the same MAC
          val readerWithMac =
              module.readers.GetAvailableRFIDReaderList().firstOrNull {
                // Matches on readerId, which is compared against the reader address (the MAC);
                // only the first match is used.
                it.address == config.readerId
              }
          // If not found, reject
          if (readerWithMac != null) {
            // Reset the binning data for wand
            module.readerLogic.resetBinningData()
            // Connect with wand
            if (readerWithMac.rfidReader.isConnected) {
              // stop inventory and disconnect
              readerWithMac.rfidReader.Actions.Inventory.stop()
              // An already connected reader is stopped and disconnected first, so connect starts
              // from a fresh session.
              readerWithMac.rfidReader.disconnect()
            }
            // connects
            readerWithMac.rfidReader.connect()
            // set reader object
            module.readerDevice = readerWithMac
            // set reader object to different classes
            module.readerEventHandler.setReaderDevice(readerWithMac)
            // Hold window is half the tap window, e.g. a 400 ms triggerTapWindow gives 200 ms hold
            // and 400 ms double-tap; integer division drops any odd millisecond.
            module.triggerEventHandler.setTriggerHoldWindowMs(config.triggerTapWindow / 2)
            module.triggerEventHandler.setTriggerDoubleTapWindowMs(config.triggerTapWindow)
            // set initial settings after connecting
            module.setInitialConfigs(readerWithMac.rfidReader)
            // resolve with the MAC address and serial number
            promise.resolve(
                bundleOf("macAddress" to config.readerId, "serial" to readerWithMac.serialNumber))
          } else {
            // No exception is thrown here, so this specific rejection is not replaced by the
            // DEFAULT_ERROR one.
            promise.reject("NO_MATCHING_READER", "No reader with MAC address", null)
          }
        }
        .onFailure { promise.reject("DEFAULT_ERROR", "Unable to connect with wand", it) }
  }
}
