package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_FriendlyName;
import com.zebra.ASCII_SDK.Command_NetworkConfig;
import com.zebra.ASCII_SDK.Command_PurgeTags;
import com.zebra.ASCII_SDK.Command_Wpaconfig;
import com.zebra.ASCII_SDK.Command_getCradlestatus;
import com.zebra.ASCII_SDK.Command_setuniquereport;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_ReaderFriendlyName;
import com.zebra.ASCII_SDK.Response_WPAScan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

class ProtocolASCII extends ProtocolAbstract
{

	/**
	 * Holds queued Wi-Fi scan replies until GetWifiScanData consumes them one at a time.
	 */
	private BlockingQueue<Object> wifiResponseMsgQueue = new LinkedBlockingQueue<Object>();
	/**
	 * Access-sequence operations kept on the host side; changes are made under the API lock.
	 */
	private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList<TagAccess.Sequence.Operation>();

    public RFIDResults WpaGetListBss( ENUM_WIFI_COMMAND_TYPE wifi_cmd)
    {
    	RFIDResults result= RFIDResults.RFID_API_SUCCESS;
        if (lockApi())
        {
            try
            {
                Command_Wpaconfig command_obj = new Command_Wpaconfig();

                command_obj.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_lISTBSS);

                sendCommand(command_obj);

                // The status key comes from the mode the caller passes, while the command sent is
                // always LISTBSS; the two must match for GetStatus to find the reply.
                String key = command_obj.wifi_cmdmap.get(wifi_cmd);
                //Get the status along with the response
                result = GetStatus(key, null);
            }
            catch (IOException ex)
            {
            	result= RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result,"IO Error occurred in fetching WpaGetListBss");
            }
            finally
            {
                unLockApi();
            }
        }
        else
        {
        	result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result,"LOCK_ACQUIRE_FAILURE in "+"WpaGetListBss");
        }
   	 // Every path returns a result; the lock is released in finally whether or not the send
   	 // throws.
   	 return result;
    }
    public RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE wifi_cmd)
    {
    	RFIDResults result= RFIDResults.RFID_API_SUCCESS;
        if (lockApi())
        {
            try
            {
                Command_Wpaconfig command_obj = new Command_Wpaconfig();

                command_obj.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_GETSTATUS);

                sendCommand(command_obj);

                // The command sent is always GETSTATUS, but the reply key comes from wifi_cmd, so
                // callers must pass the matching mode.
                String key = command_obj.wifi_cmdmap.get(wifi_cmd);
                //Get the status along with the response
                result = GetStatus(key, null);
            }
            catch (IOException ex)
            {
            	result= RFIDResults.RFID_COMM_SEND_ERROR;
                logError(result,"IO Error occurred in fetching WpaGetStatus");
            }
            finally
            {
                unLockApi();
            }
        }
        else
        {
        	result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
            logError(result,"LOCK_ACQUIRE_FAILURE in "+"WpaGetStatus");
        }
   	 return result;
    }

	@Override
	public RFIDResults GetWifiScanData(int antennaID,WifiScanData handler) {
		ASCIIProcessor.LOGGER.log(Level.INFO,"GetWifiScanData");
		Response_WPAScan temp;
		// Checks for emptiness before take() so the call does not block when no scan entry is
		// queued; an empty queue returns RFID_API_UNKNOWN_ERROR without touching the handler.
		if(!wifiResponseMsgQueue.isEmpty())
		{
			try{
				// Each call consumes one queued entry, so a caller wanting every network must call
				// repeatedly until the unknown-error result comes back.
				ResponseMsg objResponseMsg =(ResponseMsg) wifiResponseMsgQueue.take();
				if(objResponseMsg!=null)
				{
					temp = (Response_WPAScan) objResponseMsg;
					handler.setssid(temp.ssid);
					handler.setMacaddress(temp.macaddress);
					handler.setProtocol(temp.Protocol);
					handler.setLevel(temp.Level);
				}
			}catch (InterruptedException e)
			{
				ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
			}
			return RFIDResults.RFID_API_SUCCESS;
		}
		return RFIDResults.RFID_API_UNKNOWN_ERROR;
	}

	@Override
	public RFIDResults SetDHCPEnable()
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"setDHCPEnable");
		RFIDResults result= RFIDResults.RFID_API_SUCCESS;
		if (lockApi()) {
			try {
				Command_NetworkConfig command_Obj = new Command_NetworkConfig();
				// an address of 0.0.0.0 switches the reader to DHCP
				command_Obj.setipaddress("0.0.0.0");
				sendCommand(command_Obj);
				String keyName = "network";
				//Get the status along with the response
				result = GetStatus(keyName, null);
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in setDHCPEnables",e);
				ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
				result= RFIDResults.RFID_COMM_SEND_ERROR;
			}
			finally {
				unLockApi();
			}
			return result;
		} else {
			result= RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in "+"setDHCPEnable");
			return result;
		}
	}
	@Override
	public RFIDResults SetStaticIP(Network_IPConfig networkIpconfig)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"setstaticIP");
		RFIDResults result= RFIDResults.RFID_API_SUCCESS;

		// A null config is rejected before the lock is taken, so nothing is sent.
		if(networkIpconfig==null)
		{
			result=RFIDResults.RFID_API_PARAM_ERROR;
			return result;
		}

		if (lockApi()) {
			try {
				Command_NetworkConfig command_Obj = new Command_NetworkConfig();
				// Only non-null fields are set on the command, so a partial config updates just
				// those settings.
				if(networkIpconfig.getipaddress()!=null)
					command_Obj.setipaddress(networkIpconfig.getipaddress());
				if(networkIpconfig.getdns()!=null)
					command_Obj.setdns(networkIpconfig.getdns());
				if(networkIpconfig.getgateway()!=null)
					command_Obj.setgateway(networkIpconfig.getgateway());
				if(networkIpconfig.getnetmask()!=null)
					command_Obj.setnetmask(networkIpconfig.getnetmask());

				sendCommand(command_Obj);
				String keyName = "network";
				//Get the status along with the response
				result = GetStatus(keyName, null);

			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in setstaticIP",e);
				ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
				result= RFIDResults.RFID_COMM_SEND_ERROR;
			}
			finally {
				unLockApi();
			}
			return result;
		} else {
			result= RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in "+"setstaticIP");
			return result;
		}
	}

	@Override
	public RFIDResults GetNetworkStatus(Network_IPConfig networkIpconfig)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"getNetworkStatus");
		RFIDResults result= RFIDResults.RFID_API_SUCCESS;
		// The null check comes before locking, since the reply is written into this object.
		if(networkIpconfig==null)
		{
			result=RFIDResults.RFID_API_PARAM_ERROR;
			return result;
		}
		if (lockApi()) {
			try {
				// Cleared before sending so that fields left over from an earlier status reply
				// cannot be copied into the caller's config if this reply omits them.
				ASCIIHelper.NetworkStatusResponse.clear();
				Command_NetworkConfig command_Obj = new Command_NetworkConfig();
				command_Obj.setstatus(true);
				sendCommand(command_Obj);
				String keyName = "network";
				//Get the status along with the response
				result = GetStatus(keyName, null);
				if (result== RFIDResults.RFID_API_SUCCESS)
				{
					// Works on a copy of the shared response map, and only keys present in the
					// reply overwrite the caller's fields; missing keys leave the old values in
					// place.
					HashMap<String , String> ipSet = new HashMap<>(ASCIIHelper.NetworkStatusResponse);
					if(ipSet.containsKey("ipaddr")) {
						networkIpconfig.setipaddress(ipSet.get("ipaddr"));
					}
					if(ipSet.containsKey("gateway")) {
						networkIpconfig.setgateway(ipSet.get("gateway"));
					}
					if(ipSet.containsKey("dns")) {
						networkIpconfig.setdns(ipSet.get("dns"));
					}
					if(ipSet.containsKey("netmask")) {
						networkIpconfig.setnetmask(ipSet.get("netmask"));
					}
				}

			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in getNetworkStatus",e);
				ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
				result= RFIDResults.RFID_COMM_SEND_ERROR;
			}
			finally {
				unLockApi();
			}
			return result;
		} else {
			result= RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in "+"getNetworkStatus");
			return result;
		}
	}

	@Override
	public RFIDResults GetDhcpStatus(DhcpStatus dhcpStatus)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"GetDhcpStatus");
		RFIDResults result= RFIDResults.RFID_API_SUCCESS;
		if (lockApi()) {
			try {
				Command_NetworkConfig command_Obj = new Command_NetworkConfig();
				command_Obj.setstatus(true);
				sendCommand(command_Obj);
				String keyName = "network";
				//Get the status along with the response
				result = GetStatus(keyName, null);
				if (result== RFIDResults.RFID_API_SUCCESS)
				{
					// Unlike GetNetworkStatus, the shared map is not cleared first, so a "dhcp"
					// value left from an earlier reply can be read here.
					HashMap<String , String> ipSet = new HashMap<>(ASCIIHelper.NetworkStatusResponse);
					if(ipSet.containsKey("dhcp")) {
						// Only the exact strings "enable" and "disable" change dhcpstatus; any
						// other value leaves the caller's flag unchanged.
						if(ipSet.get("dhcp").equals("enable"))
						{dhcpStatus.dhcpstatus=true;}
						if(ipSet.get("dhcp").equals("disable"))
						{dhcpStatus.dhcpstatus=false;}
					}
				}
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in GetDhcpStatus",e);
				ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
				result= RFIDResults.RFID_COMM_SEND_ERROR;
			}
			finally {
				unLockApi();
			}
			return result;
		} else {
			result= RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in "+"GetDhcpStatus");
			return result;
		}
	}
	@Override
	public RFIDResults SetLogLevel(int logLevel, Level level)
	{
		// Accepts any level and returns success without contacting the reader.
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;
		return result;
	}
	@Override
	public RFIDResults SetFriendlyName(String friendlyName)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"SetFriendlyName");
		if (lockApi()) {
			RFIDResults result= RFIDResults.RFID_API_SUCCESS;
			// Logs a success entry before the command is sent, so the log shows an attempt even
			// when sending later fails.
			logError(result,"");
			try {
				Command_FriendlyName command_FriendlyName = new Command_FriendlyName();
				command_FriendlyName.setFriendlyName(friendlyName);
				sendCommand(command_FriendlyName);
				String keyName = "cmfriendlyname";
				// Get the status along with the response
				result =  GetStatus(keyName, null);
				ASCIIProcessor.LOGGER.log(Level.INFO,"SetFriendlyName results : "+result);
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending SetFriendlyName command", e);
				result= RFIDResults.RFID_COMM_SEND_ERROR;
				logError(result,"IO Error occurred in sending SetFriendlyName command");
			}
			finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults result= RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in "+"SetFriendlyNname");
			return result;
		}
	}
	@Override
	public RFIDResults GetFriendlyName(String[] outFriendlyName)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"");
		if (lockApi()) {
			RFIDResults friendlyNameAPIResults= RFIDResults.RFID_API_SUCCESS;
			try {
				Command_FriendlyName  command_FriendlyName = new Command_FriendlyName();
				sendCommand(command_FriendlyName);
				String keyName = "cmfriendlyname";
				// Get the status along with the response
				friendlyNameAPIResults =  GetStatus(keyName, null);
				if (friendlyNameAPIResults== RFIDResults.RFID_API_SUCCESS)
				{
					Response_ReaderFriendlyName response_readerFriendlyName = ASCIIHelper.response_readerFriendlyName;
					// The name is written into slot 0, so the caller must pass an array of length
					// at least 1; a null cached response leaves the slot untouched.
					if(response_readerFriendlyName!=null)
						outFriendlyName[0]=response_readerFriendlyName.FriendlyName;
				}
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetFriendlyName command", e);
				friendlyNameAPIResults= RFIDResults.RFID_COMM_SEND_ERROR;
				logError(friendlyNameAPIResults,"IO Error occurred in sending GetFriendlyName command");
			}
			finally {
				unLockApi();
			}
			return friendlyNameAPIResults;
		} else {
			RFIDResults friendlyNameAPIResults= RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(friendlyNameAPIResults,"LOCK_ACQUIRE_FAILURE in "+"GetFriendlyname");
			return friendlyNameAPIResults;
		}
	}
	@Override
	public RFIDResults GetCradleStatus(String outCradleStatus)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"");

		if (lockApi()) {
			RFIDResults CradleStatusAPIResults= RFIDResults.RFID_API_SUCCESS;
			try {
				Command_getCradlestatus command_getCradlestatus = new Command_getCradlestatus();
				sendCommand(command_getCradlestatus);
				String keyName = "getcradlestatus";
				// Get the status along with the response
				CradleStatusAPIResults =  GetStatus(keyName, null);
				if (CradleStatusAPIResults== RFIDResults.RFID_API_SUCCESS)
				{
					// Assigns only the local parameter, because Java passes the String reference
					// by value; the caller never sees the cradle status through this argument.
					outCradleStatus=ASCIIHelper.response_cradleStatus.cradleStatus;
				}
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending GetCradleStatus command", e);
				CradleStatusAPIResults= RFIDResults.RFID_COMM_SEND_ERROR;
				logError(CradleStatusAPIResults,"IO Error occurred in sending GetCradleStatus command");
			}
			finally {
				unLockApi();
			}
			return CradleStatusAPIResults;
		} else {
			RFIDResults CradleStatusAPIResults= RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(CradleStatusAPIResults,"LOCK_ACQUIRE_FAILURE in "+"GetCradleStatus");
			return CradleStatusAPIResults;
		}
	}
	@Override
	public RFIDResults GetUniqueTagReport(int antennaID, UNIQUE_TAG_REPORT_SETTING[] outUniqueReport)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"GetUniqueTagReport");

		if (lockApi()) {
			RFIDResults result= RFIDResults.RFID_API_SUCCESS;
			logError(result,"");
			//GET CURRENT SETTING
			try {
				// Asks the reader for the current setting; the reply is parsed into
				// objUniqueReport by GetStatus, so the object must exist before that call.
				sendCommand(COMMAND_TYPE.COMMAND_SETUNIQUEREPORT, CONFIG_TYPE.CURRENT);
				Command_setuniquereport objUniqueReport=new Command_setuniquereport();
				String keyName = "setuniquereport";
				result= GetStatus(keyName, objUniqueReport);
				if (result== RFIDResults.RFID_API_SUCCESS)
				{
					// When the reply sets neither enable nor disable, slot 0 of the caller's array
					// is left as it was while success is still returned.
					if(objUniqueReport.getenable()==true)
						outUniqueReport[0]=UNIQUE_TAG_REPORT_SETTING.ENABLE;
					else if(objUniqueReport.getdisable()==true)
						outUniqueReport[0]=UNIQUE_TAG_REPORT_SETTING.DISABLE;
				}
				ASCIIProcessor.LOGGER.log(Level.INFO,"GetUniqueTagReport result : "+result);
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in fetching uniqueReport settings",e);
				ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
				result= RFIDResults.RFID_COMM_SEND_ERROR;
			}
			finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults result= RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in "+"GetUniqueTagReport");
			return result;
		}
	}

	@Override
	public RFIDResults SetTriggerMode(int antennaID, ENUM_TRIGGER_MODE triggerMode)
	{
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;

		// Only readers whose reported model name contains "RFD8500" are changed; every other model
		// returns success without sending anything.
		if (ASCIIHelper.capabilities.containsKey("MODEL_NAME") && ASCIIHelper.capabilities.get("MODEL_NAME").contains("RFD8500")) {
			SetAttribute attribute = new SetAttribute();
			attribute.setAttnum(1664);
			attribute.setAtttype("B");
			// Attribute 1664 is written as a byte value, with "1" for BARCODE_MODE and "0" for any
			// other trigger mode.
			if (triggerMode == ENUM_TRIGGER_MODE.BARCODE_MODE)
				attribute.setAttvalue("1");
			else
				attribute.setAttvalue("0");
			attribute.setOffset(0);
			// SetAttribute is called without taking the API lock here, so any locking is left to
			// that method.
			result = SetAttribute(antennaID, attribute);
		}
		return result;
	}

	@Override
	public RFIDResults SetUniqueTagReport(int antennaID, boolean outUniqueReport)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"SetUniqueTagReport");
		if (lockApi()) {
			RFIDResults result= RFIDResults.RFID_API_SUCCESS;
			logError(result,"");
			RFIDResults setUniqueAPIResult;

			try {
				if(outUniqueReport) {
				    Command_setuniquereport command_setUniqueReport = new Command_setuniquereport();
					command_setUniqueReport.setenable(true);
					sendCommand(command_setUniqueReport);
					String keyName = "setuniquereport";
					// Get the status along with the response
					setUniqueAPIResult =  GetStatus(keyName, null);
				}
				else
				{
					Command_setuniquereport command_setUniqueReport = new Command_setuniquereport();
					command_setUniqueReport.setdisable(true);
					sendCommand(command_setUniqueReport);
					String keyName = "setuniquereport";
					// Get the status along with the response
					setUniqueAPIResult =  GetStatus(keyName, null);
					//if successfully disable mode activated then only purge command sent.
					if (setUniqueAPIResult==result) {
						Command_PurgeTags purgeTagsCommand = new Command_PurgeTags();
						sendCommand(purgeTagsCommand);
						String remark= "PurgeTags";
						// Get the status along with the response
						setUniqueAPIResult = GetStatus(remark, null);
					}
				}
				ASCIIProcessor.LOGGER.log(Level.INFO,"SetUniqueTagReport result : "+setUniqueAPIResult);
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending command", e);
				ASCIIProcessor.LOGGER.log(Level.INFO,e.getMessage());
				setUniqueAPIResult= RFIDResults.RFID_COMM_SEND_ERROR;
			}
			finally {
				unLockApi();
			}
			return setUniqueAPIResult;
		} else {
			RFIDResults setUniqueAPIResult = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(setUniqueAPIResult,"LOCK_ACQUIRE_FAILURE in "+"SetUniqueTagReport");
			return setUniqueAPIResult;
		}
	}

	@Override
	protected RFIDResults AddOperationToAccessSequence(int antennaID, TagAccess.Sequence.Operation theOperation) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "AddOperationToAccessSequence");
		if (lockApi()) {
			RFIDResults addOperationToAccsseqAPIResult = RFIDResults.RFID_API_SUCCESS;
			logError(addOperationToAccsseqAPIResult, "");
			try {
				// Caps the access sequence at 10 operations; the 11th add returns
				// RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED and leaves the list unchanged.
				if(operationList.size()<10)
					operationList.add(theOperation);
				else
					addOperationToAccsseqAPIResult= RFIDResults.RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED;

				ASCIIProcessor.LOGGER.log(Level.INFO, "AddOperationToAccessSequence result : " + addOperationToAccsseqAPIResult);
			}catch (Exception e){
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in adding operation to access sequence operationlist", e);
				ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
				addOperationToAccsseqAPIResult=RFIDResults.RFID_COMM_SEND_ERROR;

			}
			finally {
				unLockApi();
			}
			return addOperationToAccsseqAPIResult;
		} else {
			RFIDResults addOperationToAccsseqAPIResult = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(addOperationToAccsseqAPIResult,"LOCK_ACQUIRE_FAILURE in "+"AddOperationToAccessSequence");
			return addOperationToAccsseqAPIResult;
		}
	}

	@Override
	protected RFIDResults DeleteOperationFromAccessSequence(int antennaID, int operationIndex)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "DeleteOperationFromAccessSequence");
		if (lockApi()) {
			RFIDResults deleteOperationToAccsseqAPIResult = RFIDResults.RFID_API_SUCCESS;
			logError(deleteOperationToAccsseqAPIResult, "");
			try {

				// An index of -1 empties the whole list, any other negative index is ignored and
				// still reports success, and an index past the end throws, which the catch below
				// turns into RFID_COMM_SEND_ERROR.
				if(operationIndex==-1)
					clearSequenceOpList();
				else if(operationIndex>=0)
					operationList.remove(operationIndex);

				ASCIIProcessor.LOGGER.log(Level.INFO, "DeleteOperationFromAccessSequence result : " + deleteOperationToAccsseqAPIResult);
			}catch (Exception e){
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in deleting operation from access sequence operationlist", e);
				ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
				deleteOperationToAccsseqAPIResult=RFIDResults.RFID_COMM_SEND_ERROR;
			}
			finally {
				unLockApi();
			}
			return deleteOperationToAccsseqAPIResult;
		} else {
			RFIDResults deleteOperationToAccsseqAPIResult = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(deleteOperationToAccsseqAPIResult,"LOCK_ACQUIRE_FAILURE in "+"DeleteOperationFromAccessSequence");
			return deleteOperationToAccsseqAPIResult;
		}
	}

	private void clearSequenceOpList() {
		if(!operationList.isEmpty())
		{
			// Removes from the tail so each remove(i) takes the last element and shifts nothing; a
			// list of 4 is emptied by remove(3), remove(2), remove(1), remove(0).
			for(int i = operationList.size()-1; i >= 0; i--){
				operationList.remove(i);
			}
		}
	}

}
