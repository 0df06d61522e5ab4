package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_GetTags;
import com.zebra.ASCII_SDK.Command_PurgeTags;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Param_SelectRecord;
import com.zebra.ASCII_SDK.ResponseMsg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

// Handlers for antenna configuration, select-record prefilters, error lookup, and tag purge and retrieval.
class ProtocolASCII extends ProtocolAbstract {

    /**
     * Static, so the flag is shared by every instance of this class. It is set whenever select
     * records are sent or read back, and cleared only after an all-records clear is acknowledged.
     */
    private static boolean prefilterCheck = false;

    /**
     * Source for GetLastErrorInfo. While it is null, that method reports an unknown error instead
     * of copying fields.
     */
    private ERROR_INFO errorInfo = null;

    /**
     * Holds up to 120000 tag-data responses. PurgeTags empties it, so stale reads do not outlive a
     * purge.
     */
    private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(120000);

    /**
     * Reads the current antenna configuration into cmd, overrides only the fields covered by
     * whichever argument is non-null, then writes cmd back. The arguments are checked in a fixed
     * order: Config, then AntennaRfConfig, then RFMode. Only the first non-null one is applied. If
     * all are null, the configuration that was read is sent back unchanged.
     */
    @Override
    public RFIDResults SetAntennaConfig(int antennaId, short PortNumber, Antennas.Config Config, Antennas.AntennaRfConfig AntennaRfConfig, Antennas.RFMode RFMode) {

        RFIDResults retValue = RFIDResults.RFID_API_SUCCESS;
        if (lockApi()) {
            logError(retValue, "");
            short powerIndex;

            // If the reader reports no MAX_POWER capability, maxPower stays 0. Any transmit power
            // index above 0 is then rejected as out of range.
            int maxPower = 0;
            if (ASCIIHelper.capabilities.containsKey("MAX_POWER")) {
                maxPower = Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
            }
            try {
                sendCommand(com.zebra.ASCII_SDK.COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION, com.zebra.ASCII_SDK.CONFIG_TYPE.CURRENT);
                com.zebra.ASCII_SDK.Command_SetAntennaConfiguration cmd = new com.zebra.ASCII_SDK.Command_SetAntennaConfiguration();
                // Passing cmd lets the status read fill it with the reader's current settings. The
                // later setters change only some fields, so the rest keep their current values.
                retValue = GetStatus("SetAntennaConfiguration", cmd);
                if (retValue == RFIDResults.RFID_API_SUCCESS) {
                    if (Config != null) {
                        // The range check uses the caller's index before it is converted by
                        // GetAntennaConfigurationPowerIndex.
                        if (Config.getTransmitPowerIndex() > maxPower)
                            return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                        powerIndex = GetAntennaConfigurationPowerIndex(Config.getTransmitPowerIndex());
                        cmd.setPower(powerIndex);
                    } else if (AntennaRfConfig != null) {
                        if (AntennaRfConfig.getTransmitPowerIndex() > maxPower) {
                            return RFIDResults.RFID_API_PARAM_OUT_OF_RANGE;
                        }
                        powerIndex = GetAntennaConfigurationPowerIndex(AntennaRfConfig.getTransmitPowerIndex());
                        cmd.setPower(powerIndex);
                        cmd.setTari((int) AntennaRfConfig.getTari());
                        // The table index is cast to int first, then narrowed to short. Values
                        // above Short.MAX_VALUE wrap around.
                        cmd.setLinkProfileIndex((short) (int) AntennaRfConfig.getrfModeTableIndex());
                    } else if (RFMode != null) {
                        cmd.setLinkProfileIndex((short) RFMode.getTableIndex());
                        cmd.setTari(RFMode.getTari());
                    }
                    sendCommand(cmd);

                    // The second status read is the reader's reply to the write. It becomes the
                    // result of the call.
                    retValue = GetStatus("SetAntennaConfiguration", null);
                    return retValue;
                }
                return retValue;
            } catch (IOException e) {
                unLockApi();
                retValue = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(retValue, "IO Error occurred in sending antennaconfiguration command");
                return retValue;
            } finally {
                unLockApi();
            }
        } else {
            retValue = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(retValue, "LOCK_ACQUIRE_FAILURE in SetAntennaConfig");
            return retValue;
        }
    }

    /**
     * Builds one reader select record from a PRE_FILTER. A memory bank outside the four handled
     * ones leaves the mask bank unset. The pattern is converted to a nibble array, and its length
     * is given separately in bits.
     */
    private Param_SelectRecord createSelectRecord(PRE_FILTER preFilter) {
        Param_SelectRecord SelectRecord = new Param_SelectRecord();
        SelectRecord.setMatchPattern((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(preFilter.tagPattern));
        SelectRecord.setMatchLength(preFilter.tagPatternBitCount);
        if (preFilter.memoryBank == MEMORY_BANK.MEMORY_BANK_EPC)
            SelectRecord.setMaskBank(com.zebra.ASCII_SDK.ENUM_MEMORY_BANK.EPC);
        else if (preFilter.memoryBank == MEMORY_BANK.MEMORY_BANK_USER)
            SelectRecord.setMaskBank(com.zebra.ASCII_SDK.ENUM_MEMORY_BANK.USER);
        else if (preFilter.memoryBank == MEMORY_BANK.MEMORY_BANK_TID)
            SelectRecord.setMaskBank(com.zebra.ASCII_SDK.ENUM_MEMORY_BANK.TID);
        else if (preFilter.memoryBank == MEMORY_BANK.MEMORY_BANK_RESERVED)
            SelectRecord.setMaskBank(com.zebra.ASCII_SDK.ENUM_MEMORY_BANK.RESV);
        SelectRecord.setMaskStartPos(preFilter.bitOffset);

        // State-aware action ordinals map onto the reader's select actions
        switch (preFilter.filterActionParams.stateAwareParams.stateAwareAction.ordinal) {
            // Ordinals 0 to 7 map in order to the eight select actions. Any other ordinal leaves
            // the action unset.
            case 0:
                SelectRecord.setAction(com.zebra.ASCII_SDK.ENUM_ACTION.INV_A_NOT_INV_B_OR_ASRT_SL_NOT_DSRT_SL);
                break;
            case 1:
                SelectRecord.setAction(com.zebra.ASCII_SDK.ENUM_ACTION.INV_A_OR_ASRT_SL);
                break;
            case 2:
                SelectRecord.setAction(com.zebra.ASCII_SDK.ENUM_ACTION.NOT_INV_B_OR_NOT_DSRT_SL);
                break;
            case 3:
                SelectRecord.setAction(com.zebra.ASCII_SDK.ENUM_ACTION.INV_A2BB2A_NOT_INV_A_OR_NEG_SL_NOT_ASRT_SL);
                break;
            case 4:
                SelectRecord.setAction(com.zebra.ASCII_SDK.ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL);
                break;
            case 5:
                SelectRecord.setAction(com.zebra.ASCII_SDK.ENUM_ACTION.INV_B_OR_DSRT_SL);
                break;
            case 6:
                SelectRecord.setAction(com.zebra.ASCII_SDK.ENUM_ACTION.NOT_INV_A_OR_NOT_ASRT_SL);
                break;
            case 7:
                SelectRecord.setAction(com.zebra.ASCII_SDK.ENUM_ACTION.NOT_INV_A2BB2A_OR_NOT_NEG_SL);
                break;
            default:
                break;
        }

        // Target ordinal 0 is the SL flag, and 1 to 4 are sessions S0 to S3. getPreFilterList
        // decodes the reader value in a different order: 0 to 3 are S0 to S3, and 4 is SL.
        switch (preFilter.filterActionParams.stateAwareParams.target.ordinal) {
            case 0:
                SelectRecord.setTarget(com.zebra.ASCII_SDK.ENUM_TARGET.SL_FLAG);
                break;
            case 1:
                SelectRecord.setTarget(com.zebra.ASCII_SDK.ENUM_TARGET.SESSION_S0);
                break;
            case 2:
                SelectRecord.setTarget(com.zebra.ASCII_SDK.ENUM_TARGET.SESSION_S1);
                break;
            case 3:
                SelectRecord.setTarget(com.zebra.ASCII_SDK.ENUM_TARGET.SESSION_S2);
                break;
            case 4:
                SelectRecord.setTarget(com.zebra.ASCII_SDK.ENUM_TARGET.SESSION_S3);
                break;
            default:
                break;
        }

        // Ordinal 1 disables truncation and 2 enables it. Ordinal 0 and any other value leave both
        // truncate flags at the record's defaults.
        switch (preFilter.truncateAction.ordinal) {
            case 1:
                SelectRecord.setNoTruncate(true);
                SelectRecord.setDoTruncate(false);
                break;
            case 2:
                SelectRecord.setNoTruncate(false);
                SelectRecord.setDoTruncate(true);
                break;
            default:
                break;
        }

        return SelectRecord;
    }

    /**
     * Replaces all select records on the reader with the given filters in one command. It does not
     * read the existing records first.
     */
    @Override
    public int AddPreFilter(int antennaId, PRE_FILTER[] PreFilters, Antennas.SingulationControl SingulationControl) {
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                Command_SetSelectRecords cmdSelectRecords = new Command_SetSelectRecords();
                int size = PreFilters.length;
                // The array has one slot more than there are filters, so its last element stays
                // null. With 2 filters it has length 3, and slot 2 is null.
                cmdSelectRecords.SelectRecord = new Param_SelectRecord[size + 1];
                for (int index = 0; index < size; index++) {
                    cmdSelectRecords.SelectRecord[index] = createSelectRecord(PreFilters[index]);
                }
                prefilterCheck = true;
                sendCommand(cmdSelectRecords);

                // The singulation command is sent before either status is read. The two replies
                // are then read in send order: SetSelectRecords first, then SetQueryParams.
                if (SingulationControl != null) {
                    sendCommand(GetCommandSingulationControl(SingulationControl));
                }
                RFIDResults retValue = RFIDResults.RFID_API_SUCCESS;
                // When SingulationControl is given, this result is overwritten by the
                // SetQueryParams status. Only the last status is returned.
                retValue = GetStatus("SetSelectRecords", null);
                if (SingulationControl != null) {
                    retValue = GetStatus("SetQueryParams", null);
                }

                return retValue.getValue();
            } catch (IOException e) {
                RFIDResults retValue = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(retValue, "IO Error occurred in fetching setselectrecords settings");
                return retValue.getValue();
            } finally {
                unLockApi();
            }

        } else {
            RFIDResults retValue = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(retValue, "LOCK_ACQUIRE_FAILURE in AddPreFilter");
            return retValue.getValue();
        }
    }

    /**
     * Appends one state-aware filter to the records currently on the reader. The position it
     * receives is written to index[0]. Other filter actions are rejected with a parameter error,
     * and nothing is sent.
     */
    @Override
    public int AddPreFilter(int antennaId, short portNumber, PRE_FILTER preFilter, int[] index) {
        if (lockApi()) {
            RFIDResults retValue = RFIDResults.RFID_API_SUCCESS;
            logError(retValue, "");
            try {
                sendCommand(COMMAND_TYPE.COMMAND_SETSELECTRECORDS, com.zebra.ASCII_SDK.CONFIG_TYPE.CURRENT);
                Command_SetSelectRecords cmdSelectRecords = new Command_SetSelectRecords();
                // Passing cmdSelectRecords lets the status read fill its SelectRecord array with
                // the reader's current records.
                retValue = GetStatus("SetSelectRecords", cmdSelectRecords);
                int size = 0;
                if (retValue == RFIDResults.RFID_API_SUCCESS) {
                    if (preFilter.filterAction == FILTER_ACTION.FILTER_ACTION_STATE_AWARE) {
                        Param_SelectRecord hostSelectRecord = createSelectRecord(preFilter);

                        Command_SetSelectRecords cmdSelectRecordsAppend = new Command_SetSelectRecords();
                        if (cmdSelectRecords.SelectRecord != null) {
                            size = cmdSelectRecords.SelectRecord.length;
                        }
                        // At most four records are kept. A fifth add is refused before anything is
                        // sent.
                        if (size == 4) {
                            retValue = RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED;
                            logError(retValue, "Exceeded maximum number of filters");
                            return retValue.getValue();
                        }
                        // Existing records are copied in order, and the new one goes last. For
                        // example, with 2 existing records the new array has length 3 and index[0]
                        // becomes 2.
                        cmdSelectRecordsAppend.SelectRecord = new Param_SelectRecord[size + 1];
                        int i = 0;
                        for (; i < size; i++) {
                            cmdSelectRecordsAppend.SelectRecord[i] = cmdSelectRecords.SelectRecord[i];
                        }
                        cmdSelectRecordsAppend.SelectRecord[i] = hostSelectRecord;
                        index[0] = size;
                        prefilterCheck = true;
                        sendCommand(cmdSelectRecordsAppend);
                    } else if (preFilter.filterAction == FILTER_ACTION.FILTER_ACTION_STATE_UNAWARE) {
                        logError(RFIDResults.RFID_API_PARAM_ERROR, "StateUnAware filter action not supported");
                        return RFIDResults.RFID_API_PARAM_ERROR.getValue();
                    } else {
                        logError(RFIDResults.RFID_API_PARAM_ERROR, "StateAware filter action not set");
                        return RFIDResults.RFID_API_PARAM_ERROR.getValue();
                    }
                    // The result is the reader's acknowledgement of the rewritten record list.
                    retValue = GetStatus("SetSelectRecords", null);

                } else {
                    return retValue.getValue();
                }
            } catch (IOException e) {
                retValue = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(retValue, "IO Error occurred in fetching setselectrecords settings");
                return retValue.getValue();
            } finally {
                unLockApi();
            }
            return retValue.getValue();
        } else {
            RFIDResults retValue = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(retValue, "LOCK_ACQUIRE_FAILURE in AddPreFilter");
            return retValue.getValue();
        }
    }

    /**
     * Clears all filters by sending a one-element record array whose only element is null. The
     * shared flag is cleared only if the reader accepts it.
     */
    @Override
    public RFIDResults DeleteAllPreFilters(int antennaId) {
        if (lockApi()) {
            RFIDResults retValue = RFIDResults.RFID_API_SUCCESS;
            logError(retValue, "");
            try {
                Command_SetSelectRecords cmdSelectRecords = new Command_SetSelectRecords();
                cmdSelectRecords.SelectRecord = new Param_SelectRecord[1];
                sendCommand(cmdSelectRecords);
                retValue = GetStatus("SetSelectRecords", null);
                if (retValue == RFIDResults.RFID_API_SUCCESS)
                    prefilterCheck = false;
            } catch (IOException e) {
                retValue = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(retValue, "IO Error occurred in sending commands");
            } finally {
                unLockApi();
            }
            return retValue;
        } else {
            RFIDResults retValue = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(retValue, "LOCK_ACQUIRE_FAILURE in DeleteAllPreFilters");
            return retValue;
        }
    }

    /**
     * Reads the current records, removes the one at index, and sends the remainder. The records
     * that follow shift down by one, so their indices change.
     */
    @Override
    public int DeletePreFilter(int antennaId, short portNumber, int index) {

        if (lockApi()) {
            RFIDResults retValue = RFIDResults.RFID_API_SUCCESS;
            logError(retValue, "");
            try {
                sendCommand(COMMAND_TYPE.COMMAND_SETSELECTRECORDS, com.zebra.ASCII_SDK.CONFIG_TYPE.CURRENT);
                Command_SetSelectRecords cmdSelectRecords = new Command_SetSelectRecords();
                retValue = GetStatus("SetSelectRecords", cmdSelectRecords);
                if (retValue == RFIDResults.RFID_API_SUCCESS) {
                    // An index equal to or beyond the record count gives
                    // RFID_FILTER_INVALID_INDEX, and no command is sent.
                    if (cmdSelectRecords.SelectRecord != null && index < cmdSelectRecords.SelectRecord.length) {
                        // Removing the last remaining record is done the same way as
                        // DeleteAllPreFilters, so the shared flag is cleared too.
                        if (cmdSelectRecords.SelectRecord.length == 1) {
                            cmdSelectRecords = new Command_SetSelectRecords();
                            cmdSelectRecords.SelectRecord = new Param_SelectRecord[1];
                            sendCommand(cmdSelectRecords);
                            retValue = GetStatus("SetSelectRecords", null);
                            if (retValue == RFIDResults.RFID_API_SUCCESS) {
                                prefilterCheck = false;
                            }
                            return retValue.getValue();
                        } else {
                            Command_SetSelectRecords cmdRemainingRecords = new Command_SetSelectRecords();
                            ArrayList<Param_SelectRecord> selectRecords = new ArrayList<Param_SelectRecord>();
                            Collections.addAll(selectRecords, cmdSelectRecords.SelectRecord);
                            // remove(int) removes by position, not by value. For example, removing
                            // index 1 from 3 records leaves the records that were at 0 and 2.
                            selectRecords.remove(index);
                            selectRecords.trimToSize();

                            // The target array is sized exactly, so toArray fills it in place
                            // instead of allocating a new one.
                            cmdRemainingRecords.SelectRecord = new Param_SelectRecord[cmdSelectRecords.SelectRecord.length - 1];
                            selectRecords.toArray(cmdRemainingRecords.SelectRecord);

                            sendCommand(cmdRemainingRecords);

                            retValue = GetStatus("SetSelectRecords", null);

                            return retValue.getValue();
                        }
                    } else {
                        retValue = RFIDResults.RFID_FILTER_INVALID_INDEX;
                        logError(retValue, "");
                    }
                }
                return retValue.getValue();
            } catch (IOException e) {
                retValue = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(retValue, "IO Error occurred in sending commands");
                return retValue.getValue();
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults retValue = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(retValue, "LOCK_ACQUIRE_FAILURE in DeletePreFilter");
            return retValue.getValue();
        }
    }

    /**
     * Returns the enum constant's string form, not a vendor message.
     */
    @Override
    public String GetErrorDescription(RFIDResults errorCode) {
        return errorCode.toString();

    }

    /**
     * Copies the stored error field by field into the caller's object, including each timestamp
     * part. lastErrInfo and its errorTimeStamp must already be allocated.
     */
    @Override
    public RFIDResults GetLastErrorInfo(int antennaId, ERROR_INFO lastErrInfo) {
        if (errorInfo == null)
            return RFIDResults.RFID_API_UNKNOWN_ERROR;
        lastErrInfo.vendorMessage = errorInfo.vendorMessage;
        lastErrInfo.statusDesc = errorInfo.statusDesc;
        lastErrInfo.rfidStatusCode = errorInfo.rfidStatusCode;
        lastErrInfo.enumRfidStatusCode = errorInfo.enumRfidStatusCode;
        lastErrInfo.errorTimeStamp.Year = errorInfo.errorTimeStamp.Year;
        lastErrInfo.errorTimeStamp.Month = errorInfo.errorTimeStamp.Month;
        lastErrInfo.errorTimeStamp.Day = errorInfo.errorTimeStamp.Day;
        lastErrInfo.errorTimeStamp.DayOfWeek = errorInfo.errorTimeStamp.DayOfWeek;
        lastErrInfo.errorTimeStamp.Hour = errorInfo.errorTimeStamp.Hour;
        lastErrInfo.errorTimeStamp.Minute = errorInfo.errorTimeStamp.Minute;
        lastErrInfo.errorTimeStamp.Second = errorInfo.errorTimeStamp.Second;
        lastErrInfo.errorTimeStamp.Milliseconds = errorInfo.errorTimeStamp.Milliseconds;
        return RFIDResults.RFID_API_SUCCESS;
    }

    /**
     * The local tag-response queue is cleared before the purge command is sent. Responses that
     * arrive after the clear are kept.
     */
    @Override
    public RFIDResults PurgeTags(int antennaId) {
        if (lockApi()) {
            try {
                responseTagDataMessages.clear();

                sendCommand(new Command_PurgeTags());
                RFIDResults retValue = GetStatus("PurgeTags", null);

                return retValue;

            } catch (IOException e) {
                RFIDResults retValue = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(retValue, "IO Error occurred in sending purgetag command");
                return retValue;
            } finally {
                unLockApi();
            }
        } else {
            RFIDResults retValue = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(retValue, "LOCK_ACQUIRE_FAILURE in PurgeTags");
            return retValue;
        }
    }

    /**
     * Unlike the other commands, this one is sent without taking the API lock.
     */
    @Override
    public RFIDResults GetBatchedTags(int antennaId) {
        try {
            sendCommand(new Command_GetTags());
            RFIDResults retValue = GetStatus("GetTags", null);

            return retValue;
        } catch (IOException e) {
            RFIDResults retValue = RFIDResults.RFID_COMM_SEND_ERROR;
            logError(retValue, "IO Error occurred in sending getbatchedtag command");
            return retValue;
        }
    }

    /**
     * Reads the reader's select records back as PreFilter objects and appends them to the caller's
     * list, without clearing it. Each filter index is its position in the reader's list. A null
     * record array adds nothing, and the call still returns success.
     */
    @Override
    public RFIDResults getPreFilterList(ArrayList preFilterList) {
        if (lockApi()) {
            RFIDResults retValue = RFIDResults.RFID_API_SUCCESS;
            logError(retValue, "");
            try {
                sendCommand(COMMAND_TYPE.COMMAND_SETSELECTRECORDS, CONFIG_TYPE.CURRENT);
                Command_SetSelectRecords cmdSelectRecords = new Command_SetSelectRecords();
                retValue = GetStatus("SetSelectRecords", cmdSelectRecords);

                if (retValue == RFIDResults.RFID_API_SUCCESS) {
                    if (cmdSelectRecords.SelectRecord != null) {
                        prefilterCheck = true;
                        for (int index = 0; index < cmdSelectRecords.SelectRecord.length; index++) {
                            PreFilters.PreFilter preFilter = new PreFilters().new PreFilter();
                            preFilter.setTagPattern(ASCIIUtil.ConvertArrayToString(cmdSelectRecords.SelectRecord[index].getMatchPattern(), "byteArray", "HEX").toString());
                            preFilter.setBitOffset(cmdSelectRecords.SelectRecord[index].getMaskStartPos());
                            preFilter.setTagPatternBitCount(cmdSelectRecords.SelectRecord[index].getMatchLength());

                            // A mask bank string other than the four listed leaves the memory bank
                            // unset.
                            switch (cmdSelectRecords.SelectRecord[index].getMaskBank().getEnumValue()) {
                                case "epc":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_EPC);
                                    break;
                                case "tid":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
                                    break;
                                case "user":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_USER);
                                    break;
                                case "reserved":
                                    preFilter.setMemoryBank(MEMORY_BANK.MEMORY_BANK_RESERVED);
                                    break;
                            }

                            switch (cmdSelectRecords.SelectRecord[index].getTarget().getEnumValue()) {
                                case 0:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S0);
                                    break;
                                case 1:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S1);
                                    break;
                                case 2:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S2);
                                    break;
                                case 3:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_INVENTORIED_STATE_S3);
                                    break;
                                case 4:
                                    preFilter.StateAwareAction.setTarget(TARGET.TARGET_SL);
                                    break;
                            }

                            switch (cmdSelectRecords.SelectRecord[index].getAction().getEnumValue()) {
                                case 0:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A_NOT_INV_B);
                                    break;
                                case 1:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A);
                                    break;
                                case 2:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_B);
                                    break;
                                case 3:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_A2BB2A_NOT_INV_A);
                                    break;
                                case 4:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B_NOT_INV_A);
                                    break;
                                case 5:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B);
                                    break;
                                case 6:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_A);
                                    break;
                                case 7:
                                    preFilter.StateAwareAction.setStateAwareAction(STATE_AWARE_ACTION.STATE_AWARE_ACTION_NOT_INV_A2BB2A);
                                    break;
                            }

                            // Only the do-truncate flag is read. Every record without it is
                            // reported as do-not-truncate.
                            if (cmdSelectRecords.SelectRecord[index].getDoTruncate()) {
                                preFilter.setTruncateAction(TRUNCATE_ACTION.TRUNCATE_ACTION_TRUNCATE);
                            } else {
                                preFilter.setTruncateAction(TRUNCATE_ACTION.TRUNCATE_ACTION_DO_NOT_TRUNCATE);
                            }

                            preFilter.setFilterIndex(index);
                            preFilterList.add(preFilter);
                        }
                    }
                }

            } catch (IOException e) {
                retValue = RFIDResults.RFID_COMM_SEND_ERROR;
                logError(retValue, "IO Error occurred in fetching selectrecords settings");
                return retValue;
            } finally {
                unLockApi();
            }
            return retValue;
        } else {
            RFIDResults retValue = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(retValue, "LOCK_ACQUIRE_FAILURE in getPreFilterList");
            return retValue;
        }
    }

}
