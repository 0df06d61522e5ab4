package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_Lock;
import com.zebra.ASCII_SDK.Command_SetAccessCriteria;
import com.zebra.ASCII_SDK.Command_SetQueryParams;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.ENUM_ACCESS_PERMISSIONS;
import com.zebra.ASCII_SDK.ENUM_ACTION;
import com.zebra.ASCII_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.ENUM_SESSION;
import com.zebra.ASCII_SDK.ENUM_STATE;
import com.zebra.ASCII_SDK.ENUM_TARGET;
import com.zebra.ASCII_SDK.Param_Accesscriteria;
import com.zebra.ASCII_SDK.Param_SelectRecord;

import java.io.IOException;
import java.util.Arrays;
import java.util.logging.Level;

/**
 * Issues the reader's ASCII commands for tag access. Access operations narrow to one tag by saving
 * the reader's current select records and query params, applying a one-tag select filter, and
 * later restoring what was saved.
 */
class ProtocolASCII extends ProtocolAbstract {
    /**
     * Static, so it is shared by every instance. It is set to true whenever a one-tag select
     * record is sent and cleared only when a restore finds no saved select records.
     */
    private static boolean prefilterCheck = false;
    /**
     * Filled by setAccessPrefilter(.., true, ..) and sent back by setAccessPrefilter(.., false,
     * ..). A restore before any save finds these fields null.
     */
    private Command_SetQueryParams setAccessQueryParams;
    private Command_SetSelectRecords setAccessSelectRecords;
    private boolean internalAccessOperation = false;

    //Set access tag prefilter
    private RFIDResults sendAccessFilter(String value, boolean prefilter) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "sendAccessFilter");
        // Only the first of the four slots is filled; the other three stay null.
        Param_Accesscriteria[] records = new Param_Accesscriteria[4];
        Param_Accesscriteria rec = new Param_Accesscriteria();
        // The value is parsed as hex, so it must be an even-length hex string for the bytes to
        // line up with len.
        rec.setfilter1data((byte[]) ASCIIUtil.ParseArrayFromString(value,
                "byteArray", "Hex"));
        // The mask has one byte per hex character of the value, each set to 0x0F by the fill
        // below. For example, a 24-character value gives a 24-byte mask.
        int len = value.length();
        byte[] mask = new byte[len];
        rec.setfilter1domatch(true);
        rec.setfilter1maskbank(ENUM_MEMORY_BANK.EPC);
        Arrays.fill(mask, (byte)Character.digit('F', 16));
        rec.setfilter1mask(mask);
        // Applies to the EPC bank. The TID prefilter below overrides both the bank and the start
        // position.
        rec.setfilter1maskstartpos((short) 2);

        if (prefilter) {
            rec.setfilter1maskbank(ENUM_MEMORY_BANK.TID);
            rec.setfilter1maskstartpos((short) 0);
        }

        // Integer division drops any remainder, so a value whose length is not a multiple of 4
        // matches fewer characters than it holds. For example, 24 chars gives 6 words and 26 chars
        // also gives 6.
        rec.setfilter1matchlength((short) (len / 4)); //match length in 16-bit words, 4 hex chars each

        Command_SetAccessCriteria cmd = new Command_SetAccessCriteria();

        records[0] = rec;
        cmd.AccessFilterRecord = records;
        try {
            sendCommand(cmd);
        } catch (IOException ex) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending SetAccessCriteria command (synchronous op's)", ex);
            ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
        }
        // The result of an IOException is only logged. The status read here is still what gets
        // returned.
        return GetStatus("SetAccessCriteria", null);
    }

    //Read TID memory bank
    private String ReadAccessTID(String readtag) {
        TagData tagData = new TagData();
        TagAccess tp = new TagAccess();
        TagAccess.ReadAccessParams rp = tp.new ReadAccessParams();
        AccessOperationParams ap = new AccessOperationParams();
        ap.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
        ap.m_ReadAccessParams = rp;
        rp.setCount(0);
        rp.setOffset(0);
        rp.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
        // Set before the read and never cleared in this method.
        internalAccessOperation = true;
        C1G2AccessRead(1, readtag, ap,
                null, null, null, tagData, null, 0, false, null, true, false);
        return tagData.getMemoryBankData();

    }

    //Set access prefilter
    private RFIDResults setAccessPrefilter(String tag, boolean value, boolean prefilter) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "setAccessPrefilter");
        Param_SelectRecord tagslapm;
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        RFIDResults resultsError = RFIDResults.RFID_API_SUCCESS;
        RFIDResults resultsNew = RFIDResults.RFID_API_SUCCESS;

        // Restore path. It needs the save branch to have run first, or setAccessSelectRecords is
        // null here.
        if (value == false) {
            //restore the select records and query params saved before the access operation
            try {
                // A one-slot array with a null entry is sent first to clear the select records
                // before the saved set is sent back.
                Command_SetSelectRecords cmdr = new Command_SetSelectRecords();
                cmdr.SelectRecord = new Param_SelectRecord[1];
                sendCommand(cmdr);
                if (setAccessSelectRecords.SelectRecord != null) {
                    sendCommand(setAccessSelectRecords);
                } else {
                    prefilterCheck = false;
                }
                sendCommand(setAccessQueryParams);

                // One status is read per command sent, in send order: clear, saved records if any,
                // then query params.
                results = GetStatus("SetSelectRecords", null);
                if (results != RFIDResults.RFID_API_SUCCESS){
                    resultsError = results;
                }
            } catch (IOException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
                // On IO failure this returns resultsNew, which is still success at that point.
                return resultsNew;
            }
            if(setAccessSelectRecords.SelectRecord != null) {
                resultsNew = GetStatus("SetSelectRecords", null);
                if(resultsNew != RFIDResults.RFID_API_SUCCESS && resultsError == RFIDResults.RFID_API_SUCCESS)
                    resultsError = resultsNew;
            }
            resultsNew = GetStatus("SetQueryParams", null);
            if(resultsNew != RFIDResults.RFID_API_SUCCESS && resultsError == RFIDResults.RFID_API_SUCCESS){
                resultsError = resultsNew;
            }
        } else {
            //save the current select records and query params, then apply the tag prefilter
            try {
                // Requests the CURRENT config of each command. The replies are parsed into the
                // freshly created objects by the GetStatus calls that follow.
                sendCommand(COMMAND_TYPE.COMMAND_SETSELECTRECORDS, CONFIG_TYPE.CURRENT);
                setAccessSelectRecords = new Command_SetSelectRecords();
                sendCommand(COMMAND_TYPE.COMMAND_SETQUERYPARAMS, CONFIG_TYPE.CURRENT);
                setAccessQueryParams = new Command_SetQueryParams();

                results = GetStatus("SetSelectRecords", setAccessSelectRecords);
                if (results != RFIDResults.RFID_API_SUCCESS){
                    resultsError = results;
                }
            } catch (IOException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
                return resultsNew;
            }
            try {
                // Stops before touching the select records if the current query params could not
                // be read.
                resultsNew = GetStatus("SetQueryParams", setAccessQueryParams);
                if(resultsNew != RFIDResults.RFID_API_SUCCESS && resultsError == RFIDResults.RFID_API_SUCCESS)
                    resultsError = resultsNew;
                Command_SetSelectRecords cmdr = new Command_SetSelectRecords();
                cmdr.SelectRecord = new Param_SelectRecord[1];
                if (resultsNew != RFIDResults.RFID_API_SUCCESS) {
                    return resultsError;
                }
                tagslapm = new Param_SelectRecord();
                tagslapm.setMatchPattern((byte[]) ASCIIUtil.ParseArrayFromString(tag,
                        "byteArray", "HEX"));
                // The match length is in bits, 4 per hex character; for example, 24 chars gives 96
                // bits.
                tagslapm.setMatchLength((short) (tag.length() * 4));
                // A start of 32 bits skips the first two words of the EPC bank, so the match
                // begins at the EPC itself. TID matches from bit 0.
                tagslapm.setMaskStartPos((short) 32);
                tagslapm.setMaskBank(ENUM_MEMORY_BANK.EPC);
                if (prefilter) {
                    tagslapm.setMaskStartPos((short) 0);
                    tagslapm.setMaskBank(ENUM_MEMORY_BANK.TID);
                }
                // The action plus the S0 target and STATE_B query below make inventory see only
                // tags that match the pattern.
                tagslapm.setTarget(ENUM_TARGET.SESSION_S0);

                tagslapm.setAction(ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL);
                Command_SetSelectRecords cmd = new Command_SetSelectRecords();
                cmd.SelectRecord = new Param_SelectRecord[1];
                cmd.SelectRecord[0] = tagslapm;
                // Clear first, then set. This must match the order of the status reads below.
                sendCommand(cmdr);
                prefilterCheck = true;
                sendCommand(cmd);
                Command_SetQueryParams cmdqp = new Command_SetQueryParams();
                cmdqp.setQuerySession(ENUM_SESSION.SESSION_S0);
                cmdqp.setQueryTarget(ENUM_STATE.STATE_B);
                sendCommand(cmdqp);
                // Two SetSelectRecords statuses are read, one each for the clear and the set. The
                // SetQueryParams status is returned last.
                resultsNew = GetStatus("SetSelectRecords", null);
                if(resultsNew != RFIDResults.RFID_API_SUCCESS && resultsError == RFIDResults.RFID_API_SUCCESS){
                    resultsError = resultsNew;
                }
                resultsNew = GetStatus("SetSelectRecords", null);
                if(resultsNew != RFIDResults.RFID_API_SUCCESS && resultsError == RFIDResults.RFID_API_SUCCESS) {
                    resultsError = resultsNew;
                }
            } catch(IOException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
                return resultsError;
            }
            return GetStatus("SetQueryParams", null);
        }
        return resultsError;
    }

    //Clear the select records and apply the access prefilter again
    private RFIDResults setAccessPrefilterRetry(String tag, boolean prefilter) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "setAccessPrefilterRetry");
        Param_SelectRecord tagslapm;
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        RFIDResults resultsError = RFIDResults.RFID_API_SUCCESS;
        try {
            Command_SetSelectRecords cmdr = new Command_SetSelectRecords();
            cmdr.SelectRecord = new Param_SelectRecord[1];
            Command_SetSelectRecords cmd = new Command_SetSelectRecords();
            cmd.SelectRecord = new Param_SelectRecord[1];
            tagslapm = new Param_SelectRecord();
            tagslapm.setMatchPattern((byte[]) ASCIIUtil.ParseArrayFromString(tag,
                    "byteArray", "HEX"));
            tagslapm.setMatchLength((short) (tag.length() * 4));
            tagslapm.setMaskStartPos((short) 32);
            tagslapm.setMaskBank(ENUM_MEMORY_BANK.EPC);
            if (prefilter) {
                tagslapm.setMaskStartPos((short) 0);
                tagslapm.setMaskBank(ENUM_MEMORY_BANK.TID);
            }
            tagslapm.setTarget(ENUM_TARGET.SESSION_S0);
            tagslapm.setAction(ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL);
            cmd.SelectRecord[0] = tagslapm;
            sendCommand(cmdr);
            prefilterCheck = true;
            results = GetStatus("SetSelectRecords", null);
            if (results != RFIDResults.RFID_API_SUCCESS){
                resultsError = results;
            }
            sendCommand(cmd);
            results = GetStatus("SetSelectRecords", null);
            if (results != RFIDResults.RFID_API_SUCCESS && resultsError == RFIDResults.RFID_API_SUCCESS)
                resultsError = results;
        } catch (IOException ex) {
            ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
        }
        ASCIIProcessor.LOGGER.log(Level.INFO, "setAccessPrefilterRetry, results = " + results + ", resultsError = " + resultsError);
        return resultsError;
    }

    //Send Access Filter Command
    private RFIDResults sendAccessFilter(AccessFilter tagAccessPattern) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "sendAccessFilter");
        // As in the other overload, only records[0] is used.
        Param_Accesscriteria[] records = new Param_Accesscriteria[4];
        Param_Accesscriteria rec = new Param_Accesscriteria();

        if (tagAccessPattern.TagPatternA.getTagPattern() != null) {
            rec.setfilter1data((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(tagAccessPattern.TagPatternA.getTagPattern()));
            rec.setfilter1maskbank(MemoryMatch(tagAccessPattern.TagPatternA.getMemoryBank().toString()));
            rec.setfilter1mask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(tagAccessPattern.TagPatternA.getTagMask()));
            // The bit offset and pattern bit count are converted to 16-bit words, dropping any
            // remainder. For example, a 32-bit offset gives 2 and a 20-bit count gives 1.
            rec.setfilter1maskstartpos((short) (tagAccessPattern.TagPatternA.getBitOffset() / 16));
            rec.setfilter1matchlength((short) (tagAccessPattern.TagPatternA.getTagPatternBitCount() / 16));
        }

        if (tagAccessPattern.TagPatternB.getTagPattern() != null) {
            rec.setfilter2data((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(tagAccessPattern.TagPatternB.getTagPattern()));
            rec.setfilter2maskbank(MemoryMatch(tagAccessPattern.TagPatternB.getMemoryBank().toString()));
            rec.setfilter2mask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(tagAccessPattern.TagPatternB.getTagMask()));
            rec.setfilter2maskstartpos((short) (tagAccessPattern.TagPatternB.getBitOffset() / 16));
            rec.setfilter2matchlength((short) (tagAccessPattern.TagPatternB.getTagPatternBitCount() / 16));

            // Match pattern codes: 0 means A and B both must match, 1 means not A and B, 2 means
            // not A and not B, 3 means A and not B, 4 means A only with filter 2's flags left
            // unset. Any other value leaves all four flags unset.
            if (tagAccessPattern.getAccessFilterMatchPattern().equals(0)) {
                rec.setfilter1domatch(true);
                rec.setfilter1nomatch(false);
                rec.setfilter2domatch(true);
                rec.setfilter2nomatch(false);
            } else if (tagAccessPattern.getAccessFilterMatchPattern().equals(1)) {
                rec.setfilter1domatch(false);
                rec.setfilter1nomatch(true);
                rec.setfilter2domatch(true);
                rec.setfilter2nomatch(false);
            } else if (tagAccessPattern.getAccessFilterMatchPattern().equals(2)) {
                rec.setfilter1domatch(false);
                rec.setfilter1nomatch(true);
                rec.setfilter2domatch(false);
                rec.setfilter2nomatch(true);
            } else if (tagAccessPattern.getAccessFilterMatchPattern().equals(3)) {
                rec.setfilter1domatch(true);
                rec.setfilter1nomatch(false);
                rec.setfilter2domatch(false);
                rec.setfilter2nomatch(true);
            } else if (tagAccessPattern.getAccessFilterMatchPattern().equals(4)) {
                rec.setfilter1domatch(true);
                rec.setfilter1nomatch(false);
            }

        } else {
            // With no pattern B, a present pattern A is always a must-match.
            if (tagAccessPattern.TagPatternA.getTagPattern() != null)
                rec.setfilter1domatch(true);
        }
        Command_SetAccessCriteria cmd = new Command_SetAccessCriteria();
        records[0] = rec;
        cmd.AccessFilterRecord = records;

        try {
            sendCommand(cmd);
        } catch (IOException ex) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending SetAccessCriteria command (async op's)", ex);
            ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());

        }
        return GetStatus("SetAccessCriteria", null);
    }

    //MemoryBank Check
    private ENUM_MEMORY_BANK MemoryMatch(String memoryBank) {
        ENUM_MEMORY_BANK bankType = null;

        switch (memoryBank) {
            case "MEMORY_BANK_EPC":
                bankType = ENUM_MEMORY_BANK.EPC;
                break;
            case "MEMORY_BANK_TID":
                bankType = ENUM_MEMORY_BANK.TID;
                break;
            case "MEMORY_BANK_RESERVED":
                bankType = ENUM_MEMORY_BANK.RESV;
                break;
            case "MEMORY_BANK_USER":
                bankType = ENUM_MEMORY_BANK.USER;
                break;
        }

        ASCIIProcessor.LOGGER.log(Level.INFO, "MemoryMatch result : " + bankType);

        return bankType;
    }

    //Lock match
    private void LockMatch(Command_Lock cmd, TagAccess.LockAccessParams lp) {
        int i = 0;
        while (i < 5) {
            if (lp.getLockPrivilege()[i] != null) {
                if (i == 0) {
                    LOCK_PRIVILEGE lock = lp.getLockPrivilege()[i];
                    if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmd.setKillPwd(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmd.setKillPwd(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK){
                        cmd.setKillPwd(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK){
                        cmd.setKillPwd(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if (i == 1) {
                    LOCK_PRIVILEGE lock = lp.getLockPrivilege()[i];
                    if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmd.setAccessPwd(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmd.setAccessPwd(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK){
                        cmd.setAccessPwd(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK){
                        cmd.setAccessPwd(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if(i == 2) {
                    LOCK_PRIVILEGE lock = lp.getLockPrivilege()[i];
                    if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmd.setEpcMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmd.setEpcMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK){
                        cmd.setEpcMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK){
                        cmd.setEpcMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if (i == 3) {
                    LOCK_PRIVILEGE lock = lp.getLockPrivilege()[i];
                    if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmd.setTidMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmd.setTidMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK){
                        cmd.setTidMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK){
                        cmd.setTidMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                } else if (i == 4) {
                    LOCK_PRIVILEGE lock = lp.getLockPrivilege()[i];
                    if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_READ_WRITE) {
                        cmd.setUserMem(ENUM_ACCESS_PERMISSIONS.SECURED_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_LOCK) {
                        cmd.setUserMem(ENUM_ACCESS_PERMISSIONS.ALWAYS_NOT_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_PERMA_UNLOCK){
                        cmd.setUserMem(ENUM_ACCESS_PERMISSIONS.PERM_ACCESSIBLE);
                    }else if (lock == LOCK_PRIVILEGE.LOCK_PRIVILEGE_UNLOCK){
                        cmd.setUserMem(ENUM_ACCESS_PERMISSIONS.ACCESSIBLE);
                    }
                }
            }
            i++;
        }
    }

    //Send Start Stop trigger Command(ASCII)
    private RFIDResults sendStartStopTriggerCommand(boolean start, int status) {
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        if (start == false) {
            results = storeOrignalTriggerSettings();
        }
        if (results == RFIDResults.RFID_API_SUCCESS) {
            // Start is sent before stop, matching the order of the two status reads below.
            sendStartTriggerCommand(start);
            sendStopTriggerCommand(start, status);
        }
        if (results == RFIDResults.RFID_API_SUCCESS) {
            results = GetStatus("SetStartTrigger", null);
        }
        if (results == RFIDResults.RFID_API_SUCCESS) {
            results = GetStatus("SetStopTrigger", null);
        } else {
            // The stop trigger status is still read when an earlier step has failed, but the
            // earlier error is the one returned.
            GetStatus("SetStopTrigger", null);
        }
        return results;
    }

}
