/*
 * Turns reply lines from a reader into typed messages and sends each one to a cache or an outgoing
 * queue. The constructor starts a background thread whose run loop takes each string from the task
 * queue and hands it to GetReplyDetails. That method parses the string with
 * ASCIIProcessor.getReplyMsg, using the metadata from the previous metadata line, and dispatches
 * on the message type. Command echoes and status messages go to responseStatusMessages, and tag
 * data goes to tagdataQ or to the single-access queues in ProtocolASCII. Notifications become an
 * event code followed by its values on responseEventMessages, and other responses are stored in
 * static maps, lists and fields that every instance shares. A metadata line must come before the
 * lines it describes, because those lines are parsed against the stored metaData.
 */
package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.AcessOperation;
import com.zebra.ASCII_SDK.Command_SetAntennaConfiguration;
import com.zebra.ASCII_SDK.Command_SetQueryParams;
import com.zebra.ASCII_SDK.Command_SetRegulatory;
import com.zebra.ASCII_SDK.Command_SetReportConfig;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Command_SetStartTrigger;
import com.zebra.ASCII_SDK.Command_SetStopTrigger;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.MetaData;
import com.zebra.ASCII_SDK.Notification;
import com.zebra.ASCII_SDK.Notification_BatchModeEvent;
import com.zebra.ASCII_SDK.Notification_BatteryEvent;
import com.zebra.ASCII_SDK.Notification_CradleEvent;
import com.zebra.ASCII_SDK.Notification_InfoEvent;
import com.zebra.ASCII_SDK.Notification_OperEndSummary;
import com.zebra.ASCII_SDK.Notification_PowerEvent;
import com.zebra.ASCII_SDK.Notification_StartOperation;
import com.zebra.ASCII_SDK.Notification_StopOperation;
import com.zebra.ASCII_SDK.Notification_TemperatureEvent;
import com.zebra.ASCII_SDK.Notification_TriggerEvent;
import com.zebra.ASCII_SDK.Notification_WPAEvent;
import com.zebra.ASCII_SDK.Param_ReportConfig;
import com.zebra.ASCII_SDK.Param_SelectRecord;
import com.zebra.ASCII_SDK.RESPONSE_TYPE;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_AttributeInfo;
import com.zebra.ASCII_SDK.Response_BatteryStats;
import com.zebra.ASCII_SDK.Response_Capabilities;
import com.zebra.ASCII_SDK.Response_ChargeTerminal;
import com.zebra.ASCII_SDK.Response_CradleStatus;
import com.zebra.ASCII_SDK.Response_NetworkStatus;
import com.zebra.ASCII_SDK.Response_ReaderBatteryHealth;
import com.zebra.ASCII_SDK.Response_ReaderFriendlyName;
import com.zebra.ASCII_SDK.Response_ReaderPowerState;
import com.zebra.ASCII_SDK.Response_RegulatoryConfig;
import com.zebra.ASCII_SDK.Response_Status;
import com.zebra.ASCII_SDK.Response_SupportedLinkProfiles;
import com.zebra.ASCII_SDK.Response_SupportedRegions;
import com.zebra.ASCII_SDK.Response_TagData;
import com.zebra.ASCII_SDK.Response_TagProximityPercent;
import com.zebra.ASCII_SDK.Response_VersionInfo;
import com.zebra.ASCII_SDK.Response_WPACertificates;
import com.zebra.ASCII_SDK.Response_WPAListBSS;
import com.zebra.ASCII_SDK.Response_WPAScan;
import com.zebra.ASCII_SDK.Response_WPAStatus;
import com.zebra.ASCII_SDK.Response_WifiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

/**
 * <h1>This is the class to get the information about the various responses from the reader.
 * This class gets the metadata type response as input and calls the particular functions based on the metadata information<\h1/>.
 */

class ASCIIHelper implements Runnable {
    /**
     * One entry is appended per supported-link-profile response. The methods here only ever add to
     * this list, so repeated queries make it grow.
     */
    static ArrayList<Response_SupportedLinkProfiles> linkedProfiles = new ArrayList<>();
    /**
     * Maps region code to region name. A repeated code overwrites the earlier name.
     */
    static HashMap<String, String> supportedRegions = new HashMap<>();
    /**
     * Maps device name to version string, one entry per version-info response line.
     */
    static HashMap<String, String> deviceVersionResponse = new HashMap<>();
    /**
     * Capability name to value. A later response with the same name replaces the earlier value.
     */
    static HashMap<String, String> capabilities = new HashMap<>();
    /**
     * One WifiProfile is added for each BSS list response line.
     */
    static ArrayList<WifiProfile> wpaListProfileResponse = new ArrayList<>();
    static ArrayList<String> wpaCertificates = new ArrayList<>();
    /**
     * WPA status name to value, filled by handleWpaWifiStatusResponse.
     */
    static HashMap<String, String> wifistatusmap = new HashMap<>();
    static HashMap<String, String> NetworkStatusResponse = new HashMap<>();
    static HashMap<String, String> batteryStatsResponse = new HashMap<>();
    /**
     * Single-value caches like this one hold only the most recent response of their type. Each new
     * one replaces the last.
     */
    static Response_RegulatoryConfig regulatoryConfigResponse;
    static Response_ChargeTerminal chargerTerminalResponse;
    static Response_ReaderFriendlyName response_readerFriendlyName;

    /**
     * The last start and stop trigger commands that the reader echoed back, kept whole rather than
     * split into fields.
     */
    static Command_SetStartTrigger command_setStartTrigger;
    static Command_SetStopTrigger command_setStopTrigger;
    static Response_AttributeInfo attrInfo;
    static Response_CradleStatus response_cradleStatus;
    static Response_WifiConfig wifiConfigResponse;
    static Response_ReaderPowerState responseReaderPowerState;
    static Response_ReaderBatteryHealth response_readerBatteryHealth;
    static Param_ReportConfig reportConfig;
    /**
     * A Boolean shared by all instances. The code here only sets it to true, when a batch mode
     * notification arrives.
     */
    static Boolean BatchModeRunning = false;
    /**
     * Receives WPA scan responses, separately from the tag data queue.
     */
    BlockingQueue<Object> wifiResponseQueue;
    /**
     * Volatile so that values written by the receive thread are visible to other threads. Holds
     * text such as "30 dbm" once an antenna configuration echo arrives.
     */
    private static volatile String antennaPowerLevel = "";
    /**
     * Stays -1 until the first antenna configuration command is echoed back.
     */
    private static volatile int antennaLinkProfileIndex = -1;
    /**
     * These four hold the session, population, target and select enum values from the last
     * query-params echo. Each is -1 until one arrives.
     */
    private static volatile int singlSession = -1;
    private static volatile int singlTag = -1;
    private static volatile int singlInvState = -1;
    private static volatile int singlSLFlag = -1;
    private static volatile String startTrigger = "";
    private static volatile String stopTrigger = "";
    private static volatile String beeperVolume = "0";
    private static volatile boolean beeperEnabled;
    private static String selected_Region;
    private static String enabled_Channels;
    private static String accessControlTag;
    /**
     * Four slots that are all reset to null whenever a select-records command is echoed.
     */
    private static PreFilters preFilters[] = new PreFilters[4];
    /**
     * Raw reply strings. The background thread blocks on this queue and consumes it.
     */
    private BlockingQueue<String> queue;
    /**
     * Tag data and tag proximity responses meant for inventory consumers.
     */
    BlockingQueue<ResponseMsg> tagdataQ;
    /**
     * Status responses and echoed commands, in arrival order.
     */
    BlockingQueue<IMsg> responseStatusMessages;
    /**
     * Carries an event code followed by that event's values in a fixed order. A consumer must read
     * the same number of values for each code to stay aligned.
     */
    BlockingQueue<Object> responseEventMessages;
    /**
     * Metadata from the most recent metadata line. It is passed to the parser for every following
     * line until the next metadata line replaces it.
     */
    private MetaData metaData;
    /**
     * A status built from the last metadata line. It is held here until an empty string flushes
     * it, unless the metadata type is one of the three sent at once.
     */
    private Response_Status lastResponse;

    /**
     * The receive thread starts before the constructor returns, so all five queues must already be
     * usable when they are passed in. Each instance runs its own thread, but all of them write to
     * the same static caches.
     */
    public ASCIIHelper(BlockingQueue<String> taskqueue, BlockingQueue<IMsg> rxresponseStatusMessages, BlockingQueue<Object> rxresponseEventMessages, BlockingQueue<ResponseMsg> ptagdataQ, BlockingQueue<Object> rxWifiResponseQueue) {
        queue = taskqueue;
        responseStatusMessages = rxresponseStatusMessages;
        responseEventMessages = rxresponseEventMessages;
        tagdataQ = ptagdataQ;
        wifiResponseQueue = rxWifiResponseQueue;
        (new Thread(this)).start();
    }

    /**
     * Always returns null; all results are side effects on the queues and caches. A null str
     * throws NullPointerException at isEmpty, which run catches and logs.
     */
    public Object GetReplyDetails(String str) {
        IRFIDLogger logger = ASCIIProcessor.LOGGER;
        String msg = "ASCIIHelper: GetReplyDetails =" + str + "lastResponse = " + lastResponse;
        logger.log(Level.INFO, msg);
        // An empty string acts as the end of a reply. A held status is passed to
        // HandleResponseMessages and then cleared, so it is delivered only once.
        if (str.isEmpty() && lastResponse != null) {
            HandleResponseMessages(lastResponse);
            lastResponse = null;
            return null;
        }

        IMsg msg2;
        try {
            // Lines that fail to parse, either by returning null or by throwing a
            // RuntimeException, are dropped silently.
            msg2 = ASCIIProcessor.getReplyMsg(str, metaData);
            if (msg2 == null) return null;
        } catch (RuntimeException e) {

            return null;
        }
        logger = ASCIIProcessor.LOGGER;
        msg = "GetReplyDetails " + str + " msg.getMsgType " + msg2.getMsgType();
        logger.log(Level.INFO, msg);
        switch (msg2.getMsgType()) {
            case METADATA:
                // Stored so that later data lines are parsed in the context of this metadata.
                metaData = (MetaData) msg2;
                lastResponse = Response_Status.FromString(str);
                // For tag data, proximity and WPA scan replies, the status is forwarded at once
                // and not held. Every other response type keeps it in lastResponse until an empty
                // line arrives.
                if (metaData.getResponseType() == RESPONSE_TYPE.TAGDATA || metaData.getResponseType() == RESPONSE_TYPE.TAGPROXIMITYPERCENT || metaData.getResponseType() == RESPONSE_TYPE.WPACONFIG_SCAN) {
                    handleStatusResponse(lastResponse);
                    lastResponse = null;
                }
                break;

            case RESPONSE_MSG:
                HandleResponseMessages((ResponseMsg) msg2);
                break;
            case NOTIFICATION:
                HandleNotifications((Notification) msg2);
                break;

            case COMMAND:
                // A command parsed from the stream is treated as the reader reporting its current
                // setting.
                configurationsFromReader(msg2);
                break;
            default:
                break;

        }
        return null;
    }

    /**
     * Records the fields of each known command type in static state. Every command, whether
     * matched or not, is then forwarded to responseStatusMessages.
     */
    public void configurationsFromReader(IMsg command) {
        if (command instanceof Command_SetAntennaConfiguration) {
            Command_SetAntennaConfiguration setAntennaConfiguration = (Command_SetAntennaConfiguration) command;
            antennaLinkProfileIndex = setAntennaConfiguration.getLinkProfileIndex();
            // The cast drops any fractional part before the unit text is appended. A power of 30
            // is stored as "30 dbm".
            antennaPowerLevel = (int) setAntennaConfiguration.getPower() + " " + "dbm";
        } else if (command instanceof Command_SetQueryParams) {
            Command_SetQueryParams setQueryParams = (Command_SetQueryParams) command;
            // Stores the numeric enum values, not the enum objects.
            singlSession = setQueryParams.getQuerySession().getEnumValue();
            singlTag = setQueryParams.getPopulation();
            singlInvState = setQueryParams.getQueryTarget().getEnumValue();
            singlSLFlag = setQueryParams.getQuerySelect().getEnumValue();
        } else if (command instanceof Command_SetStartTrigger) {
            command_setStartTrigger = (Command_SetStartTrigger) command;
        } else if (command instanceof Command_SetStopTrigger) {
            command_setStopTrigger = (Command_SetStopTrigger) command;
        } else if (command instanceof Command_SetReportConfig) {
            Command_SetReportConfig c = (Command_SetReportConfig) command;
            reportConfig = c.ReportConfig;
        } else if (command instanceof Command_SetRegulatory) {
            Command_SetRegulatory setRegulatory = (Command_SetRegulatory) command;
            selected_Region = setRegulatory.getregion();
            enabled_Channels = setRegulatory.getenabledchannels();
        } else if (command instanceof Command_SetSelectRecords) {
            // All four slots are cleared before the records are read, so filters from an earlier
            // command never remain.
            preFilters[0] = null;
            preFilters[1] = null;
            preFilters[2] = null;
            preFilters[3] = null;
            Command_SetSelectRecords selectrecords = (Command_SetSelectRecords) command;
            if (selectrecords.SelectRecord != null) {
                for (int j = 0; j < selectrecords.SelectRecord.length; j += 1) {
                    Param_SelectRecord selectRecord = selectrecords.SelectRecord[j];
                    // A record with a null or zero-length match pattern leaves its slot at
                    // position j null.
                    if (selectRecord.getMatchPattern() == null || selectRecord.getMatchPattern().length == 0) {
                        preFilters[j] = null;
                    }
                }
            }
        }
        // Runs for every command, including types matched by none of the branches above.
        responseDataReceived(command);
    }

    /**
     * Each branch puts an event code and then that event's values onto responseEventMessages. If
     * an interrupt arrives part way through, the values not yet queued are skipped and the
     * interrupt is logged. Notification types not listed here are ignored.
     */
    private void HandleNotifications(Notification notification) {
        if (notification instanceof Notification_StartOperation) {
            IRFIDLogger logger = ASCIIProcessor.LOGGER;
            String msg2 = "Notification_StartOperation";
            logger.log(Level.INFO, msg2);
            try {
                // put blocks if responseEventMessages is bounded and full, which stalls the
                // receive thread.
                responseEventMessages.put(RFID_EVENT_TYPE.INVENTORY_START_EVENT);
            } catch (InterruptedException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
            }
        } else if (notification instanceof Notification_StopOperation) {
            IRFIDLogger logger = ASCIIProcessor.LOGGER;
            String msg2 = "Notification_StopOperation";
            logger.log(Level.INFO, msg2);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
            } catch (InterruptedException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
            }
        } else if (notification instanceof Notification_TriggerEvent) {
            IRFIDLogger logger = ASCIIProcessor.LOGGER;
            // The trigger event is followed by two values, the trigger value and then the trigger
            // type.
            String msg2 = "Notification_TriggerEvent " + ((Notification_TriggerEvent) notification).TriggerValue;
            logger.log(Level.INFO, msg2);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT);
                responseEventMessages.put(((Notification_TriggerEvent) notification).TriggerValue);
                responseEventMessages.put(((Notification_TriggerEvent) notification).TriggerType);

            } catch (InterruptedException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
            }
        } else if (notification instanceof Notification_OperEndSummary) {
            IRFIDLogger logger = ASCIIProcessor.LOGGER;
            // The three totals are logged one by one and then queued as rounds, tags and time, in
            // that order.
            String msg2 = "Notification_OperEndSummary TotalRounds: " + ((Notification_OperEndSummary) notification).TotalRounds;
            logger.log(Level.INFO, msg2);
            logger = ASCIIProcessor.LOGGER;
            msg2 = "Notification_OperEndSummary TotalTags: " + ((Notification_OperEndSummary) notification).TotalTags;
            logger.log(Level.INFO, msg2);
            logger = ASCIIProcessor.LOGGER;
            msg2 = "Notification_OperEndSummary TotalTimeuS: " + ((Notification_OperEndSummary) notification).TotalTimeuS;
            logger.log(Level.INFO, msg2);

            try {
                responseEventMessages.put(RFID_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT);
                responseEventMessages.put(((Notification_OperEndSummary) notification).TotalRounds);
                responseEventMessages.put(((Notification_OperEndSummary) notification).TotalTags);
                responseEventMessages.put(((Notification_OperEndSummary) notification).TotalTimeuS);

            } catch (InterruptedException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
            }
        } else if (notification instanceof Notification_BatchModeEvent) {
            // The flag is set before the event is queued, so a consumer that reacts to
            // BATCH_MODE_EVENT already sees it as true.
            BatchModeRunning = true;
            IRFIDLogger logger = ASCIIProcessor.LOGGER;
            String msg2 = "Notification_BatchModeEvent" + ((Notification_BatchModeEvent) notification).Repeat;
            logger.log(Level.INFO, msg2);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.BATCH_MODE_EVENT);
                responseEventMessages.put(((Notification_BatchModeEvent) notification).Repeat);

            } catch (InterruptedException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
            }
        } else if (notification instanceof Notification_PowerEvent) {
            // Queued after the event code in order: cause, voltage, current and power.
            IRFIDLogger logger = ASCIIProcessor.LOGGER;
            String msg2 = "Notification_PowerEvent" + " Cause " + ((Notification_PowerEvent) notification).Cause;
            logger.log(Level.INFO, msg2);
            msg2 = "Notification_PowerEvent" + " Voltage " + ((Notification_PowerEvent) notification).Voltage;
            logger.log(Level.INFO, msg2);
            msg2 = "Notification_PowerEvent" + " Current " + ((Notification_PowerEvent) notification).Current;
            logger.log(Level.INFO, msg2);
            msg2 = "Notification_PowerEvent" + " Power " + ((Notification_PowerEvent) notification).Power;
            logger.log(Level.INFO, msg2);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.POWER_EVENT);
                responseEventMessages.put(((Notification_PowerEvent) notification).Cause);
                responseEventMessages.put(((Notification_PowerEvent) notification).Voltage);
                responseEventMessages.put(((Notification_PowerEvent) notification).Current);
                responseEventMessages.put(((Notification_PowerEvent) notification).Power);

            } catch (InterruptedException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
            }
        } else if (notification instanceof Notification_TemperatureEvent) {
            // Queued after the event code in order: cause, STM32Temp and RadioPATemp.
            IRFIDLogger logger = ASCIIProcessor.LOGGER;
            String msg2 = "Notification_TemperatureEvent" + " Cause " + ((Notification_TemperatureEvent) notification).Cause;
            logger.log(Level.INFO, msg2);
            msg2 = "Notification_TemperatureEvent" + " STM32Temp " + ((Notification_TemperatureEvent) notification).STM32Temp;
            logger.log(Level.INFO, msg2);
            msg2 = "Notification_TemperatureEvent" + " RadioPATemp " + ((Notification_TemperatureEvent) notification).RadioPATemp;
            logger.log(Level.INFO, msg2);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.TEMPERATURE_ALARM_EVENT);
                responseEventMessages.put(((Notification_TemperatureEvent) notification).Cause);
                responseEventMessages.put(((Notification_TemperatureEvent) notification).STM32Temp);
                responseEventMessages.put(((Notification_TemperatureEvent) notification).RadioPATemp);

            } catch (InterruptedException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
            }
        } else if (notification instanceof Notification_BatteryEvent) {
            // The battery event is not logged. Its cause, level and charging values follow the
            // event code.
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.BATTERY_EVENT);
                responseEventMessages.put(((Notification_BatteryEvent) notification).Cause);
                responseEventMessages.put(((Notification_BatteryEvent) notification).Level);
                responseEventMessages.put(((Notification_BatteryEvent) notification).Charging);

            } catch (InterruptedException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
            }
        } else if (notification instanceof Notification_WPAEvent) {
            String msg2 = "Notification_WPAEvent" + ((Notification_WPAEvent) notification).Type;
            ASCIIProcessor.LOGGER.log(Level.INFO, msg2);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.WPA_EVENT);
                // Type and ssid are each queued only when non-null, so a WPA_EVENT can carry zero,
                // one or two values.
                if (((Notification_WPAEvent) notification).Type != null) {
                    responseEventMessages.put(((Notification_WPAEvent) notification).Type);
                }
                if (((Notification_WPAEvent) notification).ssid != null) {
                    responseEventMessages.put(((Notification_WPAEvent) notification).ssid);
                }
            } catch (InterruptedException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
            }
        } else if (notification instanceof Notification_InfoEvent) {
            String msg2 = "Notification_InfoEvent" + ((Notification_InfoEvent) notification).Cause;
            ASCIIProcessor.LOGGER.log(Level.INFO, msg2);
            try {
                responseEventMessages.put(RFID_EVENT_TYPE.INFO_EVENT);
                responseEventMessages.put(((Notification_InfoEvent) notification).Cause);

            } catch (InterruptedException ex) {}
        } else if (notification instanceof Notification_CradleEvent) {
            String msg2 = "Notification_CradleEvent" + ((Notification_CradleEvent) notification).onCradle;
            ASCIIProcessor.LOGGER.log(Level.INFO, msg2);
            try {
                // Queues the cause and then the on-cradle value.
                responseEventMessages.put(RFID_EVENT_TYPE.CRADLE_EVENT);
                responseEventMessages.put(((Notification_CradleEvent) notification).Cause);
                responseEventMessages.put(((Notification_CradleEvent) notification).onCradle);

            } catch (InterruptedException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
            }
        }
    }

    /**
     * Casts the message by its response type and sends it to the matching handler. Response types
     * not listed in the switch are ignored without logging.
     */
    public void HandleResponseMessages(ResponseMsg responseMsg) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "ASCIIHelper: HandleResponseMessages + " + responseMsg.getResponseType());
        switch (responseMsg.getResponseType()) {
            case STATUS:
                handleStatusResponse((Response_Status) responseMsg);
                break;
            case TAGPROXIMITYPERCENT:
                handleLocateTagResponse((Response_TagProximityPercent) responseMsg);
                break;
            case TAGDATA:
                handleTagData((Response_TagData) responseMsg);
                break;
            case VERSIONINFO:
                handleVersionInfoResponse((Response_VersionInfo) responseMsg);
                break;
            case SUPPORTEDREGIONS:
                handleSupportedRegionsResponse(responseMsg);
                break;
            case REGULATORYCONFIG:
                handleRegulatoryConfigResponse((Response_RegulatoryConfig) responseMsg);
                break;
            case SUPPORTEDLINKPROFILES:
                handleLinkProfilesResponse(responseMsg);
                break;
            case NETWORKSTATUS:
                handleNetworkStatusResponse((Response_NetworkStatus) responseMsg);
                break;
            case CAPABILITIES:
                handleCapabilitiesResponse((Response_Capabilities) responseMsg);
                break;
            case ATTRIBUTEINFO:
                handleAttributeInfoResponse((Response_AttributeInfo) responseMsg);
                break;
            case WPACONFIG_BSSLIST:
                handleWpaBssListResponse((Response_WPAListBSS) responseMsg);
                break;
            case WPACONFIG_STATUS:
                handleWpaWifiStatusResponse((Response_WPAStatus) responseMsg);
                break;
            case WPACONFIG_SCAN:
                handleWPAScanResponse((Response_WPAScan) responseMsg);
                break;
            case WPA_CERTIFICATES:
                handleWPACertificatesResponse((Response_WPACertificates) responseMsg);
                break;
            case WIFICONFIG:
                handleWifiConfigStatusResponse((Response_WifiConfig) responseMsg);
                break;
            case CHARGETERMINAL:
                handleChargeTerminalStatusResponse((Response_ChargeTerminal) responseMsg);
                break;
            case READERFRIENDLYNAME:
                handleReaderFriendlyName((Response_ReaderFriendlyName) responseMsg);
                break;
            case CRADLESTATUS:
                handleCradleStatus((Response_CradleStatus) responseMsg);
                break;
            case READERPOWERSTATE:
                handleReaderPowerStateResponse((Response_ReaderPowerState) responseMsg);
                break;
            case READERBATTERYHEALTH:
                handleReaderBatteryHealth((Response_ReaderBatteryHealth) responseMsg);
                break;
            case BATTERYSTATS:
                handleBatteryStatsResponse((Response_BatteryStats) responseMsg);
                break;
        }
    }

    /**
     * Handlers like this one only replace a single static cache with the latest response.
     */
    private void handleReaderBatteryHealth(Response_ReaderBatteryHealth readerBatteryHealth) {
        response_readerBatteryHealth = readerBatteryHealth;
    }

    private void handleWifiConfigStatusResponse(Response_WifiConfig wifiConfig) {
        wifiConfigResponse = wifiConfig;
    }

    private void handleReaderPowerStateResponse(Response_ReaderPowerState readerPowerState) {
        responseReaderPowerState = readerPowerState;
    }

    private void handleChargeTerminalStatusResponse(Response_ChargeTerminal chargeTerminalStatus) {
        chargerTerminalResponse = chargeTerminalStatus;
    }

    private void handleAttributeInfoResponse(Response_AttributeInfo attrResponse) {
        attrInfo = attrResponse;
    }

    /**
     * Every scan line goes onto wifiResponseQueue. SCAN_DATA_EVENT is added only if one is not
     * already waiting, so many scan lines produce one event until a consumer takes it.
     */
    private void handleWPAScanResponse(Response_WPAScan scanResponse) {
        /*
         * Generate the response for the handleWPAScanResponse and add it to the
         * wifiResponseQueue pushing response into wifiResponseQueue
         */
        try {
            wifiResponseQueue.put(scanResponse);
            if (!responseEventMessages.contains(RFID_EVENT_TYPE.SCAN_DATA_EVENT)) {
                responseEventMessages.put(RFID_EVENT_TYPE.SCAN_DATA_EVENT);
            }
        } catch (InterruptedException ex) {
            IRFIDLogger logger = ASCIIProcessor.LOGGER;
            String msg = "ASCIIHelper: Interrupted Exception occurred in handleBssListResponse";
            logger.log(Level.WARNING, msg, ex);
            ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
        }
    }

    /**
     * Builds a WifiProfile from one BSS list line and appends it. A state other than "connect" or
     * "disconnect" leaves the profile state unset, and a null state makes the string switch throw
     * NullPointerException, which run logs.
     */
    private void handleWpaBssListResponse(Response_WPAListBSS wpaListResponseBss) {
        /*
         * Generate the response for the wpaListResponseBss and add it to the
         * wpaListProfileResponse list
         */
        WifiProfile wifiProfile = new WifiProfile();
        wifiProfile.setssid(wpaListResponseBss.ssid);
        wifiProfile.setpassword(wpaListResponseBss.password);
        switch (wpaListResponseBss.state) {
            case "connect":
                wifiProfile.setstate(ENUM_WIFI_STATE.STATE_CONNECTED);
                break;
            case "disconnect":
                wifiProfile.setstate(ENUM_WIFI_STATE.STATE_DISCONNECTED);
                break;
        }

        wifiProfile.setssid(wpaListResponseBss.ssid);
        wifiProfile.setpassword(wpaListResponseBss.password);
        wpaListProfileResponse.add(wifiProfile);
    }


    private void handleWpaWifiStatusResponse(Response_WPAStatus wpaStatusResponse) {

        // Name and value pairs build up across the status reply lines. A repeated name overwrites
        // the earlier value.
        wifistatusmap.put(wpaStatusResponse.Name, wpaStatusResponse.Value);
    }

    private void handleWPACertificatesResponse(Response_WPACertificates wpaCertificatesResponse) {
        // Appends every certificate in the response, so repeated queries can add the same names
        // again.
        wpaCertificates.addAll(wpaCertificatesResponse.wpaCertificates);
    }

    private void handleCapabilitiesResponse(Response_Capabilities capabilitiesResponse) {
        capabilities.put(capabilitiesResponse.Name, capabilitiesResponse.Value);
    }

    /**
     * Blinks the status LED when the tag has no access operations or when its first access
     * operation succeeded. Only the first operation is checked. The tag is then routed to the
     * queue of whichever synchronous access is waiting, or to the general inventory queue.
     */
    private void handleTagData(Response_TagData tagData) {
        if (tagData.tagAcessOprations != null) {
            if (ACCESS_OPERATION_STATUS.GetAccessOperationStatusValue(tagData.tagAcessOprations[0].operationStatus) == ACCESS_OPERATION_STATUS.ACCESS_SUCCESS) {
                ProtocolASCII.statusLedBlink();
            }
        } else {
            ProtocolASCII.statusLedBlink();
        }
        try {
            // A waiting read is checked first and takes priority. Write, lock, kill and block
            // operations share singleAccessResponseMsg.
            if (ProtocolASCII.syncReadWait) {
                ProtocolASCII.singleAccesstagdataQ.put(tagData);
            } else if (ProtocolASCII.syncWriteWait || ProtocolASCII.syncLockWait || ProtocolASCII.syncKillWait || ProtocolASCII.syncBlockWriteWait || ProtocolASCII.syncBlockEraseWait || ProtocolASCII.syncBlockPermaLockWait) {
                ProtocolASCII.singleAccessResponseMsg.put(tagData);
            } else {
                tagdataQ.put(tagData);
                // TAG_READ_EVENT is queued only if none is already pending, so a burst of tags
                // signals the consumer once and it drains tagdataQ.
                if (!responseEventMessages.contains(RFID_EVENT_TYPE.TAG_READ_EVENT)) {
                    responseEventMessages.put(RFID_EVENT_TYPE.TAG_READ_EVENT);
                }
            }
        } catch (InterruptedException ex) {
            IRFIDLogger logger = ASCIIProcessor.LOGGER;
            String msg = "ASCIIHelper: Interrupted Exception occurred in handleTagData";
            logger.log(Level.WARNING, msg, ex);
            ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
        }
    }

    /**
     * Proximity results share tagdataQ with tag data. Unlike handleTagData, this method queues a
     * TAG_READ_EVENT for every result, even when one is already pending.
     */
    private void handleLocateTagResponse(Response_TagProximityPercent tagData) {
        try {
            tagdataQ.put(tagData);
            responseEventMessages.put(RFID_EVENT_TYPE.TAG_READ_EVENT);
        } catch (InterruptedException ex) {
            IRFIDLogger logger = ASCIIProcessor.LOGGER;
            String msg = "ASCIIHelper: PERInterrupted Exception occurred in handleLocateTagResponse";
            logger.log(Level.WARNING, msg, ex);
            ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
        }
    }

    private void handleVersionInfoResponse(Response_VersionInfo versionInfoResponse) {
        deviceVersionResponse.put(versionInfoResponse.Device, versionInfoResponse.Version);
    }

    private void handleNetworkStatusResponse(Response_NetworkStatus networkStatusResponse) {
        NetworkStatusResponse.put(networkStatusResponse.Name, networkStatusResponse.Value);
    }

    private void handleRegulatoryConfigResponse(Response_RegulatoryConfig regulatoryConfig) {
        regulatoryConfigResponse = regulatoryConfig;
    }

    private void handleSupportedRegionsResponse(ResponseMsg responseMsg) {
        Response_SupportedRegions regionsResponse = (Response_SupportedRegions) responseMsg;
        // The cast assumes HandleResponseMessages sent only SUPPORTEDREGIONS responses here.
        supportedRegions.put(regionsResponse.RegionCode, regionsResponse.Name);
    }

    /**
     * Status responses go onto the same queue as echoed commands, through responseDataReceived.
     */
    public void handleStatusResponse(Response_Status statusResponse) {
        responseDataReceived(statusResponse);
    }

    public void handleLinkProfilesResponse(ResponseMsg responseMsg) {
        // Public and takes the general ResponseMsg type, but it casts without checking, so other
        // response types would throw ClassCastException.
        Response_SupportedLinkProfiles linkedProfilesResponse = (Response_SupportedLinkProfiles) responseMsg;
        linkedProfiles.add(linkedProfilesResponse);
    }

    private void handleReaderFriendlyName(Response_ReaderFriendlyName readerFriendlyNameResponse) {
        response_readerFriendlyName = readerFriendlyNameResponse;
    }

    private void handleCradleStatus(Response_CradleStatus response_CradleStatus) {
        response_cradleStatus = response_CradleStatus;
    }

    private void handleBatteryStatsResponse(Response_BatteryStats response_batteryStats) {
        batteryStatsResponse.put(response_batteryStats.Name, response_batteryStats.Value);
    }

    /**
     * Single exit point onto responseStatusMessages for statuses and commands. The log line calls
     * toString, so a null message throws NullPointerException here.
     */
    private void responseDataReceived(IMsg message) {
        IRFIDLogger logger = ASCIIProcessor.LOGGER;
        String msg = "ASCIIHelper: responseDataReceived = " + message.toString();
        logger.log(Level.INFO, msg);

        try {
            responseStatusMessages.put(message);
        } catch (InterruptedException ex) {
            IRFIDLogger logger2 = ASCIIProcessor.LOGGER;
            String msg2 = "Interrupted Exception occurred in responseDataReceived";
            logger2.log(Level.WARNING, msg2, ex);
            ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
        }
    }

    /**
     * Runs for the life of the thread. Interrupts and NullPointerExceptions are logged and the
     * loop keeps going, so an interrupt never stops it. Any other unchecked exception leaves run
     * and ends the thread.
     */
    @Override
    public void run() {
        String data = null;
        while (true) {
            try {
                // Blocks until a reply string is available. Strings are handled one at a time, in
                // the order they were queued.
                data = queue.take();
                GetReplyDetails(data);
            } catch (InterruptedException ex) {
                IRFIDLogger logger = ASCIIProcessor.LOGGER;
                String msg = "Interrupted Exception occurred in ASCII Helper receive thread";
                logger.log(Level.WARNING, msg, ex);
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
            } catch (NullPointerException e) {
                IRFIDLogger logger = ASCIIProcessor.LOGGER;
                String msg = "NullPointerException Exception occurred in ASCII Helper receive thread";
                logger.log(Level.WARNING, msg, e);
                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }


}
