package com.zebra.rfid.api3;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_BrandCheck;
import com.zebra.ASCII_SDK.Command_Inventory;
import com.zebra.ASCII_SDK.Command_LocateTag;
import com.zebra.ASCII_SDK.Command_SetQueryParams;
import com.zebra.ASCII_SDK.Command_SetReportConfig;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Command_SetStartTrigger;
import com.zebra.ASCII_SDK.Command_SetStopTrigger;
import com.zebra.ASCII_SDK.Command_abort;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.Param_AccessConfig;
import com.zebra.ASCII_SDK.Param_ReportConfig;
import com.zebra.ASCII_SDK.Param_SelectRecord;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_ReaderPowerState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

//Implements the ASCII protocol
//It implements the ProtocolAbstract
//It uses the ASCII SDK
class ProtocolASCII extends ProtocolAbstract {
	private static final int TAG_DATA_CAPCITY_SINGLEQ = 10;					//Size of Q for single access tag data q
	private static final int TAG_DATA_CAPACITY=120000;														//TAG_DATA response msg capacity in batch mode
	private static final String BATCH_MODE_STATUS = "Inventory Started in Batch Mode";						//Reader is inventory/batch mode
	private static final String CONNECTION_SUCCESS = "Connection Successful";							//Returned connection status for success.
	private static final String CONNECT_PW_ERROR = "Password mismatch error";
	protected static boolean syncReadWait = false;								//Signals the event handler when an access response is received for a sync op.
	protected static boolean syncWriteWait = false;								//Signals the event handler when an access response is received for a sync op.
	protected static boolean syncLockWait = false;
	protected static boolean syncKillWait = false;
	protected static boolean syncBlockWriteWait = false;
	protected static boolean syncBlockEraseWait = false;
	protected static boolean syncBlockPermaLockWait = false;
	private ERROR_INFO errorInfo ;										//Error structure as per abstract API
	private static final String TAG = "RFIDAPI3";	
	private boolean multiLocate;										//Set while a multi tag locate is running
	private int SINGLE_ACCESS_TIMEOUT = 6000;							//For non batch mode operations wait time is 6 sec by default
	private int accessTimeout = 5000;									//Batch mode operations event wait time
	private BlockingQueue<IMsg> responseStatusMessages = new LinkedBlockingQueue<IMsg>();	//Used for sharing command response messages with Event handler
	private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<Object>();	//Used for sharing command response messages with Event handler
	private BlockingQueue<Object> wifiResponseMsgQueue = new LinkedBlockingQueue<Object>();	//Used for sharing command response messages with Event handler
	private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(TAG_DATA_CAPACITY);		//Used for sharing TAG_DATA messages with Event handler
	protected static BlockingQueue<ResponseMsg> singleAccessResponseMsg = new ArrayBlockingQueue<ResponseMsg>(TAG_DATA_CAPCITY_SINGLEQ);//RESPONSE messages and events for single access operations
	protected static BlockingQueue<ResponseMsg> singleAccesstagdataQ = new ArrayBlockingQueue<ResponseMsg>(TAG_DATA_CAPCITY_SINGLEQ);//TAG_DATA messages for single access operations
	private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList<TagAccess.Sequence.Operation>();	//Used for tagbased accesses. Temporary store of sub ops of an access sequence.
	private Integer HHeventData = null;											//Event data if Handheld event is received.
	private Integer HHeventType = null;											//Event type if Handheld event is received
	private BATCH_MODE_EVENT BMeventData = null;								//Event data from batch mode event
	private OPERATION_END_SUMMARY operation_end_summary = null;					//BATCH mode operation end summary
	private POWER_EVENT power_event = null;										//Power event
	private BATTERY_EVENT battery_event = null;									//Battery
	private CRADLE_EVENT cradle_event = null;									//Cradle event
	private DISCONNECTION_EVENT_DATA disconnect_event = null;					//Disconnection event
	private WPA_EVENT wpa_event = null;											//Wpa event
	private TEMPERATURE_ALARM_DATA temperature_event = null;					//Temperature event
	private TAG_DATA tag_data;
	private static Command_SetStopTrigger setStopTrigger = new Command_SetStopTrigger();
	private static Command_SetStartTrigger setStartTrigger = new Command_SetStartTrigger();
	private int accessSeqInProgress = 1;								//Whether it is first or last operation in sequence or not.
	private static Boolean restoreTriggers = false;
	static Response_ReaderPowerState responseReaderPowerState;
	private AtomicBoolean APILock = new AtomicBoolean(false);
	private Object lockEventData = new Object();
	private boolean internalAccessOperation = false;
	private static boolean prefilterCheck = false;
	private Command_SetQueryParams setAccessQueryParams;
	private Command_SetSelectRecords setAccessSelectRecords;
	private Boolean stopEventAccessWait = null;
	private Object stopEventAccess = new Object();
	private boolean firstStartEvent = false;

	private INFO_EVENT info_event = null;
	private ASCIIHelper AsciiHelper;										//Helper sharing the queues with the event handler

	ProtocolASCII(){}

	ProtocolASCII(BlockingQueue<String> bq){
		AsciiHelper = new ASCIIHelper(bq, responseStatusMessages, responseEvent, responseTagDataMessages,wifiResponseMsgQueue );
	}

	@Override
	public RFIDResults initProtocol(BlockingQueue<String> bq){
		AsciiHelper = new ASCIIHelper(bq, responseStatusMessages, responseEvent, responseTagDataMessages,wifiResponseMsgQueue);
		return RFIDResults.RFID_API_SUCCESS;
	}


	@Override
	public RFIDResults Connect(String hostName, int port, String username) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}
	
	@Override
	public RFIDResults UpdateFirmware(String address, String fileLocation) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	public RFIDResults setNGEErrorLogs(boolean value)
	{
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}
	
	@Override
	public RFIDResults setNGELogs(boolean value)
	{
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}
	
	/**
	 * Starts an inventory under the API lock, so it cannot overlap another inventory, access or
	 * config call. Tag select is applied only when prefilterCheck is set, which records whether
	 * prefilters are in use.
	 */
	@Override
	protected RFIDResults PerformInventory(int antennaID, PostFilter filter, AntennaInfo antennaInfo, TriggerInfo triggerinfo) {
		/* The API lock keeps inventory and access operations from colliding. */
		
		if(lockApi()){
		try {
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			// Clears any error text left in the error object by an earlier call. Every locked
			// entry point does this first.
			logError(result, "");										//This is to clear errorstring in error object per API call

			accessSeqInProgress = 1;
			Command_Inventory command_Inventory = new Command_Inventory();
			Param_AccessConfig accessConfig = new Param_AccessConfig();
			if(prefilterCheck){
				accessConfig.setDoSelect(true);
			}else{
				accessConfig.setDoSelect(false);
			}
			command_Inventory.AccessConfig = accessConfig;
			
			// Drops queued status replies before sending, so GetStatus reads the reply to this
			// inventory and not a leftover one.
			responseStatusMessages.clear();
			sendCommand(command_Inventory);
			return GetStatus("Inventory",null);

		} catch (IOException e) {
			RFIDResults result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(result,"IO Error occurred in sending inventory command");
			return result;
		}
		finally{
			unLockApi();														//Unlock API so other APIs can acquire the lock and use it.
		}
		}
		else {
			RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result,"LOCK_ACQUIRE_FAILURE in PerformInventory");
			return result;
		}
	}

	@Override
	protected RFIDResults StopInventory(int antennaID) {
		if(lockApi()){
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;
		logError(result, "");
		try {
			Command_abort cmd_abort = new Command_abort();
			sendCommand(cmd_abort);
			// Cleared right after the abort is sent and before its status arrives, so batch mode
			// reads as stopped even if the abort reply is an error.
			ASCIIHelper.BatchModeRunning = false;								//If ASCIISDK is used only by one application then use of this flag is OK.
			return GetStatus("abort",null);

		} catch (IOException e) {
			RFIDResults err_result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(err_result,"IO Error occurred in sending stop command");
			return err_result;
		}
		finally{
			unLockApi();														//Unlock API so other APIs can acquire the lock and use it.
		}
		}
		else {
			RFIDResults err_result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(err_result ,"LOCK_ACQUIRE_FAILURE in StopInventory");
			return err_result ;
		}
	}

	/**
	 * Brand check takes the brand ID as a hex string. For example "1A2B" is parsed as 6699.
	 * Anything that is not hex, including an empty or null string, returns a parameter error, and
	 * the lock is still released.
	 */
	@Override
	protected RFIDResults PerformBrandCheck(int antennaID, String epc,
			int epcLen) {

		if(lockApi()){
		try {
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result, "");
			accessSeqInProgress = 1;
			int brandID = 0;
			brandID = Integer.parseInt(epc, 16);
			Command_BrandCheck command_BrandCheck = new Command_BrandCheck();
			command_BrandCheck.setbrandid(brandID);
			// The cast keeps only the low 16 bits of epcLen.
			command_BrandCheck.setepclength((short)epcLen);
			sendCommand(command_BrandCheck);

			return GetStatus("BrandCheck",null);

		} catch (NumberFormatException e) {
			RFIDResults err_result = RFIDResults.RFID_API_PARAM_ERROR;
			logError(err_result,"Number format exception occurred in sending brandcheck command");
			return err_result;
		}catch (IOException e) {
			RFIDResults err_result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(err_result,"IO Error occurred in sending brandcheck command");
			return err_result;
		}finally{
			unLockApi();														//Unlock API so other APIs can acquire the lock and use it.
		}
		}
		else {
			RFIDResults err_result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(err_result ,"LOCK_ACQUIRE_FAILURE in PerformBrandCheck");
			return err_result ;
		}	
	}  

	/**
	 * StopAccess sends the same abort as StopInventory, but it leaves the batch mode flag
	 * unchanged.
	 */
	@Override
	protected RFIDResults StopAccess(int antennaID) {
		if(lockApi()){
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;
		logError(result, "");
		try {
			Command_abort cmd_abort = new Command_abort();
			sendCommand(cmd_abort);
			
			return GetStatus("abort",null);
		} catch (IOException e) {
			RFIDResults err_result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(err_result,"IO Error occurred in sending abort/stopAccess command");
			return err_result;
		}
		finally{
			unLockApi();														//Unlock API so other APIs can acquire the lock and use it.
		}
		}
		else {
			RFIDResults err_result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(err_result,"LOCK_ACQUIRE_FAILURE in StopAccess");
			return err_result;
		}
	}

	/**
	 * Both strings are parsed as hex byte arrays. apm is optional and is sent only when it is not
	 * null.
	 */
	@Override
	public RFIDResults PerformTagLocationing(int antennaID, String epc, String apm,AntennaInfo antennaInfo) { 
		if(lockApi()){
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;
		logError(result, "");
		try {
			accessSeqInProgress = 1;
			Command_LocateTag command_LocateTag = new Command_LocateTag();

			command_LocateTag.setepc((byte[])ASCIIUtil.ParseArrayFromString(epc, "byteArray", "HEX"));
			if(apm!=null) command_LocateTag.setepm((byte[])ASCIIUtil.ParseArrayFromString(apm, "byteArray", "HEX"));		//Optional parameter for UHF
			sendCommand(command_LocateTag);

			return GetStatus("LocateTag",null);
		} catch (IOException e) {
			RFIDResults err_result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(err_result ,"IO Error occurred in sending locateTag command");
			return err_result ;
		}
		finally{
			unLockApi();														//Unlock API so other APIs can acquire the lock and use it.
		}
		}
		else {
			RFIDResults err_result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(err_result ,"LOCK_ACQUIRE_FAILURE in PerformTagLocationing");
			return err_result ;
		}
	}

	/**
	 * Multi-tag locate runs in three steps, in this order. First the locate attributes and
	 * profiles are written. Then one state-aware prefilter is added per tag pattern. Only after
	 * that is the locate command sent under the API lock. The first two steps run without the
	 * lock.
	 */
	@Override
	public RFIDResults PerformMultiTagLocationing(int antennaID, TagPatternBase tagPatterns[],MultiLocateParams params, AntennaInfo antennaInfo){
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;

		if(params!=null){

			SetAttribute sAttrib = new SetAttribute();
			sAttrib.setAttnum(0x7A0);
			// The same SetAttribute object is reused for all three writes. Only the number and the
			// value change, and the type stays "B".
			sAttrib.setAtttype("B");
			sAttrib.setAttvalue(new Integer(params.lock_on).toString());
			SetAttribute(antennaID,sAttrib);
			
			sAttrib.setAttnum(0x7A1);
			sAttrib.setAttvalue(new Integer(params.lock_off).toString());
			SetAttribute(antennaID,sAttrib);
			sAttrib.setAttnum(0x7A2);
			sAttrib.setAttvalue(new Integer(params.lock_off_time).toString());
			result = SetAttribute(antennaID,sAttrib);
			if(result!=RFIDResults.RFID_API_SUCCESS){
				return result;
			}

			MultiLocateParams.Profile[] plist = params.getProfiles();
			for(MultiLocateParams.Profile p:plist){
				SetAttribute[] setlist = p.getAttribute();
				for(SetAttribute attrib:setlist){
					SetAttribute(antennaID,attrib);
				}
			}

		}

		// tagPatterns must not be null. An empty array builds an empty filter list.
		PRE_FILTER[] filter = new PRE_FILTER[tagPatterns.length];
		int i=0;
		for(TagPatternBase t:tagPatterns){
			filter[i] = new PRE_FILTER();
			filter[i].bitOffset = (short)t.getBitOffset();
			filter[i].tagPattern = t.getTagPattern();
			// The pattern length is taken as whole bytes. For example a 12-byte pattern gives a
			// bit count of 96.
			filter[i].tagPatternBitCount =(short) (t.getTagPattern().length * 8);
			filter[i].memoryBank = t.getMemoryBank();
			filter[i].bitOffset = (short)t.getBitOffset();
			filter[i].filterAction = FILTER_ACTION.FILTER_ACTION_STATE_AWARE;
			filter[i].filterActionParams = new FILTER_ACTION_PARAMS();
			filter[i].filterActionParams.stateAwareParams = new STATE_AWARE_ACTION_PARAMS();
			// Every pattern gets the same action and target. Tags that match the pattern are moved
			// in inventoried state S0.
			filter[i].filterActionParams.stateAwareParams.stateAwareAction = STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B;
			filter[i].filterActionParams.stateAwareParams.target = TARGET.TARGET_INVENTORIED_STATE_S0;
			filter[i].truncateAction = TRUNCATE_ACTION.TRUNCATE_ACTION_UNSPECIFIED;
			
			
			i++;
		}

		// If the prefilter is rejected, the method returns before multiLocate is set, and no
		// locate command is sent.
		int st = AddPreFilter(antennaID, filter, null);
		if(st!=RFIDResults.RFID_API_SUCCESS.getValue()){
			return RFIDResults.GetRfidStatusValue(st);
		}else{
			// multiLocate tells StopTagLocationing that extra cleanup is needed. prefilterCheck is
			// cleared so a later inventory does not request select.
			multiLocate = true;
			prefilterCheck = false;
		}
		
		if(lockApi()){
		result = RFIDResults.RFID_API_SUCCESS;
		logError(result, "");
		try {
			accessSeqInProgress = 1;
			Command_LocateTag command_LocateTag = new Command_LocateTag();
			// No EPC is set. Multi mode relies on the prefilters added above to pick the tags.
			command_LocateTag.setMultiEnable(true);
			sendCommand(command_LocateTag);

			return GetStatus("LocateTag",null);
		} catch (IOException e) {
			RFIDResults err_result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(err_result ,"IO Error occurred in sending locateTag command");
			return err_result ;
		}
		finally{
			unLockApi();														//Unlock API so other APIs can acquire the lock and use it.
		}
		}
		else {
			RFIDResults err_result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(err_result ,"LOCK_ACQUIRE_FAILURE in PerformMultiTagLocationing");
			return err_result ;
		}
	}

	/**
	 * Returns the abort status. The status of the cleanup step below does not change the result.
	 */
	@Override
	public RFIDResults StopTagLocationing(int antennaID) {
		if(lockApi()){
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;
		logError(result, "");
		
		try {
			Command_abort cmd_abort = new Command_abort();
			sendCommand(cmd_abort);
			result = GetStatus("abort",null);
			// Runs only after a multi-tag locate. It sends a select-records command with a
			// one-entry array and then clears multiLocate, so a later stop does not repeat it.
			if(multiLocate){
				Command_SetSelectRecords command_SetSelectRecords = new Command_SetSelectRecords();
				command_SetSelectRecords.SelectRecord = new Param_SelectRecord[1];
				sendCommand(command_SetSelectRecords);
				GetStatus("SetSelectRecords",null);
				multiLocate = false;	
			}

		} catch (IOException e) {
			RFIDResults err_result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(err_result,"IO Error occurred in sending abort/stoptagLocate command");
			return err_result;
		}
		finally{
			unLockApi();														//Unlock API so other APIs can acquire the lock and use it.
		}
		return result;
		}
		else {
			RFIDResults err_result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(err_result,"LOCK_ACQUIRE_FAILURE in StopTagLocationing");
			return err_result ;
		}
	}

	/**
	 * Reads the reader's current report configuration and turns each included field into a
	 * TAG_FIELD. The settings object is changed only on success. On failure it is left as it was.
	 */
	@Override
	public RFIDResults GetTagStorageSettings(TagStorageSettings tag_settings) {
		// Get the enabled fields and populate the instance of TagStorageSettings.
		// RFIDResults opstatus keeps track of the overall operation.
		if(lockApi()){
		RFIDResults opstatus = RFIDResults.RFID_API_SUCCESS;
		logError(opstatus, "");
		try{
			// This asks for the current configuration instead of setting it. The reply is parsed
			// by GetStatus into the command object passed to it.
			sendCommand(COMMAND_TYPE.COMMAND_SETREPORTCONFIG, CONFIG_TYPE.CURRENT);

			Command_SetReportConfig command_SetReportConfig = new Command_SetReportConfig(); 
			opstatus = GetStatus("SetReportConfig",command_SetReportConfig);
			if(opstatus == RFIDResults.RFID_API_SUCCESS)
			{
				ArrayList<TAG_FIELD> tagfield = new ArrayList<TAG_FIELD>();
				if(command_SetReportConfig.ReportConfig.getIncTagSeenCount()){
					tagfield.add(TAG_FIELD.TAG_SEEN_COUNT);
				}
				if(command_SetReportConfig.ReportConfig.getIncFirstSeenTime()){
					tagfield.add(TAG_FIELD.FIRST_SEEN_TIME_STAMP);
				}
				if(command_SetReportConfig.ReportConfig.getIncLastSeenTime()){
					tagfield.add(TAG_FIELD.LAST_SEEN_TIME_STAMP);
				}
				if(command_SetReportConfig.ReportConfig.getIncPC()){
					tagfield.add(TAG_FIELD.PC);
				}
				if(command_SetReportConfig.ReportConfig.getIncPhase()){
					tagfield.add(TAG_FIELD.PHASE_INFO);
				}
				if(command_SetReportConfig.ReportConfig.getIncRSSI()){
					tagfield.add(TAG_FIELD.PEAK_RSSI);
				}
				if(command_SetReportConfig.ReportConfig.getIncChannelIndex()){
					tagfield.add(TAG_FIELD.CHANNEL_INDEX);
				}
				// An empty array is set when the reader reports no included fields.
				tag_settings.setTagFields(tagfield.toArray(new TAG_FIELD[tagfield.size()]));
			}
		}
		catch (IOException e) {
			RFIDResults err_result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(err_result ,"IO Error occurred in fetching reportconfig");
			opstatus= err_result;
		}
		finally{
			unLockApi();														//Unlock API so other APIs can acquire the lock and use it.
		}
		return opstatus;
	}
	else
	{
			RFIDResults err_result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(err_result ,"LOCK_ACQUIRE_FAILURE in GetTagStorageSettings");
			return err_result ;
	}
	}

	/**
	 * Builds a report configuration that starts with every field excluded. Each requested field
	 * then switches its own include flag on and its exclude flag off. For example, passing only
	 * PEAK_RSSI includes RSSI and excludes the other six fields. ALL_TAG_FIELDS includes all
	 * seven. An empty array excludes everything, and repeated entries have no further effect.
	 * getTagFields() must not return null.
	 */
	private Command_SetReportConfig GetCommandTagStorageSettings(TagStorageSettings tag_settings) { 
		Command_SetReportConfig ReportConfig  = new Command_SetReportConfig(); 
		ReportConfig.ReportConfig = new Param_ReportConfig();
		ReportConfig.ReportConfig.setExcChannelIndex(true);
		ReportConfig.ReportConfig.setExcFirstSeenTime(true);
		ReportConfig.ReportConfig.setExcLastseenTime(true);
		ReportConfig.ReportConfig.setExcPC(true);
		ReportConfig.ReportConfig.setExcPhase(true);
		ReportConfig.ReportConfig.setExcRSSI(true);
		ReportConfig.ReportConfig.setExcTagSeenCount(true);
		TAG_FIELD[] tagFields = tag_settings.getTagFields();
		for(int i=0;i<tagFields.length;i++){
			TAG_FIELD tfe = tagFields[i];
			if(tfe == TAG_FIELD.TAG_SEEN_COUNT){
				ReportConfig.ReportConfig.setIncTagSeenCount(true);
				ReportConfig.ReportConfig.setExcTagSeenCount(false);

			}else if(tfe == TAG_FIELD.FIRST_SEEN_TIME_STAMP){
				ReportConfig.ReportConfig.setIncFirstSeenTime(true);
				ReportConfig.ReportConfig.setExcFirstSeenTime(false);
			}
			else if(tfe == TAG_FIELD.LAST_SEEN_TIME_STAMP){
				ReportConfig.ReportConfig.setIncLastSeenTime(true);
				ReportConfig.ReportConfig.setExcLastseenTime(false);
			}else if(tfe == TAG_FIELD.PEAK_RSSI){
				ReportConfig.ReportConfig.setIncRSSI(true);
				ReportConfig.ReportConfig.setExcRSSI(false);
			}else if(tfe == TAG_FIELD.PC){
				ReportConfig.ReportConfig.setIncPC(true);
				ReportConfig.ReportConfig.setExcPC(false);
			}else if(tfe == TAG_FIELD.PHASE_INFO){
				ReportConfig.ReportConfig.setIncPhase(true);
				ReportConfig.ReportConfig.setExcPhase(false);
			}else if(tfe == TAG_FIELD.CHANNEL_INDEX){
				ReportConfig.ReportConfig.setIncChannelIndex(true);
				ReportConfig.ReportConfig.setExcChannelIndex(false);
			}else if(tfe == TAG_FIELD.ALL_TAG_FIELDS){
				ReportConfig.ReportConfig.setIncTagSeenCount(true);
				ReportConfig.ReportConfig.setExcTagSeenCount(false);
				ReportConfig.ReportConfig.setIncFirstSeenTime(true);
				ReportConfig.ReportConfig.setExcFirstSeenTime(false);
				ReportConfig.ReportConfig.setIncLastSeenTime(true);
				ReportConfig.ReportConfig.setExcLastseenTime(false);
				ReportConfig.ReportConfig.setIncRSSI(true);
				ReportConfig.ReportConfig.setExcRSSI(false);
				ReportConfig.ReportConfig.setIncPC(true);
				ReportConfig.ReportConfig.setExcPC(false);
				ReportConfig.ReportConfig.setIncPhase(true);
				ReportConfig.ReportConfig.setExcPhase(false);
				ReportConfig.ReportConfig.setIncChannelIndex(true);
				ReportConfig.ReportConfig.setExcChannelIndex(false);

			}

		}
		return ReportConfig;
	}


	/**
	 * Sends the built report configuration and returns the reader's status for it. The lock is
	 * released whatever the outcome.
	 */
	@Override
	public RFIDResults SetTagStorageSettings(int antennaID,TagStorageSettings tag_settings) 
	{ 
		if(lockApi()){
		logError(RFIDResults.RFID_API_SUCCESS, "");
		try {  
			
			Command_SetReportConfig ReportConfig = GetCommandTagStorageSettings(tag_settings);
			sendCommand(ReportConfig);
			return GetStatus("SetReportConfig",null);
		} catch (IOException e) {
			RFIDResults err_result = RFIDResults.RFID_COMM_SEND_ERROR;
			logError(err_result,"IO Error occurred in sending reportconfig command");
			return err_result;
		}
		finally{
			unLockApi();														//Unlock API so other APIs can acquire the lock and use it.
		}
		}
		else {
			RFIDResults err_result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(err_result ,"LOCK_ACQUIRE_FAILURE in SetTagStorageSettings");
			return err_result ;
		}


	}

}
