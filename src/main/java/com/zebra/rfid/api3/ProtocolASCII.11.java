package com.zebra.rfid.api3;
import android.os.Build;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command;
import com.zebra.ASCII_SDK.Command_Connect;
import com.zebra.ASCII_SDK.Command_ProtocolConfig;
import com.zebra.ASCII_SDK.Command_Reset;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Command_abort;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_Status;
import com.zebra.ASCII_SDK.Response_TagData;
import com.zebra.ASCII_SDK.Response_TagProximityPercent;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

class ProtocolASCII extends ProtocolAbstract {

    private ERROR_INFO errorInfo = null;

    private BlockingQueue<IMsg> responseStatusMessages = new LinkedBlockingQueue();

    private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue();

    /**
     * Takes the next queued response for cmdname and maps it to an RFIDResults. A Response_Status
     * is matched against cmdname, ignoring case and surrounding whitespace. A queued Command is
     * compared with cmd by command type. If the types match, its data is copied into cmd.
     */
    protected RFIDResults GetStatus(String cmdname, Command cmd) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "RFIDPROTOAscii: GetStatus " + cmdname + " " + cmd);

        Object status = GetResponseDataReceived(cmdname);
        if (status == null) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "RFIDPROTOAscii: GetStatus: RFID_API_COMMAND_TIMEOUT" + cmdname + " size " + responseStatusMessages.size());
            logError(RFIDResults.RFID_API_COMMAND_TIMEOUT, "Response timeout");
            return RFIDResults.RFID_API_COMMAND_TIMEOUT;
        }
        if (status instanceof Response_Status == true) {
            Response_Status resultStatus = (Response_Status) status;
            ASCIIProcessor.LOGGER.log(Level.INFO, "RFIDPROTOAscii: GetStatus:" + cmdname + " status " + resultStatus.Status);

            // A status for another command may still be queued; wait once more for this command's status
            if (!cmdname.equalsIgnoreCase(resultStatus.command.trim())) {
                ASCIIProcessor.LOGGER.log(Level.INFO, "RFIDPROTOAscii: Command mismatch " + cmdname + " size " + responseStatusMessages.size() + " status command " + resultStatus.command.trim());
                // Only one retry is made. If the second message also belongs to another command,
                // the flow falls through to the READER_DISCONNECTION check, or to the
                // unknown-error path.
                status = GetResponseDataReceived(cmdname);
                if (status == null) {
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "RFIDPROTOAscii: GetStatus: RFID_API_COMMAND_TIMEOUT 2nd attempt" + cmdname + " size " + responseStatusMessages.size());
                    logError(RFIDResults.RFID_API_COMMAND_TIMEOUT, "Response timeout 2nd attempt");
                    return RFIDResults.RFID_API_COMMAND_TIMEOUT;
                }else if(status instanceof Response_Status == true) {
                    Response_Status resultStatus2 = (Response_Status) status;
                    ASCIIProcessor.LOGGER.log(Level.INFO, "RFIDPROTOAscii: GetStatus 2nd attempt:" + cmdname + " status 2nd attempt " + resultStatus2.Status +" status command "+ resultStatus2.command.trim());
                }
            }

            // If the retry returned a Command rather than a Response_Status, this cast throws
            // ClassCastException.
            resultStatus = (Response_Status) status;
            if (cmdname.equalsIgnoreCase(resultStatus.command.trim())) {
                if (resultStatus.Status.equalsIgnoreCase("OK")) {
                    return RFIDResults.RFID_API_SUCCESS;
                }
                // Only abort maps this status to RFID_NO_INVENTORY_IN_PROGRESS. For other
                // commands, the same text ends up as RFID_API_UNKNOWN_ERROR.
                if (cmdname.equals("abort") && resultStatus.Status.equalsIgnoreCase("No Radio Operation in Progress")) {
                    logError(RFIDResults.RFID_NO_INVENTORY_IN_PROGRESS, resultStatus.Status);
                    return RFIDResults.RFID_NO_INVENTORY_IN_PROGRESS;
                }

                if (resultStatus.Status.equalsIgnoreCase("Command Not Allowed- Region Not Set")) {
                    logError(RFIDResults.RFID_READER_REGION_NOT_CONFIGURED, resultStatus.Status);
                    return RFIDResults.RFID_READER_REGION_NOT_CONFIGURED;
                }
                if (cmdname.equals("Inventory") && resultStatus.Status.equalsIgnoreCase("Inventory Started in Batch Mode")) {
                    logError(RFIDResults.RFID_BATCHMODE_IN_PROGRESS, resultStatus.Status);
                    return RFIDResults.RFID_BATCHMODE_IN_PROGRESS;
                }
                if (cmdname.equals("Connect") && resultStatus.Status.equalsIgnoreCase("Connection Successful")) {
                    return RFIDResults.RFID_API_SUCCESS;
                }

                if (cmdname.equals("Connect") && resultStatus.Status.equalsIgnoreCase("Password mismatch error")) {
                    logError(RFIDResults.RFID_CONNECTION_PASSWORD_ERROR, resultStatus.Status);
                    return RFIDResults.RFID_CONNECTION_PASSWORD_ERROR;
                }

                if (resultStatus.Status.equalsIgnoreCase("Command Not Allowed if Dynamic Power is Enabled")) {
                    logError(RFIDResults.RFID_ACCESS_DPO_ENABLED_ERROR, resultStatus.Status);
                    return RFIDResults.RFID_ACCESS_DPO_ENABLED_ERROR;
                }
                if (resultStatus.Status.equalsIgnoreCase("Operation in progress-command not allowed")) {
                    logError(RFIDResults.RFID_OPERATION_IN_PROGRESS, resultStatus.Status);
                    return RFIDResults.RFID_OPERATION_IN_PROGRESS;
                }
                if (resultStatus.Status.equalsIgnoreCase("Max Limit reached for Access Sequence")) {
                    logError(RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED, resultStatus.Status);
                    return RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED;
                }
                if (resultStatus.Status.equalsIgnoreCase("Charging in Progress-Command Not allowed")) {
                    logError(RFIDResults.RFID_CHARGING_COMMAND_NOT_ALLOWED, resultStatus.Status);
                    return RFIDResults.RFID_CHARGING_COMMAND_NOT_ALLOWED;
                }
                if(resultStatus.Status.equalsIgnoreCase("Option Not Allowed for this Command"))
                {
                    logError(RFIDResults.RFID_API_OPTION_NOT_ALLOWED, resultStatus.Status);
                    return RFIDResults.RFID_API_OPTION_NOT_ALLOWED;
                }
                // This status and the next one are matched with contains rather than
                // equalsIgnoreCase. Extra text around the phrase still matches, but a difference
                // in case does not.
                if(resultStatus.Status.contains("Max Allowed Size Excceded Max characters"))
                {
                    logError(RFIDResults.RFID_MAX_CHARS_EXCEEDED, resultStatus.Status);
                    return RFIDResults.RFID_MAX_CHARS_EXCEEDED;
                }
                if(resultStatus.Status.contains("WIFI Error - SSID count overflow"))
                {
                    logError(RFIDResults.RFID_WPA_MAX_SAVED_PROFILE_EXCEEDED, resultStatus.Status);
                    return RFIDResults.RFID_WPA_MAX_SAVED_PROFILE_EXCEEDED;
                }
                ASCIIProcessor.LOGGER.log(Level.WARNING, "GetStatus " + cmdname + " RFID_API_UNKNOWN_ERROR " + resultStatus.Status);
                logError(RFIDResults.RFID_API_UNKNOWN_ERROR, resultStatus.Status);
                return RFIDResults.RFID_API_UNKNOWN_ERROR;
            }
            // This is reached only when the status names a different command. It matches the
            // synthetic status queued by NotificationsFromTransport on disconnect.
            if (resultStatus.Status.equalsIgnoreCase("READER_DISCONNECTION")) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "GetStatus " + cmdname + " RFID_COMM_NO_CONNECTION ");
                logError(RFIDResults.RFID_COMM_NO_CONNECTION, "Reader disconnected");
                return RFIDResults.RFID_COMM_NO_CONNECTION;
            }

        }
        else if(status instanceof Command == true)
        {
            // With a null cmd, any Command reply counts as success and nothing is copied.
            if(cmd != null)
            {
                if(cmd.getCommandType() == ((Command) status).getCommandType())
                {
                    // For SetSelectRecords, the reply is copied into cmd only when it carries a
                    // SelectRecord. Otherwise cmd keeps its prior contents and the call still
                    // returns success.
                    if(cmdname.equals("SetSelectRecords"))
                    {
                        if(((Command_SetSelectRecords)status).SelectRecord != null)
                            cmd.FromString(((Command) status).ToString());
                    }
                    else
                        cmd.FromString(((Command) status).ToString());
                }
                else
                {
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "GetStatus " + cmdname + " RFID_API_UNKNOWN_ERROR " +((Command) status).ToString());
                    logError(RFIDResults.RFID_API_UNKNOWN_ERROR, ((Command) status).ToString());
                    // The queue is cleared so that stale replies cannot be matched by the next
                    // GetStatus call.
                    responseStatusMessages.clear();
                    return RFIDResults.RFID_API_UNKNOWN_ERROR;
                }
            }

            return RFIDResults.RFID_API_SUCCESS;
        }

        if (status instanceof Response_Status == true) {
            ASCIIProcessor.LOGGER.log(Level.INFO, "RFID_API_UNKNOWN_ERROR " + cmdname + " res " + ((Response_Status) status).Status+" size "+responseStatusMessages.size());
        }
        logError(RFIDResults.RFID_API_UNKNOWN_ERROR, "Unknown error");
        ASCIIProcessor.LOGGER.log(Level.WARNING, "GetStatus " + cmdname + " RFID_API_UNKNOWN_ERROR " + cmd);
        responseStatusMessages.clear();
        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    @Override
    public RFIDResults Reset(int readerID) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "Reset " + readerID);
        RFIDResults results = RFIDResults.RFID_API_UNKNOWN_ERROR;

        try {
            Command_Reset cmd = new Command_Reset();
            sendCommand(cmd);
            results = GetStatus("Reset", null);
        } catch (IOException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending Reset command", e);
            results = RFIDResults.RFID_COMM_SEND_ERROR;
            logError(RFIDResults.RFID_COMM_SEND_ERROR, "IO Error occurred in sending Reset command");
            return results;
        }
        ASCIIProcessor.LOGGER.log(Level.INFO, "Reset result : " + results);
        return results;
    }

    /**
     * Replaces errorInfo on every call, so only the last error is kept. ReaderConnected calls this
     * with RFID_API_SUCCESS to reset it.
     */
    private void logError(RFIDResults appStatusCode, String vendorMessage) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "logError " + appStatusCode + " " + vendorMessage);
        errorInfo = new ERROR_INFO();
        Calendar.getInstance().setTimeInMillis(System.currentTimeMillis());
        // The timestamp is a fixed SYSTEMTIME, not the current time. The Calendar call above it
        // has no effect on errorInfo.
        errorInfo.errorTimeStamp = new SYSTEMTIME((short) 1, (short) 2, (short) 5, (short) 7, (short) 10, (short) 12, (short) 13, (short) 14);
        errorInfo.enumRfidStatusCode = appStatusCode.getValue();
        errorInfo.rfidStatusCode = appStatusCode;
        errorInfo.statusDesc = appStatusCode.toString();
        errorInfo.vendorMessage = vendorMessage;
    }

    @Override
    public Object ParseData(String data) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public void DataFromTransport(String data) {
        if (data != null ) {
            if (data.isEmpty()) {

            }
        }
    }

    @Override
    public void NotificationsFromTransport(String key, String data) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "NotificationsFromTransport: ", key + " " + data);
        switch (key) {
            case "connection.failed":
            case "disconnected":
                try {
                    if (responseEvent != null) {
                        // The event type is put first and its data second, so a consumer reads
                        // them as a pair. A synthetic status is also queued so that a GetStatus
                        // waiting on a reply wakes up.
                        responseEvent.put(RFID_EVENT_TYPE.DISCONNECTION_EVENT);
                        responseEvent.put(data);

                        Response_Status response_status = new Response_Status();
                        response_status.command = "READER_DISCONNECTION";
                        response_status.Status = "READER_DISCONNECTION";
                        responseStatusMessages.put(response_status);
                    }
                } catch (InterruptedException e) {
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                } catch (NullPointerException ex) {
                }

                break;
        }
    }

    private String SerializeData(Command data) {
        String strcmd = ASCIIProcessor.getCommandString(data);
        ASCIIProcessor.LOGGER.log(Level.INFO, "SerializeData result : " + strcmd);
        return strcmd;
    }

    private String SerializeData(COMMAND_TYPE cmdtype, CONFIG_TYPE configtype) {
        String strcmd = ASCIIProcessor.getCommandConfig(cmdtype, configtype);
        ASCIIProcessor.LOGGER.log(Level.INFO, "SerializeData result : " + strcmd);
        return strcmd;
    }

    /**
     * Serialization and writes are synchronized, so one command's string is written before the
     * next one starts. A failed write records RFID_COMM_SEND_ERROR and rethrows.
     */
    private synchronized void sendCommand(Command cmd) throws IOException {
        ASCIIProcessor.LOGGER.log(Level.INFO, "sendCommand");
        try {

            API3TransportWrapper.WriteData(SerializeData(cmd));
        } catch (IOException e) {
            logError(RFIDResults.RFID_COMM_SEND_ERROR, e.getMessage());
            throw e;
        }
    }

    private synchronized void sendCommand(String strcmd) throws IOException {
        try {
            API3TransportWrapper.WriteData(strcmd);
        } catch (IOException e) {
            logError(RFIDResults.RFID_COMM_SEND_ERROR, e.getMessage());
            throw e;
        }
    }

    private synchronized void sendCommand(COMMAND_TYPE command_type, CONFIG_TYPE config_type) throws IOException {
        ASCIIProcessor.LOGGER.log(Level.INFO, "sendCommand command_type= " + command_type + " config_type" + config_type);
        String strcmd = SerializeData(command_type, config_type);
        try {
            API3TransportWrapper.WriteData(strcmd);
        } catch (IOException e) {
            logError(RFIDResults.RFID_COMM_SEND_ERROR, e.getMessage());
            throw e;
        }
    }

    private RFIDResults ReaderConnected(String password) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "ReaderConnected");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;

        // If the lock cannot be acquired, this returns before any command is sent.
        if (!lockApi()) {
            result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            return result;
        }

        logError(RFIDResults.RFID_API_SUCCESS, "");

        try {
            Command_Connect cmdConnect = new Command_Connect();
            if (password != null) cmdConnect.setpassword(password);

            sendCommand(cmdConnect);

            result = GetStatus("Connect", null);
            ASCIIProcessor.LOGGER.log(Level.INFO, "ProtocolASCII: ReaderConnected result = " + result);
            if (result != RFIDResults.RFID_API_SUCCESS) {
                return result;
            }
            // On any model other than MC33, the connect path pauses 200 ms after a successful
            // Connect and before the abort is sent. An interrupt during the pause is logged, and
            // the connect continues.
            if (!Build.MODEL.equals("MC33")){
                try {
                    int i = 200;
                    Thread.sleep(i);
                } catch (InterruptedException e) {
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in connect", e);
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }
            }
            // When batch mode is running, no abort or ProtocolConfig is sent. The lock is released
            // here, and again by the finally block.
            if (!ASCIIHelper.BatchModeRunning)
            {
                // An abort that finds no radio operation in progress counts as success here. The
                // connect then goes on to ProtocolConfig.
                Command_abort cmd = new Command_abort();
                sendCommand(cmd);
                result = GetStatus("abort", null);
                if (result != RFIDResults.RFID_API_SUCCESS && result != RFIDResults.RFID_NO_INVENTORY_IN_PROGRESS) {
                    return result;
                }

                // Once connected, echo is turned off and the batch-mode, start, stop and battery
                // notifications are turned on.
                Command_ProtocolConfig archo = new Command_ProtocolConfig();
                archo.setEchoOff(true);
                archo.setIncBatchmodeEventNotify(true);
                archo.setIncStartOperationNotify(true);
                archo.setIncStopOperationNotify(true);
                archo.setIncBatteryEventNotify(true);
                archo.setExcOperEndSummaryNotify(true);
                sendCommand(archo);

                result = GetStatus("ProtocolConfig", null);
            } else {
                unLockApi();
                return RFIDResults.RFID_BATCHMODE_IN_PROGRESS;
            }
            return result;
        } catch (IOException e) {
            // The finally block also unlocks, so unLockApi runs twice on this path.
            unLockApi();
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in processing reader connect", e);
            return RFIDResults.RFID_COMM_SEND_ERROR;
        } finally {
            unLockApi();
        }
    }

    private Object GetResponseDataReceived(String cmdname) {
        try {
            // ChangeConfig gets a longer wait for its response
            int timeout = 2000;
            switch (cmdname) {
                case "ChangeConfig": {
                    timeout = 15000;
                }
                break;
            }
            // Blocks up to the timeout and returns null on expiry. GetStatus treats that null as
            // RFID_API_COMMAND_TIMEOUT.
            return responseStatusMessages.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
        return null;
    }

    /**
     * Copies fields from a Response_TagData or Response_TagProximityPercent into dest. Fields that
     * are null in the reply are left as they are. PC is parsed as hex, for example "3000" gives
     * 12288. RSSI, Phase and ChannelIndex must fit in a short, or NumberFormatException is thrown.
     */
    private void ConvertTagDataToAPIType(ResponseMsg src, TagData dest, int responseIndex, boolean exists) {
        if (src instanceof Response_TagData == true) {
            Response_TagData response_TagData = (Response_TagData)src;
            dest.m_sTagID = response_TagData.EPCId;
            String token = response_TagData.response;
            if (token != null)
                dest.m_ResponseData = token;

            token = response_TagData.result;
            if (token != null)
                dest.m_eG2v2Status = GEN2V2_OPERATION_STATUS.GetAccessOperationStatusValue(token);
            token = response_TagData.PC;
            if (token != null)
                dest.m_PC = Integer.parseInt(token, 16);
            // The antenna ID is always set to 1, whatever the reply contains.
            dest.m_AntennaID = 1;

            // Seen times are written only when exists is false, which keeps the first and last
            // seen times recorded for a tag already known.
            if (!exists) {
                if (response_TagData.Firstseentime != null)
                    dest.SeenTime.getUpTime().m_FirstSeenTimeStamp = Long.parseLong(response_TagData.Firstseentime);
                if (response_TagData.Lastseentime != null)
                    dest.SeenTime.getUpTime().m_LastSeenTimeStamp = Long.parseLong(response_TagData.Lastseentime);
            }

            token = response_TagData.RSSI;
            if (token != null) dest.m_PeakRSSI = Short.parseShort(token);

            token = response_TagData.Phase;
            if (token != null) dest.m_PhaseInfo = Short.parseShort(token);

            token = response_TagData.ChannelIndex;
            if (token != null)
                dest.m_ChannelIndex = Short.parseShort(token);

            token = response_TagData.TagSeenCount;
            if (token != null)
                dest.m_TagSeenCount = Integer.parseInt(token);

            token = response_TagData.BrandIdStatus;
            if (token != null)
                dest.m_brandIDStatus = token.equalsIgnoreCase("true") ? true : false;

            if ("untraceable".equals(response_TagData.g2v2Accessoperation)) {
                dest.m_eG2v2OpCode = GEN2V2_OPERATION_CODE.G2V2_OPERATION_UNTRACEABLE;

            }

            if (response_TagData.tagAcessOprations != null) {
                {
                    // responseIndex must be a valid index into tagAcessOprations, or
                    // ArrayIndexOutOfBoundsException is thrown.
                    ACCESS_OPERATION_CODE access_operation_code = ACCESS_OPERATION_CODE.GetAccessOperationCodeValue(response_TagData.tagAcessOprations[responseIndex].opration);
                    dest.m_eOpCode = access_operation_code;

                    if (access_operation_code == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK) {
                        dest.m_PermaLockData = response_TagData.tagAcessOprations[responseIndex].BlockPermaLocakResult;
                    }
                    if (access_operation_code == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE ||
                            access_operation_code == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE ||
                            access_operation_code == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE
                            )
                        dest.m_nNumWordsWritten = response_TagData.tagAcessOprations[responseIndex].wordsOperationSucceeded;

                    token = response_TagData.tagAcessOprations[responseIndex].operationStatus;
                    // A missing operation status becomes ACCESS_CAUSE_UNKNOWN_ERROR rather than
                    // leaving the previous value.
                    if (token != null) dest.m_eOpStatus = ACCESS_OPERATION_STATUS.GetAccessOperationStatusValue(token);
                    else dest.m_eOpStatus = ACCESS_OPERATION_STATUS.ACCESS_CAUSE_UNKNOWN_ERROR;

                    token = response_TagData.tagAcessOprations[responseIndex].memoryBank;
                    if (token != null) dest.m_eMemoryBank = MEMORY_BANK.GetMemoryBankValue(token);

                    token = response_TagData.tagAcessOprations[responseIndex].memoryBankData;
                    if (token != null) dest.m_MemoryBankData = token;

                }
            }
        }else if(src instanceof Response_TagProximityPercent == true)
        {
            dest.m_bContainsLocationInfo = true;
            dest.LocationInfo = new LocationInfo();
            // Proximitypercent must parse as a short, and a new LocationInfo replaces any previous
            // one.
            dest.LocationInfo.m_RelativeDistance = Short.parseShort(((Response_TagProximityPercent) src).Proximitypercent);
        }

    }

    private int SINGLE_ACCESS_TIMEOUT = 6000;
    private int accessTimeout = 5000;

    @Override
    public RFIDResults SetAccessOperationWaitTimeout(int AntennaID, int timeout) {

        // The single-access timeout is kept 500 ms above the access timeout. For example, a
        // timeout of 5000 gives 5500.
        accessTimeout = timeout;
        SINGLE_ACCESS_TIMEOUT = timeout + 500;

        return RFIDResults.RFID_API_SUCCESS;
    }

    @Override
    public RFIDResults Login(int[] readerID, LoginInfo loginInfo, READER_TYPE readerType) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetTimeZone(int readerID, short mTimeZone) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetTimeZoneList(int readerID, String[] timezonelist, int[] timezones) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults SetActiveProfile(int readerID, String profileName)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }
    @Override
    public RFIDResults DeleteProfile(int readerID, String profileName)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }
    @Override
    public RFIDResults ExportProfileToReader(int readerID, String ProfileNameToExport, String fileName, boolean overrite)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }
    @Override
    public RFIDResults ImportProfileFromReader(int readerID, String ProfileNameToExport, String fileName)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }


}
