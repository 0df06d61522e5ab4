package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.Command_GetAllSupportedRegions;
import com.zebra.ASCII_SDK.Command_GetCapabilities;
import com.zebra.ASCII_SDK.Command_GetDeviceInfo;
import com.zebra.ASCII_SDK.Command_GetSupportedLinkprofiles;
import com.zebra.ASCII_SDK.Command_GetVersion;
import com.zebra.ASCII_SDK.Command_authenticate;
import com.zebra.ASCII_SDK.Command_readbuffer;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_TagData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.logging.Level;

// Handles ASCII-protocol reader operations: capability queries, device status, tag reads
// and Gen2 access operations.
class ProtocolASCII extends ProtocolAbstract {
	
	/**
	 * The field is static, so the pending trigger-restore flag is shared by every instance in the
	 * process. It is cleared before the restart command is sent, so the restart is attempted at
	 * most once per set.
	 */
	private static Boolean	restoreTriggers = false;
	
	private TAG_DATA tag_data;
	private int accessTimeout = 5000;
	/**
	 * Tag responses are buffered here for the GetReadTag(s) methods, which consume them with
	 * take(). A capacity of 120000 bounds memory if reads are not collected.
	 */
	private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(120000);
	/**
	 * A value of 1 selects the single-operation path in GetReadTags, and values above 1 select the
	 * access-sequence drain. C1G2AccessOperation resets it to 1 on every call.
	 */
	private int accessSeqInProgress = 1;
	
	@Override
	protected RFIDResults GetReaderCaps(int readerId, ReaderCapabilities readerCapabilities)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderCaps");
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result, "");
			try {
				// Each cache is cleared before its command is sent, so the response handlers
				// refill it with only this reader's entries. The three sends come before the
				// GetStatus call, which checks only the regions result.
				ASCIIHelper.supportedRegions.clear();
				sendCommand(new Command_GetAllSupportedRegions());
				ASCIIHelper.capabilities.clear();
				sendCommand(new Command_GetCapabilities());
				ASCIIHelper.linkedProfiles.clear();
				sendCommand(new Command_GetSupportedLinkprofiles());
				RFIDResults capsResult = GetStatus("GetAllSupportedRegions", null);
				ASCIIProcessor.LOGGER.log(Level.INFO, "GetAllSupportedRegions results : " + capsResult);
				if(capsResult == RFIDResults.RFID_API_SUCCESS)
				{
					readerCapabilities.SupportedRegions.m_SupportedRegions = new ArrayList<>();
					// Copying into a TreeMap orders the regions by region code, so the list order
					// stays stable between calls.
					for(Map.Entry entry : new TreeMap<>(ASCIIHelper.supportedRegions).entrySet())
					{
						RegionInfo regionInfo = new RegionInfo();
						regionInfo.m_sRegionCode = (String) entry.getKey();
						regionInfo.m_sName = (String) entry.getValue();
						readerCapabilities.SupportedRegions.m_SupportedRegions.add(regionInfo);
					}
				}
				// These capabilities are fixed values and are set even when the region query
				// failed. Only the region list and the link profiles depend on the reader's
				// answers.
				readerCapabilities.m_nNumAntennaSupported = 1;
				readerCapabilities.m_bIsBlockEraseSupported = true;
				readerCapabilities.m_bIsBlockPermalockSupported = true;
				readerCapabilities.m_bIsBlockWriteSupported = true;
				readerCapabilities.m_bIsTagLocationingSupported = true;
				if(capsResult == RFIDResults.RFID_API_SUCCESS)
				{
					capsResult = getLinkProfilesCaps(readerCapabilities, true);
					ASCIIProcessor.LOGGER.log(Level.INFO, "getLinkProfilesCaps results : " + capsResult);
				}
				if(capsResult == RFIDResults.RFID_API_SUCCESS)
				{
					try {
						Command_GetVersion getVersionCommand = new Command_GetVersion();
						ASCIIHelper.deviceVersionResponse.clear();
						sendCommand(getVersionCommand);
						capsResult = GetStatus("GetVersion", null);
						if(capsResult == RFIDResults.RFID_API_SUCCESS)
						{
							// firmware version is taken from whichever device entry the reader reports
							for(Map.Entry entry : new TreeMap<>(ASCIIHelper.deviceVersionResponse).entrySet())
							{
								String deviceKey = (String) entry.getKey();
								if(deviceKey.equals("CRIMAN_DEVICE"))
									readerCapabilities.m_sFirwareVersion = (String) entry.getValue();
								else if(deviceKey.equals("GENX_DEVICE"))
									readerCapabilities.m_sFirwareVersion = (String) entry.getValue();
								else if(deviceKey.equals("RFID_DEVICE"))
									readerCapabilities.m_sFirwareVersion = (String) entry.getValue();
							}
						}
					} catch (IOException e) {
						RFIDResults sendError = RFIDResults.RFID_COMM_SEND_ERROR;
						logError(sendError, "IO Error occurred in sending getVersion command");
						return sendError;
					}
					ASCIIProcessor.LOGGER.log(Level.INFO, "Command_GetVersion results : " + capsResult);
				}
				// If the region status failed, the link-profile and version queries are skipped
				// and that failure is returned, with the caps only partly filled.
				return capsResult;
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetAllSupportedRegions command", e);
				RFIDResults sendError = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(sendError, "IO Error occurred in sending GetAllSupportedRegions command");
				return sendError;
			}
			finally
			{
				unLockApi();
			}
		}
		else
		{
			RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in GetReaderCaps");
			return result;
		}
	}
	
	@Override
	protected int AllocateTag(int tagCount)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "AllocateTag");
		// A single TAG_DATA is reused whatever tagCount says, so the method always reports 1
		// allocated.
		tag_data = new TAG_DATA();
		return 1;
	}
	
	@Override
	protected RFIDResults DeallocateTag(int readerId, int tagCount)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "DeallocateTag");
		tag_data = null;
		// The return value is always null, so callers must not compare it with
		// RFIDResults.RFID_API_SUCCESS.
		return null;
	}
	
	@Override
	public RFIDResults GetReadTag(int readerId, TagData tagData, int waitForReadTime,boolean isAscii)
			{
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetReadTag");
		ResponseMsg responseData = null;
		// verify and return if there is no tag responses in the receiving queue
		if(!responseTagDataMessages.isEmpty())
		{
			try {
				//take/remove response from receiving queue and process it
				responseData = responseTagDataMessages.take();
				ConvertTagDataToAPIType(responseData, tagData,0, isAscii);
			} catch (InterruptedException e) {
				ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
			}
		}else {
			return RFIDResults.RFID_NO_READ_TAGS;
		}
		return RFIDResults.RFID_API_SUCCESS;
	}

	@Override
	public int GetReadTags(int readerId, TAG_DATA[] tagData, int tagCount,boolean flush, TagData[] ppTagData) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetReadTags");
		// The count is the smaller of the queue size and tagCount, fixed before any take(). Items
		// added afterwards wait for the next call. Since take() blocks, the count assumes no other
		// consumer drains the queue meanwhile.
		int numberOfTagsPresentInQueue = responseTagDataMessages.size() > tagCount?tagCount:responseTagDataMessages.size();		
		
		// verify and return if there is no tag responses in the receiving queue
		if(numberOfTagsPresentInQueue == 0 || ppTagData.length < tagCount ) {
			return 0;
		}
		
		//take and process the tag responses from the receiving queue
		for(int i=0; i < numberOfTagsPresentInQueue; i++)
		{
			try {
				ResponseMsg resRespMsg = responseTagDataMessages.take();
				// The flush argument is passed into the same parameter position that the
				// single-tag reader fills with isAscii.
				ConvertTagDataToAPIType(resRespMsg, ppTagData[i],0, flush);
			} catch (InterruptedException e) {
				ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
			}
		}			
		return numberOfTagsPresentInQueue;
	}
	@Override
	protected TagData[] GetReadTags(int rid, TAG_DATA[] accessData, int accessCount,boolean flush) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetReadTags");
		TagData[] ppTagData = null;		
		
		//num of taglist present in queue
		if(responseTagDataMessages.isEmpty()) {
			return ppTagData ;
		}else {
			// The field is copied once so that both branches below test the same value.
			int accessSeq = accessSeqInProgress;	
			// count and allocate for tag data
			int numberOfTagsPresentInQueue = responseTagDataMessages.size();
			// Only accessCount responses are taken, and the rest stay queued for the next call. A
			// zero or negative accessCount gives a zero-length array, or
			// NegativeArraySizeException, in the branch below.
			numberOfTagsPresentInQueue = numberOfTagsPresentInQueue > accessCount ?  accessCount :numberOfTagsPresentInQueue ;
			// if not access sequence in progress
			if(accessSeq == 1) {
				ppTagData = new TagData[numberOfTagsPresentInQueue];	
				for(int i=0; i < numberOfTagsPresentInQueue; i++)
				{
					ppTagData[i] = new TagData();
					try {
						//take/remove response from receiving queue and process it
						ResponseMsg responseData = responseTagDataMessages.take();
						ConvertTagDataToAPIType(responseData, ppTagData[i],0, flush);
					} catch (InterruptedException e) {
						ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
					}
				}

			}else if(accessSeq > 1){
				// drain the whole queue, one tag entry per access operation result
				ResponseMsg taglistResponseData = null;
				// Used only when accessSeqInProgress is above 1, and every method shown sets it to
				// 1, so this drain path runs only if something outside these methods raises the
				// counter. The accessCount cap computed above does not apply here: the loop
				// empties the whole queue.
				ArrayList<TagData> tagDatalist = new ArrayList<TagData>(1);
				int incrementer = 0;
					do {
					try {
						//take/remove response from receiving queue and process it
						if(!responseTagDataMessages.isEmpty()) {
							// The cast assumes every queued message during an access sequence is a
							// Response_TagData. Any other ResponseMsg subtype would throw
							// ClassCastException here.
							taglistResponseData = (Response_TagData) responseTagDataMessages.take();
						}else {
							taglistResponseData = null;
						}
					} catch (InterruptedException e) {
						ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
					}
					if(taglistResponseData != null && ((Response_TagData)taglistResponseData).tagAcessOprations != null) {
						for(int j=0; j < ((Response_TagData)taglistResponseData).tagAcessOprations.length ; j++ ) {
							tagDatalist.add(new TagData());
							//convert tag data from response to tag data property
							ConvertTagDataToAPIType(taglistResponseData, tagDatalist.get(incrementer),j, flush);
							incrementer++;
						}
					}
				}
				while(taglistResponseData != null);
				ppTagData = tagDatalist.toArray(new TagData[tagDatalist.size()]);;
			}
		}
		if(ppTagData != null) ASCIIProcessor.LOGGER.log(Level.INFO, "GetReadTags tagData : " + ppTagData.length);
		return ppTagData;
	}
	
	@Override
	protected RFIDResults GetDeviceStatus(int readerId, boolean getbatterParam,
			boolean getpowerParam, boolean gettemperatureParam)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetDeviceStatus");
		Command_GetDeviceInfo getDeviceinfoCommand;
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result, "");
			try {
				getDeviceinfoCommand = new Command_GetDeviceInfo();				
				// Only the fields requested are set on the command. The result reflects only
				// whether the send succeeded, because the device values arrive later through the
				// response handling.
				if(getbatterParam)
					getDeviceinfoCommand.setbattery(getbatterParam);
				if(getpowerParam)
					getDeviceinfoCommand.setpower(getpowerParam);
				if(gettemperatureParam)
					getDeviceinfoCommand.settemperature(gettemperatureParam);
				
				sendCommand(getDeviceinfoCommand);				
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending GetDeviceInfo command", e);
				result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result,"IO Error occurred in sending GetDeviceInfo command");
				return result;	
			}
			finally
			{
				unLockApi();
			}
			return result;
		}
		else
		{
			RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in GetDeviceStatus");
			return result;
		}
	}


	@Override
	protected RFIDResults GetDeviceStatus(DeviceStatus deviceStatus)
	{
		// This overload is not supported over the ASCII protocol.
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults GetDeviceStatus(int rid, boolean getbatterParam, boolean getpowerParam,
			boolean gettemperatureParam, boolean getCradleStatus) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetDeviceStatus");
		Command_GetDeviceInfo getDeviceinfoCommand;
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result, "");
			try {
				getDeviceinfoCommand = new Command_GetDeviceInfo();				
				if(getbatterParam)
					getDeviceinfoCommand.setbattery(getbatterParam);
				if(getpowerParam)
					getDeviceinfoCommand.setpower(getpowerParam);
				if(gettemperatureParam)
					getDeviceinfoCommand.settemperature(gettemperatureParam);
				// This overload differs from the previous one only in also requesting cradle
				// status.
				if(getCradleStatus)
					getDeviceinfoCommand.setCradleStatus(getCradleStatus);
				
				sendCommand(getDeviceinfoCommand);				
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending GetDeviceInfo command", e);
				result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result,"IO Error occurred in sending GetDeviceInfo command");
				return result;	
			}
			finally
			{
				unLockApi();
			}
			return result;
		}
		else
		{
			RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in GetDeviceStatus");
			return result;
		}
	}
	
	@Override
	protected RFIDResults C1G2AccessOperation(int readerId, String memoryBank, AccessOperationParams accessParms, AccessFilter accessFilter, AntennaInfo antennaInfo, TriggerInfo tiggerInfo, TagData selectedTagData, TAG_DATA tagData, int responseTimeOut, boolean isAscii, boolean saveTagId, boolean addTagToList)
	{		
		ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessOperation");
		if(lockApi())
		{
			RFIDResults accessOperationResult = RFIDResults.RFID_API_SUCCESS;;		
			logError(accessOperationResult, "");
			// No IOException is caught here, so any runtime exception from the helpers still
			// releases the lock in finally before it propagates.
			try{
				logError(accessOperationResult, "");
				accessSeqInProgress = 1;
				// A filter failure skips the operation below, but the access-sequence step and the
				// trigger restore still run with that failure result.
				if(accessFilter != null)
				{
				    accessOperationResult = sendAccessFilter(accessFilter);
				}
							
				// Execute the requested access operation
				if ( accessOperationResult == RFIDResults.RFID_API_SUCCESS)
				{
					if(accessParms != null)
					{
						// These are independent ifs, not else-ifs. Since m_AccessOperationCode is
						// not reassigned in between, at most one branch is taken, and each branch
						// gets the previous result as an input.
						if(accessParms.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ)
						{
							accessOperationResult = C1G2AccessRead(readerId, memoryBank, accessParms, accessFilter, antennaInfo, tiggerInfo, selectedTagData, tagData, responseTimeOut, isAscii, accessOperationResult, saveTagId, addTagToList);
						}
						if(accessParms.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_WRITE)
						{
							accessOperationResult = C1G2AccessWrite(readerId, memoryBank, accessParms, accessFilter, antennaInfo, tiggerInfo, selectedTagData, tagData, responseTimeOut, isAscii, accessOperationResult, saveTagId, addTagToList);
						}
						if(accessParms.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_LOCK)
						{
							accessOperationResult = C1G2AccessLock(readerId, memoryBank, accessParms, accessFilter, antennaInfo, tiggerInfo, selectedTagData, tagData, responseTimeOut, isAscii, accessOperationResult, saveTagId, addTagToList);
						}
						if(accessParms.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_KILL)
						{
							accessOperationResult = C1G2AccessKill(readerId, memoryBank, accessParms, accessFilter, antennaInfo, tiggerInfo, selectedTagData, tagData, responseTimeOut, isAscii, accessOperationResult, saveTagId, addTagToList);
						}
						if(accessParms.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_ERASE)
						{
							accessOperationResult = C1G2AccessBlockErase(readerId, memoryBank, accessParms, accessFilter, antennaInfo, tiggerInfo, selectedTagData, tagData, responseTimeOut, isAscii, accessOperationResult, saveTagId, addTagToList);
						}
						if(accessParms.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE)
						{
							accessOperationResult = C1G2AccessBlockWrite(readerId, memoryBank, accessParms, accessFilter, antennaInfo, tiggerInfo, selectedTagData, tagData, responseTimeOut, isAscii, accessOperationResult, saveTagId, addTagToList);
						}
						if(accessParms.m_AccessOperationCode == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_PERMALOCK)
						{
							accessOperationResult = C1G2AccessBlockPermalock(readerId, memoryBank, accessParms, accessFilter, antennaInfo, tiggerInfo, selectedTagData, tagData, responseTimeOut, isAscii, accessOperationResult, saveTagId, addTagToList);
						}
					}
				}
				
				if(accessParms != null && accessParms.isPerformingAccessSequence)
				{
					accessOperationResult = C1G2AccessSequence(readerId, memoryBank, accessParms, accessFilter, antennaInfo, tiggerInfo, selectedTagData, tagData, responseTimeOut, isAscii, accessOperationResult);
				}
				
				// Triggers are restarted only on these two errors, and only if restoreTriggers was
				// set elsewhere. On success they are left as the operation set them.
				if (accessOperationResult == RFIDResults.RFID_ACCESS_DPO_ENABLED_ERROR
						|| accessOperationResult == RFIDResults.RFID_API_UNKNOWN_ERROR)
				{
					if (restoreTriggers)
					{
						restoreTriggers = false;
						sendStartStopTriggerCommand(true, this.accessTimeout);
					}
				}
				
				ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessOperation accessOperationResult : " + accessOperationResult);
			}finally 
			{
				unLockApi();
			}
			return accessOperationResult;
		}
		else
		{
			RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in C1G2AccessOperation");
			return result;
		}
	}
	
	@Override
	protected RFIDResults G2V2AuthenticateOperation(int rid, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2AuthenticateOperation");
		Command_authenticate authCmd;
		if(lockApi())
		{
			RFIDResults accessOperationResult = RFIDResults.RFID_API_SUCCESS;;		
			logError(accessOperationResult, "");
			try{
				logError(accessOperationResult, "");
				if(accessFilter != null)
				{
				    accessOperationResult = sendAccessFilter(accessFilter);
				}
				if(accessOperationResult == RFIDResults.RFID_API_SUCCESS)
				{
					authCmd = new Command_authenticate();
					 authCmd.setMsgData(gen2v2Params.m_authenticateParams.getMsgData());
					 authCmd.setMsgLen(gen2v2Params.m_authenticateParams.getMsgLen());
					 authCmd.setcsi(gen2v2Params.m_authenticateParams.getCS());
					 authCmd.setExcrespLen(gen2v2Params.m_authenticateParams.getExcrespLen());
					 authCmd.setIncrespLen(gen2v2Params.m_authenticateParams.getIncrespLen());
					 authCmd.setRespLength(gen2v2Params.m_authenticateParams.getRespLen());
					 authCmd.setSentResp(gen2v2Params.m_authenticateParams.getSentResp());
					 authCmd.setStoreResp(gen2v2Params.m_authenticateParams.getStoreResp());
					 // Criteria index 1 links the command to the filter sent just above. Without a
					 // filter the index is left at the command's default.
					 if(accessFilter != null)
							authCmd.setCriteriaIndex((short)1);					

					sendCommand(authCmd);
					// The result comes from the reader's status for "authenticate", not from the
					// send. A filter failure skips the send and returns that failure.
					accessOperationResult = GetStatus("authenticate", null);
				}
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2AuthenticateOperation Result " + accessOperationResult);
			}catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending authenticate command", e);
				RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result,"IO Error occurred in sending authenticate command");
				ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
				return result;	
			}finally 
			{
				unLockApi();
			}
			return accessOperationResult;
		}
		else
		{
			RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in G2V2AuthenticateOperation");
			return result;
		}
		
	}
	@Override
	protected RFIDResults G2V2ReadBufferOperation(int rid, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2ReadBufferOperation");
		Command_readbuffer ReadbufferCmd;
		if(lockApi())
		{
			RFIDResults accessOperationResult = RFIDResults.RFID_API_SUCCESS;;		
			logError(accessOperationResult, "");
			try{
				logError(accessOperationResult, "");
				if(accessFilter != null)
				{
				    accessOperationResult = sendAccessFilter(accessFilter);
				}
				if(accessOperationResult == RFIDResults.RFID_API_SUCCESS)
				{
				 	ReadbufferCmd = new Command_readbuffer();
				 	ReadbufferCmd.setPassword(gen2v2Params.m_readBufferParams.getPassword());
				 	ReadbufferCmd.setbitcount(gen2v2Params.m_readBufferParams.getBitCount());
				 	ReadbufferCmd.setwordptr(gen2v2Params.m_readBufferParams.getWordPtr());
				 	// The criteria index is set only when a filter was sent, the same rule as in
				 	// authenticate.
				 	if(accessFilter != null)
				 		ReadbufferCmd.setCriteriaIndex((short)1);

					sendCommand(ReadbufferCmd);
					accessOperationResult = GetStatus("readbuffer", null);
				}
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2ReadBufferOperation result : " + accessOperationResult);
			}catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending readbuffer command", e);
				ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
				// Unlike the other send failures, this path does not call logError, so the last
				// error recorded stays the success entry logged at entry.
				return RFIDResults.RFID_COMM_SEND_ERROR;	
			}finally 
			{
				unLockApi();
			}
			return accessOperationResult;
		}
		else
		{
			RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in G2V2ReadBufferOperation");
			return result;
		}
	}
}
