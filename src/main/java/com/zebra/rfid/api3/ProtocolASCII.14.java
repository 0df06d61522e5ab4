package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.Command_BeginAccessSequence;
import com.zebra.ASCII_SDK.Command_BlockErase;
import com.zebra.ASCII_SDK.Command_BlockPermaLock;
import com.zebra.ASCII_SDK.Command_EndAccessSequence;
import com.zebra.ASCII_SDK.Command_ExecAccessSequence;
import com.zebra.ASCII_SDK.Command_Kill;
import com.zebra.ASCII_SDK.Command_Lock;
import com.zebra.ASCII_SDK.Command_Read;
import com.zebra.ASCII_SDK.Command_Write;
import com.zebra.ASCII_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.Param_AccessConfig;
import com.zebra.ASCII_SDK.ResponseMsg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

class ProtocolASCII extends ProtocolAbstract
{
    /**
     * Static, so every instance shares this queue of up to 10 responses; the block-permalock path
     * waits for the stop event and then drains it to find the reply for the requested tag.
     */
    protected static BlockingQueue<ResponseMsg> singleAccessResponseMsg = new ArrayBlockingQueue<>(10);
    //global variable if the sync c1g2 operations (excluding tag select/deselect & access sequence) are waiting
    protected static boolean syncBlockPermaLockWait               = false;
    private static boolean prefilterCheck=false;
    /**
     * Passed as the timeout when arming the start/stop trigger for a single-tag block permalock.
     */
    private int accessTimeout = 5000;
    private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList<>();
    /**
     * Starts at 1 and is overwritten with the operation count after each sequence.
     */
    private int accessSeqInProgress = 1;



    private RFIDResults C1G2AccessBlockPermalock(int antennaId, String tagID, AccessOperationParams accessParams, AccessFilter accessFilterParams, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA apiTagData, int retryCount, boolean isStartTriggerConfigured, RFIDResults result, boolean cmdFlag, boolean isClientSideFilterConfigured)
    {
        // With no caller filter but a tag ID, the method builds its own single-tag access. It
        // sends an access filter for the ID, adds a prefilter only when cmdFlag is set, and arms
        // the start/stop trigger using accessTimeout. Each step runs only if the one before it
        // succeeded.
        if((accessFilterParams == null) && (!tagID.isEmpty()))
        {
            result = sendAccessFilter(tagID, false);
            if((result == RFIDResults.RFID_API_SUCCESS) && (cmdFlag))
            {
                result = setAccessPrefilter(tagID, true, false);
            }

            if(result == RFIDResults.RFID_API_SUCCESS)
            {
                result = sendStartStopTriggerCommand(false, accessTimeout);
            }
            // The wait flag is raised even when an earlier setup step failed. It is lowered again
            // at the end of the method on every path, so it never stays raised after a return.
            syncBlockPermaLockWait = true;
        }

        // Any setup failure skips the command entirely and returns the setup result.
        if(result == RFIDResults.RFID_API_SUCCESS)
        {
            {
                Command_BlockPermaLock cmdBlockPermaLock = new Command_BlockPermaLock();

                // With null permalock params nothing is sent, the result stays as set by setup,
                // and RestoreTriggers and the prefilter removal below do not run.
                if (accessParams.m_BlockPermalockAccessParams != null) {
                    cmdBlockPermaLock.setDoLock(accessParams.m_BlockPermalockAccessParams.getReadLock());

                    ENUM_MEMORY_BANK enumMemoryBank = MemoryMatch(accessParams.m_BlockPermalockAccessParams.getMemoryBank().toString());
                    // If the memory bank has no ASCII match, the bank is left unset on the command
                    // instead of failing.
                    if (enumMemoryBank != null) {
                        cmdBlockPermaLock.setBank(enumMemoryBank);
                    }

                    cmdBlockPermaLock.setBlockMask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(accessParams.m_BlockPermalockAccessParams.getMask()));
                    cmdBlockPermaLock.setBlockPtr((short) accessParams.m_BlockPermalockAccessParams.getOffset());
                    cmdBlockPermaLock.setBlockRange((short) accessParams.m_BlockPermalockAccessParams.getCount());
                    cmdBlockPermaLock.setPassword(accessParams.m_BlockPermalockAccessParams.getAccessPassword());

                    // Criteria index 1 points the command at the filter. It is used both for a
                    // caller filter and for the filter sent above for a tag ID.
                    if ((accessFilterParams != null) || (!tagID.isEmpty()))
                    {
                        cmdBlockPermaLock.setCriteriaIndex((short)1);
                    }
                    try {
                        Param_AccessConfig Access_Config = new Param_AccessConfig();
                        // DoSelect follows the shared static prefilterCheck flag, not the per-call
                        // cmdFlag.
                        if(prefilterCheck)
                        {
                            Access_Config.setDoSelect(true);
                        }
                        else
                        {
                            Access_Config.setDoSelect(false);
                        }
                        cmdBlockPermaLock.AccessConfig = Access_Config;
                        sendCommand(cmdBlockPermaLock);
                    } catch (IOException ex) {
                        syncBlockPermaLockWait = false;
                        ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending blockpermalock command", ex);
                        ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
                    }
                    // The status is read even after an IOException on send, so a failed send
                    // surfaces as a non-success status and not as an exception.
                    result = GetStatus("BlockPermaLock", null);

                    if(result != RFIDResults.RFID_API_SUCCESS)
                    {
                        syncBlockPermaLockWait = false;
                    }

                    if(result == RFIDResults.RFID_API_SUCCESS)
                    {
                        // Tag responses are only gathered for the self-built single-tag access.
                        // With a caller filter, success means only that the command was accepted.
                        if((accessFilterParams == null) && (!tagID.isEmpty()))
                        {
                            waitForStopEvent();
                            // An empty queue after the stop event means no tag answered within the
                            // trigger window. The loop below is then skipped, and hasData reports
                            // the timeout again.
                            if(singleAccessResponseMsg.isEmpty())
                            {
                                result = RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;
                                logError(result, "TIME OUT");
                            }

                            // set once a response for the requested tag has been received
                            boolean hasData = false;
                            // Messages are taken one at a time. Any left after a break stay queued
                            // for the next call to see.
                            while(!singleAccessResponseMsg.isEmpty())
                            {
                                try
                                {
                                    // If take is interrupted, tagData keeps its previous contents
                                    // and the match check below runs on them.
                                    ConvertTagDataToAPIType(singleAccessResponseMsg.take(), tagData, 0, isStartTriggerConfigured);   //get the contents of the block queue
                                    // The reported offset is copied from the request, because the
                                    // response is not relied on for it.
                                    tagData.m_nMemoryBankDataOffset = accessParams.m_BlockPermalockAccessParams.getOffset();

                                }
                                catch (InterruptedException ex) {
                                    ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching blockpermalock response data", ex);
                                    ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
                                }

                                //Example: API provided to 1234
                                // Tag Id received is 123400112233445565778899
                                // The tagId and tagData provided should match
                                if((tagData.getTagID().equalsIgnoreCase(tagID))|| (tagData.getTagID().substring(0, tagID.length()).equalsIgnoreCase(tagID)))
                                {
                                        if(((tagData.m_sTagID.equalsIgnoreCase(tagID))|| (tagData.m_sTagID.substring(0, tagID.length()).equalsIgnoreCase(tagID)))&&
                                                (tagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)))
                                        {
                                            result = RFIDResults.RFID_API_SUCCESS;
                                        }
                                        else
                                        {
                                            // The operation status only changes the log text.
                                            // Whenever the tag matched but did not succeed, the
                                            // result is set to failed anyway.
                                            ACCESS_OPERATION_STATUS status = tagData.m_eOpStatus;
                                            if (status != null)
                                            {
                                                result = RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;
                                                logError(result, status.toString().replaceAll("_", " ").toLowerCase());
                                            }

                                            result = RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;
                                        }
                                        hasData = true;
                                        // A matching failure does not stop the loop, so a later
                                        // success for the same tag can replace it. The first
                                        // success ends the search.
                                        if(result == RFIDResults.RFID_API_SUCCESS)
                                        {
                                            break;
                                        }
                                }
                            }
                            // hasData stays false when messages arrived but none belonged to the
                            // requested tag. That case is reported as a timeout.
                            if(!hasData)
                            {
                                result = RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;   // timeout.
                                logError(result, "TIME OUT");
                            }
                        }

                    }
                    // Triggers are restored whether or not the lock succeeded, undoing the
                    // start/stop trigger armed during setup.
                    RestoreTriggers();

                    // The prefilter is removed only when this call added it, which is controlled
                    // by cmdFlag.
                    if(cmdFlag)
                    {
                        setAccessPrefilter(tagID, false, false);
                    }
                }
            }
        }

        syncBlockPermaLockWait = false;
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessBlockPermalock result : " + result);
        return result;
    }

    /**
     * Builds one reader-side access sequence from operationList: begin, add each operation, end,
     * then execute. The list is cleared on every path once the begin step has run.
     */
    private RFIDResults C1G2AccessSequence(int antennaId, String tagID, AccessOperationParams accessParams, AccessFilter accessFilterParams, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA apiTagData, int retryCount, boolean isStartTriggerConfigured, RFIDResults result)
    {
        Command_BeginAccessSequence cmdBeginSeq = new Command_BeginAccessSequence();

        try {
            sendCommand(cmdBeginSeq);
        } catch (IOException e) {
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
        // An IOException from the begin send is only logged. The returned status alone decides
        // whether any operations are added.
        result = GetStatus("BeginAccessSequence", null);

        if(result == RFIDResults.RFID_API_SUCCESS)
        {
            // Adding stops at the first operation whose status is not success. That result then
            // decides whether the sequence is executed or only closed.
            for(int opList=0; opList < this.operationList.size() && (result == RFIDResults.RFID_API_SUCCESS); opList++)
            {
                try {

                    if(!this.operationList.isEmpty())
                    {
                        TagAccess.Sequence.Operation accessOp = this.operationList.get(opList);
                        OP_CODE_PARAMS opCodeParams = new OP_CODE_PARAMS();
                        opCodeParams.opCode = accessOp.getAccessOperationCode();

                        // An operation whose params object is null is skipped silently, and result
                        // stays success.
                        if(accessOp.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ)
                        {
                            if(accessOp.ReadAccessParams != null)
                            {
                                Command_Read ReadReq = new Command_Read();

                                com.zebra.ASCII_SDK.ENUM_MEMORY_BANK enumMemoryBank = MemoryMatch(accessOp.ReadAccessParams.getMemoryBank().toString());
                                if(enumMemoryBank != null)
                                {
                                    ReadReq.setBank(enumMemoryBank);
                                }

                                ReadReq.setLength((short)accessOp.ReadAccessParams.getCount());

                                ReadReq.setOffset((short)accessOp.ReadAccessParams.getOffset());


                                ReadReq.setPassword(accessOp.ReadAccessParams.getAccessPassword());

                                    sendCommand(ReadReq);

                                result = GetStatus("Read", null);
                            }

                        }
                        else if(accessOp.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE)
                        {
                            if(accessOp.WriteAccessParams != null)
                            {
                                Command_Write Write = new Command_Write();

                                ENUM_MEMORY_BANK enumMemoryBank = MemoryMatch(accessOp.WriteAccessParams.getMemoryBank().toString());
                                if(enumMemoryBank != null)
                                {
                                    Write.setBank(enumMemoryBank);
                                }

                                Write.setData((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(accessOp.WriteAccessParams.getWriteData()));

                                Write.setOffset((short)accessOp.WriteAccessParams.getOffset());

                                Write.setPassword(accessOp.WriteAccessParams.getAccessPassword());

                                    sendCommand(Write);

                                result = GetStatus("Write", null);
                            }
                        }
                        else if(accessOp.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK)
                        {
                            Command_Lock Lock = new Command_Lock();

                            if(accessOp.LockAccessParams != null)
                            {
                                Lock.setPassword(accessOp.LockAccessParams.getAccessPassword());

                                LockMatch(Lock, accessOp.LockAccessParams);
                                    sendCommand(Lock);

                                result = GetStatus("Lock", null);
                            }
                        }
                        else if(accessOp.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL)
                        {
                            if(accessOp.KillAccessParams != null)
                            {
                                Command_Kill Kill = new Command_Kill();

                                Kill.setPassword(accessOp.KillAccessParams.getKillPassword());

                                    sendCommand(Kill);

                                result = GetStatus("Kill", null);
                            }
                        }
                        // This is a plain if rather than else-if. Because the operation codes are
                        // distinct, at most one branch still matches per operation.
                        if(accessOp.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE)
                        {
                            if(accessOp.BlockWriteAccessParams != null)
                            {
                                Command_Write BlockWriteReq = new Command_Write();

                                // Len holds the block-write offset, not a length.
                                int Len = accessOp.BlockWriteAccessParams.getOffset();

                                ENUM_MEMORY_BANK enumMemoryBank = MemoryMatch(accessOp.BlockWriteAccessParams.getMemoryBank().toString());
                                if(enumMemoryBank != null)
                                {
                                    BlockWriteReq.setBank(enumMemoryBank);
                                }

                                BlockWriteReq.setData((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(accessOp.BlockWriteAccessParams.getWriteData()));

                                BlockWriteReq.setOffset((short)Len);

                                BlockWriteReq.setPassword(accessOp.BlockWriteAccessParams.getAccessPassword());

                                // A block write reuses the Write command with the block-write flag
                                // set. It reports under the same "Write" status name.
                                BlockWriteReq.setDoBlockWrite(true);

                                // In a sequence, criteria index 1 is set only for a caller filter.
                                // A tag ID alone does not select a tag here.
                                if(accessFilterParams != null)
                                {
                                    BlockWriteReq.setCriteriaIndex((short)1);
                                }

                                    sendCommand(BlockWriteReq);

                                result = GetStatus("Write", null);
                            }

                        }
                        else if(accessOp.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE)
                        {
                            if(accessOp.BlockEraseAccessParams != null)
                            {
                                Command_BlockErase BlockEraseReq = new Command_BlockErase();

                                if(accessFilterParams != null)
                                {
                                    BlockEraseReq.setCriteriaIndex((short)1);
                                }

                                ENUM_MEMORY_BANK enumMemoryBank = MemoryMatch(accessOp.BlockEraseAccessParams.getMemoryBank().toString());
                                if(enumMemoryBank != null)
                                {
                                    BlockEraseReq.setBank(enumMemoryBank);
                                }

                                BlockEraseReq.setPassword(accessOp.BlockEraseAccessParams.getAccessPassword());

                                BlockEraseReq.setOffset((short)accessOp.BlockEraseAccessParams.getOffset());

                                BlockEraseReq.setLength((short)accessOp.BlockEraseAccessParams.getCount());

                                    sendCommand(BlockEraseReq);

                                result = GetStatus("BlockErase", null);
                            }
                        }
                        else if(accessOp.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK)
                        {
                            if(accessOp.BlockPermaLockAccessParams != null)
                            {
                                Command_BlockPermaLock BlockPermalockReq = new Command_BlockPermaLock();

                                BlockPermalockReq.setDoLock(accessOp.BlockPermaLockAccessParams.getReadLock());

                                if(accessFilterParams != null)
                                {
                                    BlockPermalockReq.setCriteriaIndex((short)1);
                                }

                                ENUM_MEMORY_BANK enumMemoryBank = MemoryMatch(accessOp.BlockPermaLockAccessParams.getMemoryBank().toString());
                                if(enumMemoryBank != null)
                                {
                                    BlockPermalockReq.setBank(enumMemoryBank);
                                }

                                BlockPermalockReq.setBlockMask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(accessOp.BlockPermaLockAccessParams.getMask()));

                                BlockPermalockReq.setBlockPtr((short)accessOp.BlockPermaLockAccessParams.getOffset());

                                BlockPermalockReq.setBlockRange((short)accessOp.BlockPermaLockAccessParams.getCount());

                                BlockPermalockReq.setPassword(accessOp.BlockPermaLockAccessParams.getAccessPassword());

                                    sendCommand(BlockPermalockReq);

                                result = GetStatus("BlockPermaLock", null);

                            }
                        }
                    }
                }
                catch (IOException ex)
                {
                    // IOException and NullPointerException both map to a sequence-addition
                    // failure, which stops the loop and closes the sequence without execution.
                    result = RFIDResults.RFID_ACCESS_SEQUENCE_ADDITION_FAILED;

                    ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in access sequence addition command", ex);
                    ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
                }
                catch (NullPointerException ex)
                {
                    result = RFIDResults.RFID_ACCESS_SEQUENCE_ADDITION_FAILED;

                    ASCIIProcessor.LOGGER.log(Level.WARNING, "Null Pointer Exception occurred in access sequence addition command", ex);
                    ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
                }
            }


            // MAX_OP_EXCEEDED comes back when the last allowed operation is added. It still counts
            // as a complete sequence, so the sequence is ended and executed, and that code is
            // returned if execution succeeds.
            if((result == RFIDResults.RFID_API_SUCCESS) || (result == RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED))
            {
                RFIDResults finalResult = RFIDResults.RFID_API_SUCCESS;
                if(result == RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED)
                {// As the max operations is reached after adding the last operation, ending the access sequence.
                    finalResult = RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED;
                }

                Command_EndAccessSequence cmdEndSeq = new Command_EndAccessSequence();

                try {
                    sendCommand(cmdEndSeq);

                } catch (IOException e) {
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }
                // Execution happens only when the end step reports success. Otherwise the end-step
                // status is returned.
                result = GetStatus("EndAccessSequence", null);
                if (result == RFIDResults.RFID_API_SUCCESS) {
                    Command_ExecAccessSequence execSeqCmd = new Command_ExecAccessSequence();
                    if (accessFilterParams != null) {
                        execSeqCmd.setCriteriaIndex((short) 1);
                    }

                    try {
                        // As in the single permalock, the shared prefilterCheck flag decides
                        // whether the reader performs a select before executing.
                        if(prefilterCheck)
                        {
                            execSeqCmd.setDoSelect(true);
                        }
                        else
                        {
                            execSeqCmd.setDoSelect(false);
                        }
                        sendCommand(execSeqCmd);
                    } catch (IOException ex) {
                        ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending execute sequence command", ex);
                        ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
                    }
                    result = GetStatus("ExecAccessSequence", null);
                }
                // finalResult replaces only a success, so any failure from end or exec is returned
                // instead of MAX_OP_EXCEEDED.
                if(result == RFIDResults.RFID_API_SUCCESS)
                {
                    result = finalResult;
                }
            }
            else
            {
                // On an addition failure the sequence is still ended so the reader is not left in
                // sequence-building mode. The end-step status then replaces the addition error.
                Command_EndAccessSequence cmdEndSeq = new Command_EndAccessSequence();

                try {
                    sendCommand(cmdEndSeq);

                } catch (IOException e) {
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }
                result = GetStatus("EndAccessSequence", null);
            }
        }
        // The operation count is recorded before the list is cleared, because clearing would reset
        // it to zero.
        this.accessSeqInProgress = operationList.size();
        clearSequenceOpList();
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessSequence result : " + result);
        return result;

    }

    /**
     * This and the following overrides are capabilities this ASCII protocol does not provide. Each
     * one returns FUNCTION_UNSUPPORTED with no side effects and ignores its arguments.
     */
    public RFIDResults GetProfileList(int antennnaID, String[] profileList, int[] profileCount)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults GetLocalTime(int antennnaID, SYSTEMTIME systemTime)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults SetLocalTime(int antennnaID, SYSTEMTIME systemTime)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults GetReaderInfo(int antennaID, ReaderInfo readerInfo)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults SetReaderInfo(int antennaID, ReaderInfo readerInfo)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    public RFIDResults Logout(int handle)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetRegionStandardList(int antennaID, String regionCode, ArrayList<CommunicationStandardInfo> CommunicationStandardList)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetSupportedRegionList(int antennaID, ArrayList<String> regionCodeList)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetActiveRegion(String regionCode, String communicationStandard)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetNtpServer(int antennaID, ArrayList<String> ntpServerList)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetNtpServer(int antennaID, String ntpServer)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }


    protected RFIDResults GetActiveRegionStandardInfo(int antennaID, CommunicationStandardInfo activeCommunicationStandard)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetGPIDebounceTime(int antennaID, int[] debounceTimeList, int[] debounceTimeCount)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetGPIDebounceTime(int antennaID, int debouceTime, int[] debounceTimeArr)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetUserLED(int antennaID, LedInfo LedInfo)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetCableLossCompensation(int antennaID, CableLossCompensation[] cableLossCompensationArr)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetCableLossCompensation(int antennaID, CableLossCompensation cableLossCompensation)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults Restart(int antennaID)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetHealthStatus(int antennaID, SERVICE_ID serviceID, HEALTH_STATUS[] healthStatusArr, int[] healthArrLength)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetSystemInfo(int antennaID, SystemInfo sysInfo)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetLLRPConnectionConfig(int antennaID, LLRPConnectionConfig llrpConConfig)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetLLRPConnectionConfig(int antennaID, LLRPConnectionConfig llrpConConfig)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetReaderStats(int antennaID, short nAntennaID, ReaderStatistics readerStat)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults UpdateSoftware(int antennaID, SoftwareUpdateInfo softwareUpdateInfo)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetUpdateStatus(int antennaID, UpdateStatus updateStat)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetFrequencySetting(int antennaID, boolean enable_disable, int[] freq_val)
    {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults C1G2SpecificFieldWriteAccessOperation(int handle, String obj, TagAccess.WriteSpecificFieldAccessParams writeSpecificFieldAccessParams, WRITE_FIELD_CODE eWriteFieldCode, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetGPIState(int antennaID, int gpiPort, boolean[] state, GPI_PORT_STATE[] arrGpiPortState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    @Override
    public RFIDResults GetGPOState(int antennaID, int gpoPort, boolean[] state) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }
}
