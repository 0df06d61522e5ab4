package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.Command_BlockErase;
import com.zebra.ASCII_SDK.Command_Kill;
import com.zebra.ASCII_SDK.Command_Write;
import com.zebra.ASCII_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.Param_AccessConfig;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_TagData;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

class ProtocolASCII extends ProtocolAbstract 
{
	protected static BlockingQueue<ResponseMsg> singleAccessResponseMsg = new ArrayBlockingQueue<ResponseMsg>(10);
	protected static boolean syncKillWait = false;
	protected static boolean syncBlockWriteWait = false;
	protected static boolean syncBlockEraseWait = false;
	private static boolean prefilterCheck = false;
	private int accessTimeout = 5000;
	private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<Object>();
	private boolean internalAccessOperation = false;
	private boolean firstStartEvent = false;

	private RFIDResults C1G2AccessKill(int antennaID, String tagID, AccessOperationParams accessOperationParams,
			AccessFilter accessFilter, AntennaInfo antennaGroup, TriggerInfo triggerInfo, TagData opTagData, TAG_DATA tagDataInfo, int tagDataReturned, boolean pending,
			RFIDResults recommendedError, boolean antennaSense, boolean useTIDAsFilter) {
		RFIDResults result = recommendedError;

		// prepare for the filter
		if(accessFilter == null && !tagID.isEmpty())
		{
			result = sendAccessFilter(tagID, false);

			if (result == RFIDResults.RFID_API_SUCCESS)
			{
				if(antennaSense)
				{
					result = setAccessPrefilter(tagID, true, false);
				}
			}
			if (result == RFIDResults.RFID_API_SUCCESS)
			{
				result = sendStartStopTriggerCommand(false, accessTimeout);
			}
			// Set even when filter setup fails; it is cleared again before return.
			syncKillWait = true; 

		}


		if(result == RFIDResults.RFID_API_SUCCESS)
		{
			Command_Kill commandKill = new Command_Kill();	
			TagAccess.KillAccessParams accessParamKill = accessOperationParams.m_KillAccessParams;
			if(accessParamKill != null){											
				commandKill.setPassword(accessParamKill.getKillPassword());
				if(accessFilter != null || !tagID.isEmpty())
				{
					commandKill.setCriteriaIndex((short)1);
				}														
				// Responses left from an earlier access are dropped so only replies to this
				// command are examined.
				singleAccessResponseMsg.clear();
				try {
					Param_AccessConfig accessConfig = new Param_AccessConfig();
					if(prefilterCheck){
						accessConfig.setDoSelect(true);
					}else{
						accessConfig.setDoSelect(false);
					}
					commandKill.AccessConfig = accessConfig;
					this.sendCommand(commandKill);
				} catch (IOException e) 
				{
					syncKillWait = false;
					ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending kill command", e);
					ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
				}

				Response_TagData tagData=null;
				// This runs even after an IOException on send, so the command status decides the
				// result.
				result = this.GetStatus("Kill", null);	
				if (result != RFIDResults.RFID_API_SUCCESS) {
					syncKillWait = false;
				}
				if((result == RFIDResults.RFID_API_SUCCESS) && (accessFilter == null && !tagID.isEmpty())) {
					long startTime = System.currentTimeMillis();
					waitForStopEvent();
					// as timeout
					if(singleAccessResponseMsg.isEmpty()){
						result = RFIDResults.RFID_ACCESS_TAG_KILL_FAILED;
						logError(result, "TIME OUT");
					}
					// Drains every queued response; the result reflects the last one seen unless a
					// success breaks out early.
					while(true)
					{
						if(singleAccessResponseMsg.isEmpty())break;

						try {
							tagData = (Response_TagData) singleAccessResponseMsg.take();
						} catch (InterruptedException e) {
							ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching killwait response data", e);
							ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
						}
						// Matches either the exact EPC or an EPC that starts with tagID, ignoring
						// case, so a shorter tagID still matches. Each non-matching or failed
						// response is logged, and the loop continues.
						if((tagData.EPCId.equalsIgnoreCase(tagID) ||
								tagData.EPCId.substring(0,tagID.length()).equalsIgnoreCase(tagID)) &&
								tagData.tagAcessOprations[0].operationStatus.equalsIgnoreCase("ok"))
						{
							result = RFIDResults.RFID_API_SUCCESS;
							break;
						} else {
							result = RFIDResults.RFID_ACCESS_TAG_KILL_FAILED;
							logError(result, tagData.tagAcessOprations[0].operationStatus);
						}
					}
				}

				// Restore triggers
				RestoreTriggers();

				// clear the prefilter if one was set
				if(antennaSense)
				{
					setAccessPrefilter(tagID, false, false);
				}
			}
		}

        // Always cleared on exit so later responses are not routed to this wait.
        syncKillWait = false;

        // Log Kill Access result
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessKill result : " + result);

        return result;
	}

    private RFIDResults C1G2AccessBlockErase(int antennaID, String tagID, AccessOperationParams accessOperationParams,
                                     AccessFilter accessFilter, AntennaInfo antennaGroup, TriggerInfo triggerInfo, TagData opTagData, TAG_DATA tagDataInfo, int tagDataReturned, boolean pending,
                                     RFIDResults recommendedError, boolean antennaSense, boolean useTIDAsFilter) {
        RFIDResults result = recommendedError;

        // set once a response for the filtered tag has been processed
        boolean tagResponseReceived = false;

        // prepare for the filter
        if(accessFilter == null && !tagID.isEmpty())
        {
            result = sendAccessFilter(tagID, false);

            if (result == RFIDResults.RFID_API_SUCCESS)
            {
                if(antennaSense)
                {
                    result = setAccessPrefilter(tagID, true, false);
                }
            }
            if (result == RFIDResults.RFID_API_SUCCESS)
            {
                result = sendStartStopTriggerCommand(false, accessTimeout);
            }
            syncBlockEraseWait = true;
        }

        if(result == RFIDResults.RFID_API_SUCCESS)
        {
            Command_BlockErase commandBlockErase = new Command_BlockErase();
            TagAccess.BlockEraseAccessParams accessParamBlockErase = accessOperationParams.m_BlockEraseAccessParams;
            if(accessParamBlockErase != null){
                // The bank is matched by its enum name. If there is no ASCII equivalent, no bank
                // is set on the command.
                ENUM_MEMORY_BANK enumMemoryBank = MemoryMatch(accessParamBlockErase.getMemoryBank().toString());
                if(enumMemoryBank != null){
                    commandBlockErase.setBank(enumMemoryBank);
                }
                commandBlockErase.setPassword(accessOperationParams.m_BlockEraseAccessParams.getAccessPassword());
                // Offset and count are narrowed to short for the command.
                commandBlockErase.setOffset((short)(accessOperationParams.m_BlockEraseAccessParams.getOffset()) );
                commandBlockErase.setLength((short)(accessOperationParams.m_BlockEraseAccessParams.getCount()));
                if(accessFilter != null || !tagID.isEmpty())
                {
                    commandBlockErase.setCriteriaIndex((short)1);
                }

                singleAccessResponseMsg.clear();
                try {
                    Param_AccessConfig accessConfig = new Param_AccessConfig();
                    if(prefilterCheck){
                        accessConfig.setDoSelect(true);
                    }else{
                        accessConfig.setDoSelect(false);
                    }
                    commandBlockErase.AccessConfig = accessConfig;
                    this.sendCommand(commandBlockErase);
                } catch (IOException e) {
                    syncBlockEraseWait = false;
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending blockerase command", e);
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }

                result = this.GetStatus("BlockErase", null);
                if (result != RFIDResults.RFID_API_SUCCESS) {
                    syncBlockEraseWait = false;
                }
                if((result == RFIDResults.RFID_API_SUCCESS) && (accessFilter == null && !tagID.isEmpty())) {
                    long startTime = System.currentTimeMillis();
                    waitForStopEvent();
                    // as timeout
                    if(singleAccessResponseMsg.isEmpty()){
                        result = RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED;
                        logError(result, "TIME OUT");
                    }
                    if(result == RFIDResults.RFID_API_SUCCESS)
                    {
                        while(true)
                        {
                            if(singleAccessResponseMsg.isEmpty()){
                                break;
                            }
                            try {
                                ResponseMsg responseMsg = singleAccessResponseMsg.take();
                                ConvertTagDataToAPIType(responseMsg, opTagData, 0, pending);
                                opTagData.m_nMemoryBankDataOffset=accessOperationParams.m_BlockEraseAccessParams.getOffset();
                                } catch (InterruptedException e) {
                                ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching block erase response data", e);
                                ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                            }
                            // Only responses from the filtered tag count. A success also requires
                            // the erased word count to equal the requested count.
                            if(opTagData.getTagID().equalsIgnoreCase(tagID) ||
                                    opTagData.getTagID().substring(0,tagID.length()).equalsIgnoreCase(tagID)) {
                                if(opTagData.m_nNumWordsWritten == accessOperationParams.m_BlockEraseAccessParams.getCount() &&
                                        (opTagData.m_sTagID.equalsIgnoreCase(tagID) ||
                                                opTagData.m_sTagID.substring(0,tagID.length()).equalsIgnoreCase(tagID)) &&
                                        opTagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) {
                                    result= RFIDResults.RFID_API_SUCCESS;
                                } else {
                                    if(opTagData.m_eOpStatus != null){
                                        logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED, opTagData.m_eOpStatus.toString().replaceAll("_", " ").toLowerCase());
                                    }
                                    result= RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED;
                                }
                                // Any matching response, failed or not, counts as received; only a
                                // success ends the drain early.
                                tagResponseReceived = true;
                                if(result == RFIDResults.RFID_API_SUCCESS)
                                {
                                    break;
                                }
                            }
                        }
                        if (!tagResponseReceived) {
                            result = RFIDResults.RFID_ACCESS_TAG_BLOCK_ERASE_FAILED;
                            logError(result, "TIME OUT");
                        }
                    }
                    // Restore triggers
                    RestoreTriggers();
                    // clear the prefilter if one was set
                    if(antennaSense)
                    {
                        setAccessPrefilter(tagID, false, false);
                    }
                }
            }
        }
        // Always cleared on exit so later responses are not routed to this wait.
        syncBlockEraseWait = false;
        // Log Block erase Access result
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessBlockErase result : " + result);
        return result;
    }

    private RFIDResults C1G2AccessBlockWrite(int antennaID, String tagID, AccessOperationParams accessOperationParams,
			AccessFilter accessFilter, AntennaInfo antennaGroup, TriggerInfo triggerInfo, TagData opTagData, TAG_DATA tagDataInfo, int tagDataReturned, boolean pending,
			RFIDResults recommendedError, boolean antennaSense, boolean useTIDAsFilter) {

		RFIDResults result = recommendedError;
		// set once a response for the filtered tag has been processed in the last attempt
		boolean tagResponseReceived = false;
		String TID=null;
		boolean useTid =false;
		// prepare for the filter
		if(accessFilter == null && !tagID.isEmpty())
		{
            // Cleared first so that if the filter setup fails, the retry count below falls back to
            // a single attempt.
            syncBlockWriteWait =false;
			// An EPC write can change the EPC being filtered on, so the TID is read and used as
			// the filter where possible. If the TID read returns null, the EPC is used instead.
			if(accessOperationParams.m_WriteAccessParams.getMemoryBank() == MEMORY_BANK.MEMORY_BANK_EPC && antennaSense && useTIDAsFilter ){
				TID =this.ReadAccessTID(tagID);
				if(TID!=null){
					useTid= true;
				}else{
					TID=tagID;
				}
			} else {
				TID = tagID;
			}
			result = sendAccessFilter(TID, useTid);

			if (result == RFIDResults.RFID_API_SUCCESS)
			{
				if(antennaSense)
				{
					result = setAccessPrefilter(TID, true, useTid);
				}
				if (result == RFIDResults.RFID_API_SUCCESS)
				{
					// During an internal retry sequence only the stop trigger is set, and its
					// status is read on its own; the start trigger is left unchanged.
					if(!internalAccessOperation){
						result = sendStartStopTriggerCommand(false, accessTimeout);
					}else{
						sendStopTriggerCommand(false, accessTimeout);
						result = this.GetStatus("SetStopTrigger", null);
					}
				}
				syncBlockWriteWait = true;
				internalAccessOperation = false;
			}
		}

		if(result == RFIDResults.RFID_API_SUCCESS)
		{
			int retries=0;
			Command_Write commandBlockWrite = new Command_Write();
            ENUM_MEMORY_BANK enumMemoryBank = MemoryMatch(accessOperationParams.m_WriteAccessParams.getMemoryBank().toString());
            if(enumMemoryBank != null){
                commandBlockWrite.setBank(enumMemoryBank);
            }
			TagAccess.WriteAccessParams p = accessOperationParams.m_WriteAccessParams;
			if(p != null){
				int start = p.getOffset();
				String writeData = p.getStringWriteData();
				int wordsToWriteOrg =p.getWriteDataLength();
				int wordsToWrite =p.getWriteDataLength();
				// Starts as a failure so the retry loop runs at least once.
				result= RFIDResults.RFID_API_UNKNOWN_ERROR;
				retries = p.getWriteRetries();
				// Retries only make sense when this call set up its own filter and stop trigger;
				// otherwise a single attempt is made.
				if(!syncBlockWriteWait)
				{
					retries =1;
				}
				// With more than one retry, the trigger handling at the end of the next filtered
				// setup uses only a stop trigger. A stop event is also posted to responseEvent
				// once the loop ends.
				if(retries > 1)
				{
					internalAccessOperation = true;
					firstStartEvent = true;
				}
				// character offset into the hex write data
				int offset=0;
				for(int i=0;i<retries && result != RFIDResults.RFID_API_SUCCESS;i++){
					ASCIIProcessor.LOGGER.log(Level.INFO, "ProtocolASCII: C1G2AccessBlockWrite "+i);
					// The data sent on each attempt starts at the first hex character not yet
					// written, so a retry sends only the remaining tail at the matching word
					// offset.
					String startdata =writeData.substring(offset);
					byte[] toWrite =(byte[])ASCIIUtil.ParseArrayFromString(startdata, "byteArray", "HEX");
					commandBlockWrite.setData(toWrite);
					commandBlockWrite.setOffset((short)(start) );											
					commandBlockWrite.setPassword(accessOperationParams.m_WriteAccessParams.getAccessPassword());
					commandBlockWrite.setDoBlockWrite(true);	  
					if(accessFilter != null || !tagID.isEmpty())
					{
						commandBlockWrite.setCriteriaIndex((short)1);
					}						
					singleAccessResponseMsg.clear();
					try {
						Param_AccessConfig accessConfig = new Param_AccessConfig();
						if(prefilterCheck){
							accessConfig.setDoSelect(true);
						}else{
							accessConfig.setDoSelect(false);
						}
						commandBlockWrite.AccessConfig = accessConfig;    						
						this.sendCommand(commandBlockWrite);
					} catch (IOException e) {
						syncBlockWriteWait = false;
						ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending blockwrite command", e);
						ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
					}

					result = this.GetStatus("Write", null);
					if (result != RFIDResults.RFID_API_SUCCESS) {
						syncBlockWriteWait = false;
					}
					if((result == RFIDResults.RFID_API_SUCCESS) && (accessFilter == null && !tagID.isEmpty())) {
						long startTime = System.currentTimeMillis();
						waitForStopEvent();
						// as timeout
						if(singleAccessResponseMsg.isEmpty()){
							result = RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED;
							logError(result, "TIME OUT");
						}
						tagResponseReceived = false;
						if(result == RFIDResults.RFID_API_SUCCESS){
							while(true)
							{
								if(singleAccessResponseMsg.isEmpty()){
									break;
								}
								try {
									ResponseMsg responseMsg = singleAccessResponseMsg.take();
									ConvertTagDataToAPIType(responseMsg, opTagData, 0, pending);
									opTagData.m_nMemoryBankDataOffset=accessOperationParams.m_WriteAccessParams.getOffset();
                                    } catch (InterruptedException e) {
									ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching blockwrite response data", e);
									ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
								}
								if(opTagData.getTagID().equalsIgnoreCase(tagID) ||
										opTagData.getTagID().substring(0,tagID.length()).equalsIgnoreCase(tagID)) {
									// A success requires every remaining word of this attempt to
									// be written, the tag to match and the status to be success. A
									// partial write counts as failure so the loop retries the
									// rest.
									if(opTagData.m_nNumWordsWritten == wordsToWrite &&
											(opTagData.m_sTagID.equalsIgnoreCase(tagID) ||
													opTagData.m_sTagID.substring(0,tagID.length()).equalsIgnoreCase(tagID)) &&
											opTagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS)) {
										result= RFIDResults.RFID_API_SUCCESS;
									} else {
										if(opTagData.m_eOpStatus != null){
											logError(RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED, opTagData.m_eOpStatus.toString().replaceAll("_", " ").toLowerCase());
										}
										result= RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED;
									}
									tagResponseReceived = true;
									if(result == RFIDResults.RFID_API_SUCCESS)
									{
										break;
									}
								}
							}
							if(result!= RFIDResults.RFID_API_SUCCESS && retries>1){
								// Each unit in m_nNumWordsWritten is one 16-bit word, which takes
								// four hex characters, so the hex offset moves four times as far
								// as the word offset. For example, 3 words written moves offset by
								// 12 characters and start by 3 words.
								offset = offset + opTagData.m_nNumWordsWritten * 4;
								start = start + opTagData.m_nNumWordsWritten;
							}
							if(retries>1){
								// wordsToWrite drops by the words this attempt reported, and
								// m_nNumWordsWritten is then rewritten as the running total. For
								// example, writing 8 words with 3 then 5 written gives totals of 3
								// and then 8, so the next attempt's count check compares against
								// what is still left.
								wordsToWrite = wordsToWrite - opTagData.m_nNumWordsWritten;
								opTagData.m_nNumWordsWritten = wordsToWriteOrg - wordsToWrite;//actual words written till the retry
							}
						}
					}
				}
				if(accessFilter == null && !tagID.isEmpty())
				{
                    if(internalAccessOperation){
                        internalAccessOperation = false;
                        firstStartEvent = false;
                        try {
                            this.responseEvent.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
                        } catch (InterruptedException e) {
                            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                        }
                    }
					// Restore triggers
					RestoreTriggers();
					// clear the prefilter if one was set
					if(antennaSense)
					{
						setAccessPrefilter(tagID, false, false);
					}
					// A filtered write with no response matching the tag is reported as a timeout,
					// even when GetStatus succeeded.
					if (!tagResponseReceived) {
						result = RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED;
						logError(result, "TIME OUT");
					}
				}

			}
		}
        // Always cleared on exit so later responses are not routed to this wait.
        syncBlockWriteWait = false;
		// Log Block Write Access result
		ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessBlockWrite result : " + result);

		return result;
	}
}
