package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_SetRegulatory;
import com.zebra.ASCII_SDK.Command_SetStartTrigger;
import com.zebra.ASCII_SDK.Command_SetStopTrigger;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_ID;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_TYPE;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.ResponseMsg;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

class ProtocolASCII extends ProtocolAbstract {
    protected static boolean syncReadWait = false;
    protected static boolean syncWriteWait = false;
    protected static boolean syncLockWait = false;
    protected static boolean syncKillWait = false;
    protected static boolean syncBlockWriteWait = false;
    protected static boolean syncBlockEraseWait = false;
    protected static boolean syncBlockPermaLockWait = false;

    private static Command_SetStopTrigger setStopTrigger = new Command_SetStopTrigger();
    private static Command_SetStartTrigger setStartTrigger = new Command_SetStartTrigger();
    private static Boolean restoreTriggers = false;
    private static boolean prefilterCheck = false; //Disable prefilter Check

    private BlockingQueue<IMsg> responseStatusMessages = new LinkedBlockingQueue<IMsg>();
    private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<Object>();
    private BlockingQueue<Object> wifiResponseMsgQueue = new LinkedBlockingQueue<Object>();
    private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(120000);

    private Integer HHeventData = null;
    private Integer HHeventType = null;
    private BATCH_MODE_EVENT BMeventData = null;
    private OPERATION_END_SUMMARY operation_end_summary = null;
    private POWER_EVENT power_event = null;
    private BATTERY_EVENT battery_event = null;
    private CRADLE_EVENT cradle_event = null;
    private DISCONNECTION_EVENT_DATA disconnect_event = null;
    private WPA_EVENT wpa_event = null;
    private TEMPERATURE_ALARM_DATA temperature_event = null;
    private Object lockEventData = new Object();

    private boolean internalAccessOperation = false;
    private Boolean stopEventAccessWait = null;
    private Object stopEventAccess = new Object();
    private boolean firstStartEvent = false;

    private INFO_EVENT info_event = null;

    /**
     * Reads the current start and stop trigger settings into the static command objects so they
     * can be sent back later by the restore path. Both replies are always read, even when the
     * first fails, so no status reply is left behind for the next caller; the first failure is
     * what is returned.
     */
    private RFIDResults storeOrignalTriggerSettings() {
        try {
            sendCommand(COMMAND_TYPE.COMMAND_SETSTARTTRIGGER, CONFIG_TYPE.CURRENT);
            sendCommand(COMMAND_TYPE.COMMAND_SETSTOPTRIGGER, CONFIG_TYPE.CURRENT);
        } catch (IOException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in fetching starttrigger settings", e);
            return RFIDResults.RFID_COMM_SEND_ERROR;
        }
        RFIDResults result = GetStatus("SetStartTrigger", setStartTrigger);
        if (result == RFIDResults.RFID_API_SUCCESS) {
            result = GetStatus("SetStopTrigger", setStopTrigger);
        } else {
            //Still read the stop trigger status
            GetStatus("SetStopTrigger", setStopTrigger);
        }
        return result;
    }

    /**
     * With restore false, sends a start trigger that starts immediately, runs once and ignores the
     * handheld trigger, and marks restoreTriggers; with restore true, resends the settings saved
     * by storeOrignalTriggerSettings. Send failures are only logged.
     */
    private void sendStartTriggerCommand(boolean restore) {
        if (!restore) {
            Command_SetStartTrigger startTriggerCommand = new Command_SetStartTrigger();
            startTriggerCommand.setStartDelay(0);
            startTriggerCommand.setNoRepeat(true);
            startTriggerCommand.setRepeat(false);
            startTriggerCommand.setIgnoreHandHeldTrigger(true);
            startTriggerCommand.setStartOnHandHeldTrigger(false);
            try {
                sendCommand(startTriggerCommand);
                restoreTriggers = true;
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending starttrigger command", e);
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        } else {
            try {
                sendCommand(setStartTrigger);
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }

    /**
     * With restore false, sends a stop trigger that ends on stopTimeout or after one access, with
     * tag count and inventory count stop disabled; with restore true, resends the saved stop
     * settings. restoreTriggers is set only when the override send succeeds.
     */
    private void sendStopTriggerCommand(boolean restore, int stopTimeout) {
        if (!restore) {
            Command_SetStopTrigger stopTriggerCommand = new Command_SetStopTrigger();
            stopTriggerCommand.setStopOnHandHeldTrigger(false);
            stopTriggerCommand.setEnableStopOntagcount(false);
            stopTriggerCommand.setDisableStopOntagcount(true);
            stopTriggerCommand.setStopTagCount(0);
            stopTriggerCommand.setEnableStopOnTimeout(true);
            stopTriggerCommand.setDisableStopOnTimeout(false);
            stopTriggerCommand.setEnableStopOnInventoryCount(false);
            stopTriggerCommand.setDisableStoponInventoryCount(true);
            stopTriggerCommand.setStopTimeout(stopTimeout);
            stopTriggerCommand.setStopInventoryCount(0);
            stopTriggerCommand.setenableStopOnAccessCount(true);
            stopTriggerCommand.setStopAccessCount(1);

            try {
                sendCommand(stopTriggerCommand);
                restoreTriggers = true;
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending stoptrigger command", e);
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        } else {
            try {
                sendCommand(setStopTrigger);
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }

    @Override
    public RFIDResults Connect(String ties, int maxEventQSize) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "Connect");
        // clear the queues
        responseEvent.clear();
        responseStatusMessages.clear();
        responseTagDataMessages.clear();
        wifiResponseMsgQueue.clear();
        ASCIIHelper.BatchModeRunning = false;
        ASCIIHelper.capabilities.clear();
        syncReadWait = false;
        syncWriteWait = false;
        syncLockWait = false;
        syncKillWait = false;
        syncBlockWriteWait = false;
        syncBlockEraseWait = false;
        syncBlockPermaLockWait = false;
        restoreTriggers = false;
        prefilterCheck = false; //Disable prefilter Check
        // Releases the API lock in case an earlier session left it held.
        unLockApi();
        return ReaderConnected(ties);
    }

    @Override
    public RFIDResults ConnectForCSP() {
        //Not supported
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public void Disconnect() {
        unLockApi();
    }

    @Override
    public RFIDResults ReConnect(String ties) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "ReConnect");
        responseEvent.clear();
        responseStatusMessages.clear();
        responseTagDataMessages.clear();
        wifiResponseMsgQueue.clear();

        ASCIIHelper.BatchModeRunning = false;

        // Unlike Connect, the sync wait flags, trigger state and capabilities are kept across a
        // reconnect.
        RFIDResults result = ReaderConnected(ties);
        if (result == RFIDResults.RFID_API_SUCCESS) {
            if (!lockApi()) {
                result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
                logError(result, "LOCK_ACQUIRE_FAILURE in ReConnect");
                return result;
            }
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                // Queries the current regulatory settings under the API lock so no other command's
                // reply is taken as this status.
                this.sendCommand(COMMAND_TYPE.COMMAND_SETREGULATORY, CONFIG_TYPE.CURRENT);
                Command_SetRegulatory regulatorySet = new Command_SetRegulatory();
                result = GetStatus("SetRegulatory", regulatorySet);
                if (result == RFIDResults.RFID_API_SUCCESS) {
                    String region = regulatorySet.getregion();
                    // A region of "NA" means no region has been set, which is reported instead of
                    // success.
                    if (region.equalsIgnoreCase("NA"))
                        return RFIDResults.RFID_READER_REGION_NOT_CONFIGURED;
                }
            } catch (IOException e) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "Exception occurred to reconnect", e);
                result = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result, "Exception occurred to reconnect");
                return result;
            } finally {
                unLockApi();
            }
        }

        ASCIIProcessor.LOGGER.log(Level.INFO, "ReConnect result : " + result);
        return result;
    }

    @Override
    protected int WaitForEventNotification() throws InterruptedException {
        ASCIIProcessor.LOGGER.log(Level.INFO, "WaitForEventNotification");
        int eventTypeVal = 0;
        try {
            // The event queue carries a type marker followed by that event's payload values in a
            // fixed order; each branch must take exactly as many items as the producer put, in the
            // same order, or every later event is read out of step.
            RFID_EVENT_TYPE eventType = (RFID_EVENT_TYPE) responseEvent.take();
            // Event fields are written here and read and cleared in GetEventData under the same
            // lock, so a reader never sees a half-filled event object.
            synchronized (lockEventData) {
                if (eventType == RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
                    // Handheld trigger payload is two items: trigger id, then trigger type. Press
                    // maps to 1 and anything else to 0.
                    Object triggerEvent = responseEvent.take();
                    if (triggerEvent == ENUM_TRIGGER_ID.TRIGGER_PRESS)
                        HHeventData = new Integer(1);
                    else
                        HHeventData = new Integer(0);

                    // TRIGGER_RFID maps to 0, TRIGGER_SCAN to 1, TRIGGER_DUAL to 2; any other type
                    // leaves the previous HHeventType in place.
                    ENUM_TRIGGER_TYPE triggerType = (ENUM_TRIGGER_TYPE) responseEvent.take();
                    if (triggerType == ENUM_TRIGGER_TYPE.TRIGGER_RFID)
                        HHeventType = new Integer(0);
                    else if (triggerType == ENUM_TRIGGER_TYPE.TRIGGER_SCAN)
                        HHeventType = new Integer(1);
                    else if (triggerType == ENUM_TRIGGER_TYPE.TRIGGER_DUAL)
                        HHeventType = new Integer(2);

                } else if (eventType == RFID_EVENT_TYPE.BATCH_MODE_EVENT) {
                    BMeventData = new BATCH_MODE_EVENT();
                    BMeventData.setBATCH_MODE(0);
                    // Payload is one Integer; only 1 means repeat trigger, any other value clears
                    // it.
                    int event = (Integer) responseEvent.take();
                    if (event == 1)
                        BMeventData.setRepeatTrigger(true);
                    else
                        BMeventData.setRepeatTrigger(false);
                } else if (eventType == RFID_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT) {
                    operation_end_summary = new OPERATION_END_SUMMARY();
                    // Order matters: rounds, tags, then total time as a Long; a wrong order throws
                    // ClassCastException on the cast.
                    operation_end_summary.setTotalRounds((Integer) responseEvent.take());
                    operation_end_summary.setTotalTags((Integer) responseEvent.take());
                    operation_end_summary.setTotalTimeuS((Long) responseEvent.take());

                } else if (eventType == RFID_EVENT_TYPE.POWER_EVENT) {
                    power_event = new POWER_EVENT();
                    power_event.setCause((String) responseEvent.take());
                    power_event.setVoltage((Float) responseEvent.take());
                    power_event.setCurrent((Float) responseEvent.take());
                    power_event.setPower((Float) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.BATTERY_EVENT) {
                    battery_event = new BATTERY_EVENT();
                    battery_event.setCause((String) responseEvent.take());
                    battery_event.setLevel((Integer) responseEvent.take());
                    battery_event.setCharging((Boolean) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.CRADLE_EVENT) {
                    cradle_event = new CRADLE_EVENT();
                    cradle_event.setCause((String) responseEvent.take());
                    cradle_event.setOnCradle((Boolean) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.WPA_EVENT) {
                    wpa_event = new WPA_EVENT();
                    wpa_event.setType((String) responseEvent.take());
                    // The ssid is optional, so it is taken only when more items are already
                    // queued; if the producer has not yet queued it, it is skipped and left for
                    // the next take.
                    if (!responseEvent.isEmpty())
                        wpa_event.setssid((String) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.TEMPERATURE_ALARM_EVENT) {
                    temperature_event = new TEMPERATURE_ALARM_DATA();
                    temperature_event.setCause((String) responseEvent.take());
                    temperature_event.setAmbientTemp((Integer) responseEvent.take());
                    temperature_event.setPATemp((Integer) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT) {
                    // Only when triggers were overridden for an internal operation does a stop
                    // event wake the thread waiting on stopEventAccess.
                    if (restoreTriggers) {
                        synchronized (stopEventAccess) {
                            stopEventAccessWait = true;
                            stopEventAccess.notify();

                        }
                    }
                } else if (eventType == RFID_EVENT_TYPE.INFO_EVENT) {
                    info_event = new INFO_EVENT();
                    info_event.setCause((String) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.DISCONNECTION_EVENT) {
                    disconnect_event = new DISCONNECTION_EVENT_DATA();
                    disconnect_event.setreadername((String) responseEvent.take());
                }

                // during an internal access operation only the first start event is passed on
                if (internalAccessOperation && ((eventType == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT) || (eventType == RFID_EVENT_TYPE.INVENTORY_START_EVENT))) {
                    if (firstStartEvent && (eventType == RFID_EVENT_TYPE.INVENTORY_START_EVENT)) {
                        // Clearing the flag lets exactly one start event through per internal
                        // operation.
                        firstStartEvent = false;
                    } else {
                        eventTypeVal = RFID_EVENT_TYPE.INVALID_NO_EVENT.getValue();
                        return eventTypeVal;
                    }
                }

            }

            // Reached for every type not filtered above, including types with no payload such as
            // INVENTORY_START_EVENT.
            eventTypeVal = eventType.getValue();
            ASCIIProcessor.LOGGER.log(Level.INFO, "eventType value : " + eventTypeVal);
            return eventTypeVal;
        } catch (InterruptedException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching eventtype");
            throw e;
        }
    }


    @Override
    protected RFIDResults GetEventData(int readerID, RFID_EVENT_TYPE eventType, Object eventData) {
        RFIDResults result = RFIDResults.RFID_API_UNKNOWN_ERROR;
        synchronized (lockEventData) {
            /* set the corresponding event data in eventData interface */
            if (eventType == RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
                if (HHeventData != null) {
                    IEvents.HandheldTriggerEventData hhTriggerEvent = (IEvents.HandheldTriggerEventData) (eventData);
                    hhTriggerEvent.SetHandheldTriggerEventData(HANDHELD_TRIGGER_EVENT_TYPE.GetHandleTriggerEventTypeValue(HHeventData));
                    hhTriggerEvent.SetHandheldTriggerTypeData(HANDHELD_TRIGGER_TYPE.GetHandleTriggerTypeValue(HHeventType));
                    // Only HHeventData is cleared; HHeventType keeps its last value.
                    HHeventData = null;
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            } else if (eventType == RFID_EVENT_TYPE.BATCH_MODE_EVENT) {
                if (BMeventData != null) {
                    IEvents.BatchModeEventData bmEvent = (IEvents.BatchModeEventData) (eventData);
                    bmEvent.setBatchModeData((BATCH_MODE) BATCH_MODE.GetBatchModeCodeValue(BMeventData.getBATCH_MODE()), BMeventData.getRepeatTrigger());
                    BMeventData = null;
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            } else if (eventType == RFID_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT) {
                if (operation_end_summary != null) {
                    IEvents.OperationEndSummaryData operationEndSummaryData = (IEvents.OperationEndSummaryData) (eventData);
                    operationEndSummaryData.setOperationEndSummaryData(operation_end_summary.getTotalTimeuS(), operation_end_summary.getTotalTags(), operation_end_summary.getTotalRounds());
                    operation_end_summary = null;
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            } else if (eventType == RFID_EVENT_TYPE.POWER_EVENT) {
                if (power_event != null) {
                    IEvents.PowerData powerEventData = (IEvents.PowerData) (eventData);
                    powerEventData.setPowerData(power_event.getCause(), power_event.getVoltage(), power_event.getCurrent(), power_event.getPower());
                    power_event = null;
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            } else if (eventType == RFID_EVENT_TYPE.BATTERY_EVENT) {
                if (battery_event != null) {
                    IEvents.BatteryData batteryEventData = (IEvents.BatteryData) (eventData);
                    batteryEventData.setBatteryData(battery_event.getCause(), battery_event.getLevel(), battery_event.getCharging());
                    battery_event = null;
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            } else if (eventType == RFID_EVENT_TYPE.TEMPERATURE_ALARM_EVENT) {
                if (temperature_event != null) {
                    IEvents.TemperatureAlarmData temperatureAlarmData = (IEvents.TemperatureAlarmData) (eventData);
                    temperatureAlarmData.setTemperatureAlarmData(temperature_event.getCause(), temperature_event.getAmbientTemp(), temperature_event.getPATemp());
                    temperature_event = null;
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            } else if (eventType == RFID_EVENT_TYPE.DISCONNECTION_EVENT) {
                if (disconnect_event != null) {
                    IEvents.DisconnectionEventData disconnectionEventData = (IEvents.DisconnectionEventData) (eventData);
                    // Disconnections seen through this event queue are always reported as reader
                    // initiated.
                    disconnect_event.eventInfo = DISCONNECTION_EVENT_TYPE.READER_INITIATED_DISCONNECTION;
                    disconnectionEventData.setDisconnectionEvent(disconnect_event);
                    disconnect_event = null;
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            } else if (eventType == RFID_EVENT_TYPE.INFO_EVENT) {
                if (info_event != null) {
                    IEvents.InfoData infoEventData = (IEvents.InfoData) (eventData);
                    infoEventData.setInfoData(info_event.getCause());
                    info_event = null;
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            } else if (eventType == RFID_EVENT_TYPE.CRADLE_EVENT) {
                if (cradle_event != null) {
                    IEvents.CradleData cradleEventData = (IEvents.CradleData) (eventData);
                    cradleEventData.setCradleData(cradle_event.getCause(), cradle_event.isOnCradle());
                    cradle_event = null;
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            } else if (eventType == RFID_EVENT_TYPE.WPA_EVENT) {
                if (wpa_event != null) {
                    IEvents.WPAEventData wpaEventData = (IEvents.WPAEventData) (eventData);
                    wpaEventData.SetWPAEventData(wpa_event.getType(), wpa_event.getssid());
                    wpa_event = null;
                    result = RFIDResults.RFID_API_SUCCESS;
                }
            }
        }
        ASCIIProcessor.LOGGER.log(Level.INFO, "GetEventData result : " + result + " eventType " + eventType);
        return result;
    }


}
