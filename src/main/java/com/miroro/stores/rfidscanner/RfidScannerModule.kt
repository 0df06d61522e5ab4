/*
 * Exposes a handheld RFID wand to JavaScript as an Expo native module, covering setup, connecting,
 * inventory, locating a single tag and status queries. State shared across calls lives in readers,
 * created once by initialize, and readerDevice, set by connect and cleared by disconnect. Most
 * calls check readerDevice first and reject or resolve early when it is missing. Reader events
 * pass through readerEventHandler and triggerEventHandler into readerLogic, and reach JavaScript
 * through eventManager. connect applies fixed baseline settings; each startInventory or
 * startDistancing first applies per-call settings from a WandConfig, and stopInventory undoes the
 * single-tag filtering that startDistancing sets up.
 */
package com.miroro.stores.rfidscanner

import android.os.Build
import android.util.Log

import androidx.core.os.bundleOf

import com.miroro.stores.rfidscanner.data.ConnectionConfig
import com.miroro.stores.rfidscanner.data.WandConfig
import com.miroro.stores.rfidscanner.enums.ReaderMode
import com.miroro.stores.rfidscanner.handlers.ReaderAppearanceEventHandler
import com.miroro.stores.rfidscanner.handlers.ReaderEventHandler
import com.miroro.stores.rfidscanner.handlers.ReaderLogic
import com.miroro.stores.rfidscanner.handlers.ReaderTriggerEventHandler
import com.miroro.stores.rfidscanner.managers.EventManager
import com.miroro.stores.rfidscanner.managers.SoundPoolManager
import com.zebra.rfid.api3.BATCH_MODE
import com.zebra.rfid.api3.BEEPER_VOLUME
import com.zebra.rfid.api3.ENUM_TRANSPORT
import com.zebra.rfid.api3.ENUM_TRIGGER_MODE
import com.zebra.rfid.api3.FILTER_ACTION
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE
import com.zebra.rfid.api3.INVENTORY_STATE
import com.zebra.rfid.api3.MEMORY_BANK
import com.zebra.rfid.api3.OperationFailureException
import com.zebra.rfid.api3.PreFilters
import com.zebra.rfid.api3.RFIDReader
import com.zebra.rfid.api3.ReaderDevice
import com.zebra.rfid.api3.Readers
import com.zebra.rfid.api3.SESSION
import com.zebra.rfid.api3.SL_FLAG
import com.zebra.rfid.api3.START_TRIGGER_TYPE
import com.zebra.rfid.api3.STATE_AWARE_ACTION
import com.zebra.rfid.api3.STOP_TRIGGER_TYPE
import com.zebra.rfid.api3.TARGET
import com.zebra.rfid.api3.TriggerInfo

import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

import java.util.Timer
import kotlin.concurrent.schedule

class RfidScannerModule() : Module() {
  // RFID
  var readers: Readers? = null
  /**
   * The wand currently in use; only connect assigns it and only disconnect clears it, so null
   * means no wand is connected.
   */
  var readerDevice: ReaderDevice? = null

  // Sound
  private val soundPoolManager = SoundPoolManager()

  /**
   * Every event raised by the handlers below is forwarded to JavaScript under its enum constant's
   * name.
   */
  private val eventManager = EventManager { event, data -> sendEvent(event.name, data) }
  /**
   * Built before the two handlers because both take it as a constructor argument;
   * readerEventHandler also needs triggerEventHandler, so this order is required.
   */
  val readerLogic = ReaderLogic(eventManager)
  val triggerEventHandler = ReaderTriggerEventHandler(eventManager, readerLogic)
  val readerEventHandler = ReaderEventHandler(eventManager, readerLogic, triggerEventHandler)

  // Each module class must implement the definition function. The definition consists of components
  // that describes the module's functionality and behavior.
  override fun definition() = ModuleDefinition {
    // Sets the name of the module that JavaScript code will use to refer to the module. Takes a
    // string as an argument.
    // The module will be accessible from `requireNativeModule('RfidScanner')` in JavaScript.
    Name("RfidScanner")

    // Registers every event name eventManager can emit, so sendEvent calls from the handlers are
    // accepted.
    Events(*eventManager.supportedEvents)

    AsyncFunction("initialize") {
      // A repeated call returns early and keeps the first Readers instance and sound setup.
      if (readers != null) {
        Log.w(
          "RFIDSCANS",
          "Initializer was called multiple times; this doesn't directly cause issues, but may indicate a logical flaw.",
        )
        return@AsyncFunction
      }
      // Below Android 14 (UPSIDE_DOWN_CAKE) the Bluetooth transport is chosen explicitly and an
      // appearance handler is attached; from 14 on, the default constructor is used and no
      // appearance handler is attached.
      readers =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
          Readers(appContext.reactContext, ENUM_TRANSPORT.BLUETOOTH).also {
            Readers.attach(ReaderAppearanceEventHandler(eventManager))
          }
        } else {
          Readers()
        }
      // Runs only on the first call, because of the early return above.
      soundPoolManager.initialize(appContext.reactContext)
    }

    AsyncFunction("getAvailableReaders") { promise: Promise -> getAvailableReaders(promise) }

    AsyncFunction("connect") { connectionConfig: ConnectionConfig, promise: Promise -> connect(connectionConfig, promise) }

    AsyncFunction("startInventory") { wandConfig: WandConfig, promise: Promise ->
      val rfidReader = readerDevice?.rfidReader
      if (rfidReader == null) {
        promise.reject("NO_WAND", "No wand connected", null)
        return@AsyncFunction
      }
      try {
        setDynamicConfigs(rfidReader, wandConfig)
        // Whether reading starts now or waits for the trigger depends on the triggers set in
        // setDynamicConfigs: BINNING waits for a press, other modes start immediately.
        rfidReader.Actions.Inventory.perform()
        promise.resolve()
      } catch (e: Throwable) {
        promise.reject("DEFAULT_ERROR", "Could not start inventory", e)
      }
    }

    Function("getReaderMode") {
      // Returns the mode most recently stored by setDynamicConfigs.
      return@Function readerLogic.readerMode
    }

    Function("playSound") { sound: String -> soundPoolManager.play(sound) }

    AsyncFunction("isReaderConnected") { promise: Promise ->
      val rfidReader = readerDevice?.rfidReader
      if (rfidReader == null) {
        promise.resolve(false)
        return@AsyncFunction
      }
      try {
        // Any failure while reading the connection state is reported as not connected rather than
        // as an error.
        promise.resolve(rfidReader.isConnected)
      } catch (e: Throwable) {
        promise.resolve(false)
      }
    }

    AsyncFunction("startDistancing") { epc: String, wandConfig: WandConfig, promise: Promise ->
      val rfidReader = readerDevice?.rfidReader
      if (rfidReader == null) {
        promise.reject("NO_WAND", "No wand connected", null)
        return@AsyncFunction
      }
      try {
        // Clears any previous pre-filters, then adds one that asserts the SL flag only on tags
        // whose EPC matches. Singulation is then limited to SL-asserted tags, so only that tag is
        // located.
        setDynamicConfigs(rfidReader, wandConfig)
        // State-aware pre-filter on the EPC and singulation control
        rfidReader.Actions.PreFilters.apply { deleteAll() }
          .add(
            PreFilters().PreFilter().apply {
              setTagPattern(epc)
              setAntennaID(1.toShort())
              // The pattern is a hex string, 4 bits per character: a 24-character EPC gives a
              // 96-bit pattern.
              setTagPatternBitCount(epc.length * 4)
              // In the EPC bank the tag's EPC follows a 16-bit CRC and a 16-bit PC word, so
              // matching starts at bit 32.
              setBitOffset(32)
              setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC)
              setFilterAction(FILTER_ACTION.FILTER_ACTION_STATE_AWARE)
              StateAwareAction.apply {
                setTarget(TARGET.TARGET_SL)
                setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_ASRT_SL)
              }
            },
          )
        // Singulation control is read, changed and written back for antenna 1; changes to the
        // returned object take effect only through setSingulationControl.
        rfidReader.Config.Antennas.apply {
            getSingulationControl(1).apply {
              Action.apply {
                setPerformStateAwareSingulationAction(true)
                setSLFlag(SL_FLAG.SL_FLAG_ASSERTED)
              }
            }
              .also { setSingulationControl(1, it) }
          }

        rfidReader.Actions.TagLocationing.Perform(epc, null, null)
        promise.resolve()
      } catch (e: Throwable) {
        promise.reject("DEFAULT_ERROR", "Could not start distancing", e)
      }
    }

    AsyncFunction("stopInventory") { promise: Promise ->
      val rfidReader = readerDevice?.rfidReader
      // Unlike startInventory, a missing wand counts as success here, so stopping is safe to call
      // at any time.
      if (rfidReader == null) {
        promise.resolve()
        return@AsyncFunction
      }
      try {
        rfidReader.Actions.Inventory.stop()
        // Undoes the startDistancing setup by removing the EPC pre-filter and, below, returning
        // singulation to all tags, so a later inventory reads every tag again.
        rfidReader.Actions.PreFilters.apply { deleteAll() }

        rfidReader.Config.Antennas.apply {
            getSingulationControl(1).apply {
              Action.apply {
                setPerformStateAwareSingulationAction(false)
                setSLFlag(SL_FLAG.SL_ALL)
              }
            }
              .also { setSingulationControl(1, it) }
          }

        promise.resolve()
      } catch (e: Throwable) {
        promise.reject("DEFAULT_ERROR", "Could not stop inventory", e)
      }
    }

    // Resets the same binning data that connect and disconnect reset.
    Function("clearItems") { readerLogic.resetBinningData() }

    AsyncFunction("disconnect") { promise: Promise ->
      val rfidReader = readerDevice?.rfidReader
      if (rfidReader == null) {
        promise.resolve()
        return@AsyncFunction
      }
      try {
        // A failed stop that throws OperationFailureException does not block disconnecting; other
        // errors reach the outer catch and reject the promise.
        try {
          if (rfidReader.isConnected) {
            rfidReader.Actions.Inventory.stop()
          }
        } catch (e: OperationFailureException) {
          // Ignore
        }
        readerLogic.resetBinningData()
        // Removed before disconnecting so this handler stops receiving events from the released
        // reader.
        rfidReader.Events.removeEventsListener(readerEventHandler)
        rfidReader.disconnect()
        readerDevice = null
        promise.resolve()
      } catch (e: Throwable) {
        promise.reject("DEFAULT_ERROR", "Could not disconnect", e)
      }
    }

    AsyncFunction("getReaderBatteryLevel") { promise: Promise ->
      val rfidReader = readerDevice?.rfidReader?.takeIf { it.isConnected }
      if (rfidReader == null) {
        promise.reject("NO_WAND", "No wand connected", null)
        return@AsyncFunction
      }
      try {
        // The timeout and the battery consumer share one Timer. Whichever runs first cancels it:
        // after 3000 ms the consumer is detached and the promise rejected, while a battery value
        // first resolves it as an Int.
        readerEventHandler.apply {
          // Timeout handling
          Timer().also { timer ->
            timer.schedule(3000) {
                // A late battery event must not settle the rejected promise, nor be swallowed.
                detachBatteryEventConsumer()
                timer.cancel()
                promise.reject("DEFAULT_ERROR", "Could not get battery level", null)
              }
              .also { timeoutTask ->
                // Battery level handling
                attachBatteryEventConsumerOnce(
                  { batteryLevelValue ->
                    timer.cancel()
                    promise.resolve(batteryLevelValue.toInt())
                  }
                )
              }
          }
        }
        // Requested only after the consumer and timer are in place, so a battery event caused by
        // this request already has a consumer to reach.
        rfidReader.Config.getDeviceStatus(true, false, false)
      } catch (e: Throwable) {
        promise.reject("DEFAULT_ERROR", "Could not get battery level", e)
      }
    }

    AsyncFunction("getReaderMetadata") { promise: Promise ->
      val rfidReader = readerDevice?.rfidReader?.takeIf { it.isConnected }
      if (rfidReader == null) {
        promise.reject("NO_WAND", "No wand connected", null)
        return@AsyncFunction
      }
      try {
        // The three capability fields are read into a Bundle, which JavaScript receives as an
        // object.
        val metadata =
          bundleOf(
            "serialNumber" to rfidReader.ReaderCapabilities.serialNumber,
            "model" to rfidReader.ReaderCapabilities.modelName,
            "firmwareVersion" to rfidReader.ReaderCapabilities.firwareVersion,
          )
        promise.resolve(metadata)
      } catch (e: Throwable) {
        promise.reject("DEFAULT_ERROR", "Could not get reader metadata", e)
      }
    }
  }

  /**
   * Resolves with a list of bundles, where serial is the device name and readerId its address. A
   * connected current wand is the only entry; otherwise every reader the API reports is listed.
   * initialize must have run first, otherwise readers!! throws and onFailure rejects the promise.
   */
  fun getAvailableReaders(promise: Promise) {
    kotlin
        .runCatching {
            // Use the connected reader if there is one, otherwise list all available readers
            val connectedReaders =
                readerDevice?.takeIf { it.rfidReader.isConnected }
                    ?.let { listOf(it) }
                    ?: readers!!.GetAvailableRFIDReaderList()
            val readerList =
                connectedReaders.map {
                    bundleOf(
                        "serial" to it.name,
                        "readerId" to it.address,
                        "isActive" to it.rfidReader.isConnected
                    )
                }
            promise.resolve(readerList)
        }
        .onFailure { promise.reject("DEFAULT_ERROR", "Unable to create wand list", it) }
  }

  /**
   * Matches the requested readerId against reader addresses. A reader that is already connected is
   * stopped, unhooked and disconnected before connecting again, so the session starts fresh with
   * baseline settings.
   */
  fun connect(connectionConfig: ConnectionConfig, promise: Promise) {
    kotlin
        .runCatching {
          // Find the reader with the same MAC
          val readerWithMac =
              readers!!.GetAvailableRFIDReaderList().firstOrNull {
                it.address == connectionConfig.readerId
              }
          // If not found, reject
          if (readerWithMac != null) {
            // Reset the binning data for wand
            readerLogic.resetBinningData()
            // Connect with wand
            if (readerWithMac.rfidReader.isConnected) {
              // stop inventory and disconnect
              readerWithMac.rfidReader.Actions.Inventory.stop()
              readerWithMac.rfidReader.Events.removeEventsListener(readerEventHandler)
              readerWithMac.rfidReader.disconnect()
            }
            // connects
            readerWithMac.rfidReader.connect()
            // set reader object
            readerDevice = readerWithMac
            // set reader object to different classes
            readerEventHandler.readerDevice = readerWithMac
            // Sets the hold window to half the tap window: a triggerTapWindow of 400 gives a hold
            // window of 200 and a double-tap window of 400.
            triggerEventHandler.triggerHoldWindowMs = connectionConfig.triggerTapWindow / 2
            triggerEventHandler.triggerDoubleTapWindowMs = connectionConfig.triggerTapWindow
            // set initial settings after connecting
            setInitialConfigs(readerWithMac.rfidReader)
            // resolve with the MAC address and serial number
            promise.resolve(
                bundleOf("macAddress" to connectionConfig.readerId, "serial" to readerWithMac.serialNumber))
          } else {
            // Covers a readerId that matches no listed reader; other failures are rejected by
            // onFailure as DEFAULT_ERROR.
            promise.reject("NO_MATCHING_READER", "No reader with MAC address", null)
          }
        }
        .onFailure { promise.reject("DEFAULT_ERROR", "Unable to connect with wand", it) }
  }

  /**
   * Baseline applied once per connect: no pre-filters, session S1 with inventory state A, all tags
   * singulated, RF mode index 0 and tari 0 on antenna 1, then the listener and event types.
   * setDynamicConfigs later overrides power and triggers for each run.
   */
  fun setInitialConfigs(rfidReader: RFIDReader) {
    rfidReader.Actions.PreFilters.apply { deleteAll() }

    rfidReader.Config.apply {
      setUniqueTagReport(false)
      // Set trigger mode
      setTriggerMode(ENUM_TRIGGER_MODE.RFID_MODE, false)
      setBeeperVolume(BEEPER_VOLUME.QUIET_BEEP)
      setBatchMode(BATCH_MODE.DISABLE)
    }

    // Inventory singulation control defaults
    rfidReader.Config.Antennas.apply {
        getSingulationControl(1).apply {
          setSession(SESSION.SESSION_S1)
          Action.apply {
            setPerformStateAwareSingulationAction(false)
            setInventoryState(INVENTORY_STATE.INVENTORY_STATE_A)
            setSLFlag(SL_FLAG.SL_ALL)
          }
        }
          .also { setSingulationControl(1, it) }
      }

    // RF mode and tari defaults
    rfidReader.Config.Antennas.apply {
        getAntennaRfConfig(1).apply {
          setrfModeTableIndex(0)
          setTari(0)
        }
          .also { setAntennaRfConfig(1, it) }
      }

    rfidReader.Events.apply {
      // Pairs with the removeEventsListener calls in connect and disconnect.
      addEventsListener(readerEventHandler)
      setBatteryEvent(true)
      setHandheldEvent(true)
      setAttachTagDataWithReadEvent(false)
      setReaderDisconnectEvent(true)
      setTagReadEvent(true)
      setInventoryStopEvent(true)
      setInventoryStartEvent(true)
    }
  }

  /**
   * Runs before each inventory or distancing run. An RSSI threshold left null in wandConfig keeps
   * the value readerLogic already holds.
   */
  private fun setDynamicConfigs(rfidReader: RFIDReader, wandConfig: WandConfig) {
    // Mode
    readerLogic.readerMode = wandConfig.readerType

    // Min RSSI item value
    wandConfig.minAllowedRssiForItem?.let { readerLogic.setMinItemRssiValue(it.toInt()) }

    // Min RSSI container value
    wandConfig.minAllowedRssiForContainer?.also {
      readerLogic.setMinContainerRssiValue(it.toInt())
    }

    // Inventory power based on wandConfig

    rfidReader.Config.Antennas.apply {
        // wandPower is applied as a transmit power index on antenna 1, not as a power value.
        getAntennaRfConfig(1).apply { setTransmitPowerIndex(wandConfig.wandPower) }
          .also { setAntennaRfConfig(1, it) }
      }

    //////////////////////////////////////////////////////////////
    ///  Trigger Info ///////////////////////////////////////////
    ////////////////////////////////////////////////////////////

    val triggerInfo =
      TriggerInfo().apply {
        // In BINNING mode the reader starts on trigger press and stops on release with timeout 0;
        // every other mode uses immediate start and stop triggers.
        if (wandConfig.readerType === ReaderMode.BINNING) {
          StartTrigger.apply {
            setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD)
            Handheld.apply {
              setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED)
            }
          }
          StopTrigger.apply {
            setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT)
            Handheld.apply {
              setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED)
              setHandheldTriggerTimeout(0)
            }
          }
        } else {
          StartTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE)
          StopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE)
        }
      }

    rfidReader.Config.apply {
      // TriggerInfo only holds the start and stop triggers built above; they take effect on the
      // reader through these two setters.
      setStartTrigger(triggerInfo.StartTrigger)
      setStopTrigger(triggerInfo.StopTrigger)
    }
  }
}
