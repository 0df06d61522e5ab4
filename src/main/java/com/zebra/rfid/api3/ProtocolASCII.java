/*
 * Translates the abstract reader API into the ASCII command protocol. Most operations take a
 * non-blocking API lock, serialize a command, write it through API3TransportWrapper and call
 * GetStatus, which polls responseStatusMessages and maps the reply's status text to an RFIDResults
 * value. Reads of current settings send a current-config request and let GetStatus copy the
 * returned command into a fresh command object. Tag reports, events, Wi-Fi scan results and
 * single-access replies come through separate queues shared with ASCIIHelper. Synchronous tag
 * access temporarily replaces triggers and select records, waits for the inventory stop event,
 * then restores them.
 */
package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command;
import com.zebra.ASCII_SDK.Command_BatteryStats;
import com.zebra.ASCII_SDK.Command_BeginAccessSequence;
import com.zebra.ASCII_SDK.Command_BlockErase;
import com.zebra.ASCII_SDK.Command_BlockPermaLock;
import com.zebra.ASCII_SDK.Command_BluetoothConfig;
import com.zebra.ASCII_SDK.Command_BrandCheck;
import com.zebra.ASCII_SDK.Command_ChangeConfig;
import com.zebra.ASCII_SDK.Command_ChargeTerminal;
import com.zebra.ASCII_SDK.Command_Connect;
import com.zebra.ASCII_SDK.Command_EndAccessSequence;
import com.zebra.ASCII_SDK.Command_ExecAccessSequence;
import com.zebra.ASCII_SDK.Command_FriendlyName;
import com.zebra.ASCII_SDK.Command_GetAllSupportedRegions;
import com.zebra.ASCII_SDK.Command_GetAttrInfo;
import com.zebra.ASCII_SDK.Command_GetBatteryHealth;
import com.zebra.ASCII_SDK.Command_GetCapabilities;
import com.zebra.ASCII_SDK.Command_GetDeviceInfo;
import com.zebra.ASCII_SDK.Command_GetPowerState;
import com.zebra.ASCII_SDK.Command_GetRegion;
import com.zebra.ASCII_SDK.Command_GetSupportedLinkprofiles;
import com.zebra.ASCII_SDK.Command_GetTags;
import com.zebra.ASCII_SDK.Command_GetVersion;
import com.zebra.ASCII_SDK.Command_Inventory;
import com.zebra.ASCII_SDK.Command_Kill;
import com.zebra.ASCII_SDK.Command_LocateTag;
import com.zebra.ASCII_SDK.Command_Lock;
import com.zebra.ASCII_SDK.Command_Log;
import com.zebra.ASCII_SDK.Command_NetworkConfig;
import com.zebra.ASCII_SDK.Command_ProtocolConfig;
import com.zebra.ASCII_SDK.Command_PurgeTags;
import com.zebra.ASCII_SDK.Command_Read;
import com.zebra.ASCII_SDK.Command_Reset;
import com.zebra.ASCII_SDK.Command_SetAccessCriteria;
import com.zebra.ASCII_SDK.Command_SetAntennaConfiguration;
import com.zebra.ASCII_SDK.Command_SetAttr;
import com.zebra.ASCII_SDK.Command_SetDynamicPower;
import com.zebra.ASCII_SDK.Command_SetPowerState;
import com.zebra.ASCII_SDK.Command_SetQueryParams;
import com.zebra.ASCII_SDK.Command_SetRegulatory;
import com.zebra.ASCII_SDK.Command_SetReportConfig;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.Command_SetStartTrigger;
import com.zebra.ASCII_SDK.Command_SetStopTrigger;
import com.zebra.ASCII_SDK.Command_UserFeedback;
import com.zebra.ASCII_SDK.Command_WifiConfig;
import com.zebra.ASCII_SDK.Command_Wpaconfig;
import com.zebra.ASCII_SDK.Command_Write;
import com.zebra.ASCII_SDK.Command_abort;
import com.zebra.ASCII_SDK.Command_authenticate;
import com.zebra.ASCII_SDK.Command_crypto;
import com.zebra.ASCII_SDK.Command_getCradlestatus;
import com.zebra.ASCII_SDK.Command_readbuffer;
import com.zebra.ASCII_SDK.Command_setuniquereport;
import com.zebra.ASCII_SDK.Command_untraceable;
import com.zebra.ASCII_SDK.ENUM_ACCESS_PERMISSIONS;
import com.zebra.ASCII_SDK.ENUM_ACTION;
import com.zebra.ASCII_SDK.ENUM_CHANGE_CONFIG_MODE;
import com.zebra.ASCII_SDK.ENUM_DEVIDE_RATIO;
import com.zebra.ASCII_SDK.ENUM_FORWARD_LINK_MODULATION;
import com.zebra.ASCII_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.ENUM_MODULATION;
import com.zebra.ASCII_SDK.ENUM_SESSION;
import com.zebra.ASCII_SDK.ENUM_SL_FLAG;
import com.zebra.ASCII_SDK.ENUM_SPECTRAL_MASK_INDICATOR;
import com.zebra.ASCII_SDK.ENUM_STATE;
import com.zebra.ASCII_SDK.ENUM_TARGET;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_ID;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_TYPE;
import com.zebra.ASCII_SDK.IMsg;
import com.zebra.ASCII_SDK.Param_AccessConfig;
import com.zebra.ASCII_SDK.Param_Accesscriteria;
import com.zebra.ASCII_SDK.Param_ReportConfig;
import com.zebra.ASCII_SDK.Param_SelectRecord;
import com.zebra.ASCII_SDK.Param_UntraceableConfig;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_AttributeInfo;
import com.zebra.ASCII_SDK.Response_ReaderBatteryHealth;
import com.zebra.ASCII_SDK.Response_ReaderFriendlyName;
import com.zebra.ASCII_SDK.Response_ReaderPowerState;
import com.zebra.ASCII_SDK.Response_RegulatoryConfig;
import com.zebra.ASCII_SDK.Response_Status;
import com.zebra.ASCII_SDK.Response_SupportedLinkProfiles;
import com.zebra.ASCII_SDK.Response_TagData;
import com.zebra.ASCII_SDK.Response_TagProximityPercent;
import com.zebra.ASCII_SDK.Response_WPAScan;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import org.json.JSONObject;
import static com.zebra.rfid.api3.RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
import static com.zebra.rfid.api3.RFIDResults.RFID_API_SUCCESS;

//Implements the ASCII protocol
//It implements the ProtocolAbstract
//It uses the ASCII SDK
class ProtocolASCII extends ProtocolAbstract {
	/**
	 * Capacity of each static single-access queue below. An ArrayBlockingQueue cannot grow, so at
	 * most ten replies can be held between the clear before an access command and the drain after
	 * its stop event.
	 */
	private static final int TAG_DATA_CAPCITY_SINGLEQ = 10;					//Size of Q for single access tag data q
	/**
	 * Upper bound on responseTagDataMessages. GetReadTag and both GetReadTags overloads remove
	 * reports from it, while PurgeTags, Connect and ReConnect empty it.
	 */
	private static final int TAG_DATA_CAPACITY=120000;														//TAG_DATA response msg capacity in batch mode
	private static final String BATCH_MODE_STATUS = "Inventory Started in Batch Mode";						//Reader is inventory/batch mode
	private static final String CONNECTION_SUCCESS = "Connection Successful";							//Returned connection status for success.
	private static final String CONNECT_PW_ERROR = "Password mismatch error";
	/**
	 * These seven flags are static, so every instance shares them. Each access helper sets its own
	 * flag once its filter and triggers are in place, and clears it when a send or status fails;
	 * most also clear it again before returning. Connect resets all of them. This class only ever
	 * writes them.
	 */
	protected static boolean syncReadWait = false;								//Signals the event handler when an access response is received for a sync op.
	protected static boolean syncWriteWait = false;								//Signals the event handler when an access response is received for a sync op.
	protected static boolean syncLockWait = false;
	protected static boolean syncKillWait = false;
	protected static boolean syncBlockWriteWait = false;
	protected static boolean syncBlockEraseWait = false;
	protected static boolean syncBlockPermaLockWait = false;
	/**
	 * Replaced by a new object on every logError call, including the empty-message call that opens
	 * most operations. It is null only before the first call, and GetLastErrorInfo then returns
	 * RFID_API_UNKNOWN_ERROR.
	 */
	private ERROR_INFO errorInfo ;										//Error structure as per abstract API
	private static final String TAG = "RFIDAPI3";	
	/**
	 * Tells StopTagLocationing that, beyond the abort, the select records written by
	 * PerformMultiTagLocationing must also be cleared.
	 */
	private boolean multiLocate;										//Set while a multi tag locate is running
	/**
	 * SetAccessOperationWaitTimeout keeps this 500 ms above accessTimeout. accessTimeout is the
	 * stop timeout sent to the reader, while waitForStopEvent waits this long, so the reader's own
	 * timeout can expire and report a stop before the local wait gives up.
	 */
	private int SINGLE_ACCESS_TIMEOUT = 6000;							//For non batch mode operations wait time is 6 sec by default
	/**
	 * Sent as the stop-trigger timeout when a synchronous access replaces the triggers. It is also
	 * passed to sendStartStopTriggerCommand when those triggers are restored.
	 */
	private int accessTimeout = 5000;									//Batch mode operations event wait time
	/**
	 * GetStatus polls this queue for every reply. It carries Response_Status objects for command
	 * results and Command objects for current-config reads. It is emptied before inventory, on
	 * connection, and whenever GetStatus ends on an unrecognised reply, so stale replies cannot
	 * answer later commands.
	 */
	private BlockingQueue<IMsg> responseStatusMessages = new LinkedBlockingQueue<IMsg>();	//Used for sharing command response messages with Event handler
	/**
	 * WaitForEventNotification reads an RFID_EVENT_TYPE from here, followed by that event's fields
	 * in a fixed order, so producers must put the fields right after the type. This class itself
	 * puts a disconnection event with its reader name, and an INVENTORY_STOP_EVENT after internal
	 * write retries.
	 */
	private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<Object>();	//Used for sharing command response messages with Event handler
	/**
	 * GetWifiScanData removes one Response_WPAScan from here per call.
	 */
	private BlockingQueue<Object> wifiResponseMsgQueue = new LinkedBlockingQueue<Object>();	//Used for sharing command response messages with Event handler
	/**
	 * Holds inventory tag reports. The protected GetReadTags also reads access-sequence results
	 * from here, where one report can hold several operations.
	 */
	private BlockingQueue<ResponseMsg> responseTagDataMessages = new ArrayBlockingQueue<ResponseMsg>(TAG_DATA_CAPACITY);		//Used for sharing TAG_DATA messages with Event handler
	/**
	 * Static, so shared by every instance. Nothing in this class adds to either queue. The access
	 * helpers clear them right before sending a command and drain them after waitForStopEvent,
	 * keeping only replies for the tag they filtered on. Write, lock, kill, block erase, block
	 * write and block permalock use the first queue; the read uses the second.
	 */
	protected static BlockingQueue<ResponseMsg> singleAccessResponseMsg = new ArrayBlockingQueue<ResponseMsg>(TAG_DATA_CAPCITY_SINGLEQ);//RESPONSE messages and events for single access operations
	protected static BlockingQueue<ResponseMsg> singleAccesstagdataQ = new ArrayBlockingQueue<ResponseMsg>(TAG_DATA_CAPCITY_SINGLEQ);//TAG_DATA messages for single access operations
	/**
	 * Operations queued for the next access sequence. AddOperationToAccessSequence keeps it to ten
	 * entries, C1G2AccessSequence sends them in list order and then empties it, and
	 * StopAccessSequence clears it too.
	 */
	private ArrayList<TagAccess.Sequence.Operation> operationList = new ArrayList<TagAccess.Sequence.Operation>();	//Used for tagbased accesses. Temporary store of sub ops of an access sequence.
	/**
	 * HHeventData is 1 for a trigger press and 0 otherwise. HHeventType is 0, 1 or 2 for the RFID,
	 * scan and dual trigger types. WaitForEventNotification sets both; GetEventData hands them on
	 * and nulls HHeventData.
	 */
	private Integer HHeventData = null;											//Event data if Handheld event is received.
	private Integer HHeventType = null;											//Event type if Handheld event is received
	/**
	 * Each event field holds the data of the latest event of its type, set by
	 * WaitForEventNotification, until GetEventData copies it into the caller's object and nulls
	 * it. While a field is null, GetEventData returns RFID_API_UNKNOWN_ERROR for that type. If a
	 * second event of the same type arrives before the copy, it overwrites the first.
	 */
	private BATCH_MODE_EVENT BMeventData = null;								//Event data from batch mode event
	private OPERATION_END_SUMMARY operation_end_summary = null;					//BATCH mode operation end summary
	private POWER_EVENT power_event = null;										//Power event
	private BATTERY_EVENT battery_event = null;									//Battery
	private CRADLE_EVENT cradle_event = null;									//Cradle event
	private DISCONNECTION_EVENT_DATA disconnect_event = null;					//Disconnection event
	private WPA_EVENT wpa_event = null;											//Wpa event
	private TEMPERATURE_ALARM_DATA temperature_event = null;					//Temperature event
	/**
	 * Set by AllocateTag and dropped by DeallocateTag; no other method here reads it.
	 */
	private TAG_DATA tag_data;
	/**
	 * Static snapshots of the reader's triggers. storeOrignalTriggerSettings fills them before a
	 * synchronous access replaces the triggers, and sendStartTriggerCommand and
	 * sendStopTriggerCommand resend them when restoring.
	 */
	private static Command_SetStopTrigger setStopTrigger = new Command_SetStopTrigger();
	private static Command_SetStartTrigger setStartTrigger = new Command_SetStartTrigger();
	/**
	 * Inventory, locate, brand check and C1G2AccessOperation reset this to 1, and
	 * C1G2AccessSequence sets it to the number of queued operations. When it is 1, the protected
	 * GetReadTags reads one tag per report. When it is above 1, GetReadTags expands each report
	 * into one entry per access operation.
	 */
	private int accessSeqInProgress = 1;								//Whether it is first or last operation in sequence or not.
	/**
	 * Static. It is true from the moment a synchronous access sends its replacement triggers until
	 * they are restored. While it is true, an INVENTORY_STOP_EVENT wakes waitForStopEvent, and
	 * C1G2AccessOperation restores the triggers on a DPO or unknown error.
	 */
	private static Boolean restoreTriggers = false;
	static Response_ReaderPowerState responseReaderPowerState;
	/**
	 * This is the API lock. lockApi succeeds only when it flips this from false to true, so a
	 * concurrent call fails at once with RFID_API_LOCK_ACQUIRE_FAILURE instead of waiting. It is
	 * not reentrant, which is why methods that call other locking methods make those calls before
	 * taking it.
	 */
	private AtomicBoolean APILock = new AtomicBoolean(false);
	/**
	 * Monitor shared by WaitForEventNotification and GetEventData, so the caller never copies an
	 * event whose fields are only partly filled.
	 */
	private Object lockEventData = new Object();
	/**
	 * True while an access runs inside another one, namely the TID read in ReadAccessTID or a
	 * write with retries. It makes C1G2AccessRead use a 1000 ms stop timeout and keeps
	 * RestoreTriggers from acting. It also makes the write helpers replace only the stop trigger,
	 * and makes WaitForEventNotification swallow start and stop events.
	 */
	private boolean internalAccessOperation = false;
	/**
	 * Static. It is copied into the doSelect flag of inventory and access commands so the reader
	 * applies its select records. It is set whenever records are written or found on the reader.
	 * It is cleared when they are removed, and by PerformMultiTagLocationing and Connect.
	 */
	private static boolean prefilterCheck = false;
	/**
	 * Select records and query params saved by setAccessPrefilter before it installs a one-tag
	 * filter; they are written back when it is called with value false. Both are null until the
	 * first save.
	 */
	private Command_SetQueryParams setAccessQueryParams;
	private Command_SetSelectRecords setAccessSelectRecords;
	/**
	 * Null while waitForStopEvent waits. WaitForEventNotification sets it to true and notifies
	 * stopEventAccess when the stop event arrives.
	 */
	private Boolean stopEventAccessWait = null;
	private Object stopEventAccess = new Object();
	/**
	 * Set together with internalAccessOperation before write retries, so the first
	 * INVENTORY_START_EVENT still reaches the caller.
	 */
	private boolean firstStartEvent = false;

	/**
	 * Same life cycle as the event fields above, for INFO_EVENT.
	 */
	private INFO_EVENT info_event = null;
	/**
	 * Built with this object's four queues by the one-argument constructor or by initProtocol. The
	 * methods below read ASCIIHelper's static fields rather than this instance.
	 */
	private ASCIIHelper AsciiHelper;										//Helper sharing the queues with the event handler

	/**
	 * Leaves AsciiHelper unset; initProtocol creates it later with the incoming string queue.
	 */
	ProtocolASCII(){}

	/**
	 * Hands the helper the incoming string queue together with the status, event, tag and Wi-Fi
	 * queues. GetStatus, WaitForEventNotification, the tag readers and GetWifiScanData take from
	 * those queues.
	 */
	ProtocolASCII(BlockingQueue<String> bq){
		AsciiHelper = new ASCIIHelper(bq, responseStatusMessages, responseEvent, responseTagDataMessages,wifiResponseMsgQueue );
	}

	/**
	 * Replaces any previous helper but keeps the same queues, so messages already queued remain
	 * available.
	 */
	@Override
	public RFIDResults initProtocol(BlockingQueue<String> bq){
		AsciiHelper = new ASCIIHelper(bq, responseStatusMessages, responseEvent, responseTagDataMessages,wifiResponseMsgQueue);
		return RFIDResults.RFID_API_SUCCESS;
	}


	/**
	 * Host and port do not apply to this protocol; sessions start through Connect(String, int)
	 * below.
	 */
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
	 * Starts inventory with doSelect taken from prefilterCheck, so select records written by
	 * AddPreFilter take part. The status queue is emptied before sending, so a leftover reply
	 * cannot be taken as this command's. GetStatus returns RFID_BATCHMODE_IN_PROGRESS when the
	 * reader replies that inventory started in batch mode.
	 */
	@Override
	protected RFIDResults PerformInventory(int antennaID, PostFilter filter, AntennaInfo antennaInfo, TriggerInfo triggerinfo) {
		/* The API lock keeps inventory and access operations from colliding. */
		
		if(lockApi()){
		try {
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result, "");										//This is to clear errorstring in error object per API call

			// Setting this to 1 makes the protected GetReadTags treat the coming reports as one
			// tag each rather than as access-sequence results.
			accessSeqInProgress = 1;
			Command_Inventory command_Inventory = new Command_Inventory();
			Param_AccessConfig accessConfig = new Param_AccessConfig();
			if(prefilterCheck){
				accessConfig.setDoSelect(true);
			}else{
				accessConfig.setDoSelect(false);
			}
			command_Inventory.AccessConfig = accessConfig;
			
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

	/**
	 * Aborts whatever the reader is running. BatchModeRunning is cleared as soon as the abort is
	 * written, before its reply is checked. A 'No Radio Operation in Progress' reply is returned
	 * as RFID_NO_INVENTORY_IN_PROGRESS.
	 */
	@Override
	protected RFIDResults StopInventory(int antennaID) {
		if(lockApi()){
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;
		logError(result, "");
		try {
			Command_abort cmd_abort = new Command_abort();
			sendCommand(cmd_abort);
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
	 * The epc string is parsed as a hexadecimal brand ID; for example, "1A2B" gives 6699. Text
	 * that is not hex, or a value beyond int range such as "FFFFFFFF", returns
	 * RFID_API_PARAM_ERROR before anything is sent. epcLen is narrowed to short.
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
	 * Same abort as StopInventory, but BatchModeRunning is left as it is.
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
	 * Locates one tag given as a hex EPC; apm, when not null, is parsed the same way and sent as
	 * the second pattern. ConvertTagDataToAPIType turns any Response_TagProximityPercent it is
	 * given into LocationInfo.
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
	 * Multi-tag locate runs in three stages: write the locate attributes, install one select
	 * record per pattern, then start a locate with multi enabled. The first two stages call
	 * SetAttribute and AddPreFilter, which take and release the API lock themselves, so this
	 * method takes the lock only for the final command.
	 */
	@Override
	public RFIDResults PerformMultiTagLocationing(int antennaID, TagPatternBase tagPatterns[],MultiLocateParams params, AntennaInfo antennaInfo){
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;

		if(params!=null){

			// Attribute numbers 0x7A0, 0x7A1 and 0x7A2 receive lock_on, lock_off and lock_off_time
			// as decimal strings of type B. Only the third write's result is checked. The
			// per-profile attributes are written afterwards without checking theirs.
			SetAttribute sAttrib = new SetAttribute();
			sAttrib.setAttnum(0x7A0);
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

		// Builds one state-aware filter per pattern, each moving matching tags to B on session S0.
		// The bit count is the pattern's byte length times 8, so a 12-byte pattern gives 96;
		// bitOffset is copied as given.
		PRE_FILTER[] filter = new PRE_FILTER[tagPatterns.length];
		int i=0;
		for(TagPatternBase t:tagPatterns){
			filter[i] = new PRE_FILTER();
			filter[i].bitOffset = (short)t.getBitOffset();
			filter[i].tagPattern = t.getTagPattern();
			filter[i].tagPatternBitCount =(short) (t.getTagPattern().length * 8);
			filter[i].memoryBank = t.getMemoryBank();
			filter[i].bitOffset = (short)t.getBitOffset();
			filter[i].filterAction = FILTER_ACTION.FILTER_ACTION_STATE_AWARE;
			filter[i].filterActionParams = new FILTER_ACTION_PARAMS();
			filter[i].filterActionParams.stateAwareParams = new STATE_AWARE_ACTION_PARAMS();
			filter[i].filterActionParams.stateAwareParams.stateAwareAction = STATE_AWARE_ACTION.STATE_AWARE_ACTION_INV_B;
			filter[i].filterActionParams.stateAwareParams.target = TARGET.TARGET_INVENTORIED_STATE_S0;
			filter[i].truncateAction = TRUNCATE_ACTION.TRUNCATE_ACTION_UNSPECIFIED;
			
			
			i++;
		}

		// Written without singulation control, so only the select records change. On success,
		// prefilterCheck is cleared so later inventory and access commands go out with doSelect
		// false. multiLocate tells StopTagLocationing to remove the records afterwards.
		int st = AddPreFilter(antennaID, filter, null);
		if(st!=RFIDResults.RFID_API_SUCCESS.getValue()){
			return RFIDResults.GetRfidStatusValue(st);
		}else{
			multiLocate = true;
			prefilterCheck = false;
		}
		
		if(lockApi()){
		result = RFIDResults.RFID_API_SUCCESS;
		logError(result, "");
		try {
			accessSeqInProgress = 1;
			Command_LocateTag command_LocateTag = new Command_LocateTag();
			// Unlike the single-tag locate, no EPC is set; the tags to find are given only by the
			// select records written above.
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
	 * Aborts, then, after a multi-tag locate, writes a select-record array with one empty slot
	 * (the same form DeleteAllPreFilters sends) and resets multiLocate. The clear's status is read
	 * to keep replies in step but is not returned; the result is the abort's.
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
	 * Requests the current report config, which GetStatus copies into command_SetReportConfig.
	 * Each include flag that is set adds one TAG_FIELD, in a fixed order. tag_settings changes
	 * only on success.
	 */
	@Override
	public RFIDResults GetTagStorageSettings(TagStorageSettings tag_settings) {
		// Get the enabled fields and populate the instance of TagStorageSettings.
		// RFIDResults opstatus keeps track of the overall operation.
		if(lockApi()){
		RFIDResults opstatus = RFIDResults.RFID_API_SUCCESS;
		logError(opstatus, "");
		try{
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
	 * Starts with every field excluded, then for each requested TAG_FIELD turns its include flag
	 * on and its exclude flag off; ALL_TAG_FIELDS does so for all seven. An empty array sends a
	 * config excluding everything, and duplicates change nothing. For example, {PEAK_RSSI, PC}
	 * includes RSSI and PC and excludes the other five.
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
	 * Shares GetCommandTagStorageSettings with SetDefaultConfigurations, so both send the same
	 * translation of the fields.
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

	/**
	 * Reads the current query params into cmdRsp. Population, session and target pass through by
	 * enum value. The select value maps 0 or 1 to SL_ALL, 2 to SL_FLAG_DEASSERTED and 3 to
	 * SL_FLAG_ASSERTED; any other value leaves the SL flag as it was.
	 */
	public RFIDResults GetSingulationControl(int antenna, short result, Antennas.SingulationControl singulationControl) {

		if (lockApi()) {
			RFIDResults rfidResults = RFIDResults.RFID_API_SUCCESS;
			logError(rfidResults, "");
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETQUERYPARAMS, CONFIG_TYPE.CURRENT);
				Command_SetQueryParams cmdRsp = new Command_SetQueryParams();
				rfidResults = GetStatus("SetQueryParams", cmdRsp);
				if (rfidResults == RFIDResults.RFID_API_SUCCESS) {
					singulationControl.setTagPopulation((short) cmdRsp.getPopulation());
					singulationControl.setSession(SESSION.GetSession(cmdRsp.getQuerySession().getEnumValue()));
					singulationControl.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(cmdRsp.getQueryTarget().getEnumValue()));
					switch(cmdRsp.getQuerySelect().getEnumValue()){
					case 0:
					case 1:
						singulationControl.Action.setSLFlag(SL_FLAG.SL_ALL);
						break;
					case 2:
						singulationControl.Action.setSLFlag(SL_FLAG.SL_FLAG_DEASSERTED);
						break;
					case 3:
						singulationControl.Action.setSLFlag(SL_FLAG.SL_FLAG_ASSERTED);
						break;
					}
					}
				
			} catch (IOException e) {
				rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in fetching queryparams settings");
			}finally {
				unLockApi();
			}
			return rfidResults;
		} else {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetSingulationControl");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}
    
    /**
     * SL flag value 0 becomes SL_FLAG_ASSERTED, 1 becomes SL_FLAG_DEASSERTED and 2 becomes SL_ALL;
     * any other value leaves the select unset. Session and target are looked up by the decimal
     * text of their values, so session value 2 is looked up as "2".
     */
    private Command_SetQueryParams GetCommandSingulationControl(Antennas.SingulationControl singulationControl){
    	Command_SetQueryParams setQueryParams = new Command_SetQueryParams();
    	 setQueryParams.setPopulation(singulationControl.getTagPopulation());
        switch(singulationControl.Action.getSLFlag().getValue()){
        case 0:
        	setQueryParams.setQuerySelect(ENUM_SL_FLAG.SL_FLAG_ASSERTED);
        	break;
        case 1:
        	setQueryParams.setQuerySelect(ENUM_SL_FLAG.SL_FLAG_DEASSERTED);
        	break;
        case 2:
        	setQueryParams.setQuerySelect(ENUM_SL_FLAG.SL_ALL);
        	break;
        }
        
        setQueryParams.setQuerySession(ENUM_SESSION.getEnum(singulationControl.getSession().getValue() + ""));
        setQueryParams.setQueryTarget(ENUM_STATE.getEnum(singulationControl.Action.getInventoryState().getValue() + ""));   
        return setQueryParams;
    }

	/**
	 * SetDefaultConfigurations and AddPreFilter build the same command through
	 * GetCommandSingulationControl.
	 */
	public RFIDResults SetSingulationControl(int antenna, short result, Antennas.SingulationControl singulationControl) {

		if (lockApi()) {
			logError(RFIDResults.RFID_API_SUCCESS, "");
			try {
				sendCommand(GetCommandSingulationControl(singulationControl));
				return GetStatus("SetQueryParams",null);
			}catch(IOException e){
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in sending queryparams");
				return rfidResults;
			}finally{
				unLockApi();
				}
			} else {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetSingulationControl");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	/**
	 * Reads the current start trigger into cmdRsp. Start-on-handheld maps to a handheld trigger:
	 * pressed for trigger value 0, released for 1, with the start delay as its timeout. Otherwise,
	 * when the handheld is ignored, repeat maps to periodic with the start delay as its period,
	 * and no-repeat maps to immediate. If none of these flags is set, startTrigger is left as it
	 * was.
	 */
	public RFIDResults GetStartTriggerSettings(int antennaID, StartTrigger startTrigger) {

		if (lockApi()) {
			RFIDResults rfidResults = RFIDResults.RFID_API_SUCCESS;
			logError(rfidResults, "");
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETSTARTTRIGGER, CONFIG_TYPE.CURRENT);
				Command_SetStartTrigger cmdRsp = new Command_SetStartTrigger();
				rfidResults = GetStatus("SetStartTrigger", cmdRsp);
				if(rfidResults == RFIDResults.RFID_API_SUCCESS){
					if(cmdRsp.getStartOnHandHeldTrigger()){
						startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD);
						if(cmdRsp.getTriggerType().getEnumValue() == 0){
							startTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
						}
						else if(cmdRsp.getTriggerType().getEnumValue() == 1){
							startTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
						}
						startTrigger.Handheld.setHandheldTriggerTimeout((int)cmdRsp.getStartDelay());
					}
					else if(cmdRsp.getIgnoreHandHeldTrigger()){
						if(cmdRsp.getRepeat()){
							startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC);
							startTrigger.Periodic.setPeriod((int)cmdRsp.getStartDelay());
						}
						else if(cmdRsp.getNoRepeat()){
							startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
						}
					}
				}
			} catch (IOException e) {
				rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in fetching starttrigger settings");
			}finally {
				unLockApi();
			}
			return rfidResults;
		} else {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetStartTriggerSettings");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
		
	}
    
    /**
     * Handheld always sends a fixed start delay of 5000 with repeat on. Periodic sends its period
     * as the start delay with repeat. Immediate sends delay 0 with no repeat. Any other trigger
     * type yields a command with nothing set.
     */
    private Command_SetStartTrigger GetCommandStartTrigger(StartTrigger startTrigger){
    	Command_SetStartTrigger cmdRsp = new Command_SetStartTrigger();
    	if(startTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD){
    		cmdRsp.setNoRepeat(false);
    		cmdRsp.setRepeat(true);
    		cmdRsp.setIgnoreHandHeldTrigger(false);
    		cmdRsp.setStartOnHandHeldTrigger(true);
    		cmdRsp.setStartDelay(5000);
    		if(startTrigger.Handheld.getHandheldTriggerEvent()== HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED){
    			cmdRsp.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_PRESS);
    		}
    		else if(startTrigger.Handheld.getHandheldTriggerEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED){
    			cmdRsp.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_RELEASE);
    		}
    	}
    	else if(startTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC){
    		cmdRsp.setNoRepeat(false);
    		cmdRsp.setIgnoreHandHeldTrigger(true);
    		cmdRsp.setStartOnHandHeldTrigger(false);
    		cmdRsp.setRepeat(true);
    		cmdRsp.setStartDelay(startTrigger.Periodic.getPeriod());
    	}
    	else if(startTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE){
    		cmdRsp.setStartDelay(0);
    		cmdRsp.setNoRepeat(true);
    		cmdRsp.setRepeat(false);
    		cmdRsp.setIgnoreHandHeldTrigger(true);
    		cmdRsp.setStartOnHandHeldTrigger(false);
    	}
        return cmdRsp;
    }

	/**
	 * Built by GetCommandStartTrigger, the same builder SetDefaultConfigurations uses for its
	 * immediate trigger.
	 */
	public RFIDResults SetStartTriggerSettings(int antennaID, StartTrigger startTrigger) {
		if (lockApi()) {
			logError(RFIDResults.RFID_API_SUCCESS, "");
			try{
				sendCommand(GetCommandStartTrigger(startTrigger));
				return GetStatus("SetStartTrigger",null);				
			}catch(IOException e){
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in sending starttrigger command");
				return rfidResults;
			}finally{
				unLockApi();
				}
		 } else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetStartTriggerSettings");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		 }
	}

	/**
	 * The attribute value is computed by getKeymapval before locking; for example, layout value 1
	 * with type value 2 gives 5*1+4+2 = 11. It is written as a type B attribute at offset 0.
	 */
	public RFIDResults SetKeyLayoutType(int keyType, ENUM_NEW_KEYLAYOUT_TYPE keyLayout, ENUM_NEW_KEYLAYOUT_TYPE keyLayoutType) {			
		int keyLayoutval = getKeymapval(keyLayout.getEnumValue(),keyLayoutType.getEnumValue());
		
		if (lockApi()) {
			try{
				// device attribute 2269 holds the key layout mapping
				Command_SetAttr setAttr = new Command_SetAttr();
				setAttr.setattnum(2269);
				setAttr.setattvalue(keyLayoutval + "");
				setAttr.setatttype("B");
				setAttr.setoffset(0);
				sendCommand(setAttr);
				return GetStatus("SetAttr",null);				
			}catch(IOException e){
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in sending keymap command");
				return rfidResults;
			}finally{
				unLockApi();
				}
		 } else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetKeyLayoutType");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		 }
	}

	/**
	 * Reads the current stop trigger into cmdRsp. Stop-on-handheld maps to handheld with timeout.
	 * When the handheld is ignored, the enabled conditions are checked in the order inventory
	 * count, tag count, access count, timeout; the first enabled one decides the type, and none
	 * enabled means immediate. Each count is narrowed to short, so a value above 32767 does not
	 * fit.
	 */
	public RFIDResults GetStopTriggerSettings(int antennaID, StopTrigger stopTrigger) {

		if (lockApi()) {
			RFIDResults rfidResults = RFIDResults.RFID_API_SUCCESS;
			logError(rfidResults, "");
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETSTOPTRIGGER, CONFIG_TYPE.CURRENT);
				Command_SetStopTrigger cmdRsp = new Command_SetStopTrigger();
				rfidResults = GetStatus("SetStopTrigger",cmdRsp);
				if(rfidResults == RFIDResults.RFID_API_SUCCESS){
					if(cmdRsp.getStopOnHandHeldTrigger()){
						stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT);
						if(cmdRsp.getTriggerType().getEnumValue() == 0){
							stopTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
						}
						else if(cmdRsp.getTriggerType().getEnumValue() == 1){
							stopTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
						}
						stopTrigger.Handheld.setHandheldTriggerTimeout((int)cmdRsp.getStopTimeout());
					}
					else if(cmdRsp.getIgnoreHandHeldTrigger()){
						if(cmdRsp.getEnableStopOnInventoryCount()){
							stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT);
							stopTrigger.NumAttempts.setN((short)(int)cmdRsp.getStopInventoryCount());
							stopTrigger.NumAttempts.setTimeout((int)cmdRsp.getStopTimeout());
						}
						else if(cmdRsp.getEnableStopOntagcount()){
							stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT);
							stopTrigger.TagObservation.setN((short)(int)cmdRsp.getStopTagCount());
							stopTrigger.TagObservation.setTimeout((int)cmdRsp.getStopTimeout());
						}
						else if(cmdRsp.getenableStopOnAccessCount()){
							stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT);
							stopTrigger.AccessCount.setN((short)cmdRsp.getStopAccessCount());
							stopTrigger.AccessCount.setTimeout((int)cmdRsp.getStopTimeout());
						}
						else if(cmdRsp.getEnableStopOnTimeout()){
							stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION);
							stopTrigger.setDurationMilliSeconds((int)cmdRsp.getStopTimeout());
						}
						else{
							stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
						}
					}
				}
				
			} catch (IOException e) {
				rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in fetching stoptrigger settings");
			}finally {
				unLockApi();
			}
			return rfidResults;
		} else {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetStopTriggerSettings");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}
    
	  /**
	   * Each branch sets every stop condition explicitly, so nothing from the trigger the reader
	   * held before stays enabled. All timed branches enable the stop timeout. N attempts adds the
	   * inventory count, tag observation adds the tag count, and access attempts adds the access
	   * count. Immediate disables everything with zero values. An unknown type returns a command
	   * with nothing set.
	   */
	  private Command_SetStopTrigger GetCommandStopTrigger(StopTrigger stopTrigger) {
	    	Command_SetStopTrigger cmdRsp = new Command_SetStopTrigger();
	    	if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT){
	    		cmdRsp.setStopOnHandHeldTrigger(true);
	    		cmdRsp.setIgnoreHandHeldTrigger(false);
	    		if(stopTrigger.Handheld.getHandheldTriggerEvent()==HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED){
	    			cmdRsp.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_PRESS);
	    		}
	    		else if(stopTrigger.Handheld.getHandheldTriggerEvent()==HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED){
	    			cmdRsp.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_RELEASE);
	    		}
	    		cmdRsp.setEnableStopOntagcount(false);
	    		cmdRsp.setDisableStopOntagcount(true);
	    		cmdRsp.setStopTagCount(0);
	    		cmdRsp.setEnableStopOnTimeout(true);
	    		cmdRsp.setDisableStopOnTimeout(false);
	    		cmdRsp.setStopTimeout(stopTrigger.Handheld.getHandheldTriggerTimeout());
	    		cmdRsp.setEnableStopOnInventoryCount(false);
	    		cmdRsp.setDisableStoponInventoryCount(true);
	    		cmdRsp.setStopInventoryCount(0);
	    		cmdRsp.setDisableStopOnAccessCount(true);
	    		cmdRsp.setenableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(0);
	    	}
	    	else if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION){
	    		cmdRsp.setStopOnHandHeldTrigger(false);
	    		cmdRsp.setIgnoreHandHeldTrigger(true);
	    		cmdRsp.setEnableStopOntagcount(false);
	    		cmdRsp.setDisableStopOntagcount(true);
	    		cmdRsp.setStopTagCount(0);
	    		cmdRsp.setEnableStopOnTimeout(true);
	    		cmdRsp.setDisableStopOnTimeout(false);
	    		cmdRsp.setStopTimeout(stopTrigger.getDurationMilliSeconds());
	    		cmdRsp.setEnableStopOnInventoryCount(false);
	    		cmdRsp.setDisableStoponInventoryCount(true);
	    		cmdRsp.setStopInventoryCount(0);
	    		cmdRsp.setDisableStopOnAccessCount(true);
	    		cmdRsp.setenableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(0);
	    	}
	    	else if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT){
	    		cmdRsp.setStopOnHandHeldTrigger(false);
	    		cmdRsp.setIgnoreHandHeldTrigger(true);
	    		cmdRsp.setEnableStopOntagcount(false);
	    		cmdRsp.setDisableStopOntagcount(true);
	    		cmdRsp.setStopTagCount(0);
	    		cmdRsp.setEnableStopOnTimeout(true);
	    		cmdRsp.setDisableStopOnTimeout(false);
	    		cmdRsp.setStopTimeout(stopTrigger.NumAttempts.getTimeout());
	    		cmdRsp.setEnableStopOnInventoryCount(true);
	    		cmdRsp.setDisableStoponInventoryCount(false);
	    		cmdRsp.setStopInventoryCount(stopTrigger.NumAttempts.getN());
	    		cmdRsp.setDisableStopOnAccessCount(true);
	    		cmdRsp.setenableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(0);
	    	}
	    	else if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT){
	    		cmdRsp.setStopOnHandHeldTrigger(false);
	    		cmdRsp.setIgnoreHandHeldTrigger(true);
	    		cmdRsp.setenableStopOnAccessCount(true);
	    		cmdRsp.setDisableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(stopTrigger.AccessCount.getN());
	    		cmdRsp.setEnableStopOnTimeout(true);
	    		cmdRsp.setDisableStopOnTimeout(false);
	    		cmdRsp.setStopTimeout(stopTrigger.AccessCount.getTimeout());
	    		cmdRsp.setEnableStopOnInventoryCount(false);
	    		cmdRsp.setDisableStoponInventoryCount(true);
	    		cmdRsp.setEnableStopOntagcount(false);
	    		cmdRsp.setDisableStopOntagcount(true);
	    	}
	    	else if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT){
	    		cmdRsp.setStopOnHandHeldTrigger(false);
	    		cmdRsp.setIgnoreHandHeldTrigger(true);
	    		cmdRsp.setEnableStopOntagcount(true);
	    		cmdRsp.setDisableStopOntagcount(false);
	    		cmdRsp.setStopTagCount(stopTrigger.TagObservation.getN());
	    		cmdRsp.setEnableStopOnTimeout(true);
	    		cmdRsp.setDisableStopOnTimeout(false);
	    		cmdRsp.setStopTimeout(stopTrigger.TagObservation.getTimeout());
	    		cmdRsp.setEnableStopOnInventoryCount(false);
	    		cmdRsp.setDisableStoponInventoryCount(true);
	    		cmdRsp.setDisableStopOnAccessCount(true);
	    		cmdRsp.setenableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(0);
	    	}
	    	else if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE){
	    		cmdRsp.setIgnoreHandHeldTrigger(true);
	    		cmdRsp.setDisableStoponInventoryCount(true);
	    		cmdRsp.setDisableStopOntagcount(true);
	    		cmdRsp.setEnableStopOnInventoryCount(false);
	    		cmdRsp.setEnableStopOntagcount(false);
	    		cmdRsp.setEnableStopOnTimeout(false);
	    		cmdRsp.setDisableStopOnTimeout(true);
	    		cmdRsp.setStopInventoryCount(0);
	    		cmdRsp.setStopOnHandHeldTrigger(false);
	    		cmdRsp.setStopTagCount(0);
	    		cmdRsp.setStopTimeout(0);
	    		cmdRsp.setDisableStopOnAccessCount(true);
	    		cmdRsp.setenableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(0);
	    	}
	        return cmdRsp;
	    }

	/**
	 * Sends the command built by GetCommandStopTrigger and returns its status.
	 */
	public RFIDResults SetStopTriggerSettings(int antennaID, StopTrigger stopTrigger) {

		if (lockApi()) {
			logError(RFIDResults.RFID_API_SUCCESS, "");
			try{
				sendCommand(GetCommandStopTrigger(stopTrigger));
				return GetStatus("SetStopTrigger",null);				
			}catch(IOException e){
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in sending stoptrigger command");
				return rfidResults;
			}finally{
				unLockApi();
				}
		 } else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetStopTriggerSettings");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		 }
	}

	/**
	 * Asks the reader for trigger information and returns success as soon as the request is
	 * written; no reply is awaited here.
	 */
	public RFIDResults GetTriggerStatus() {

		if (lockApi()) {
			try {
				Command_GetDeviceInfo cmd = new Command_GetDeviceInfo();
				cmd.setTrigger(true);
				sendCommand(cmd);
				return RFIDResults.RFID_API_SUCCESS;
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in sending command GetTriggerStatus");
				return rfidResults;
			}finally {
				unLockApi();
			}
		} else {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetTriggerStatus");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	/**
	 * For a value other than ENABLE or DISABLE neither setter is called, and the command is still
	 * sent.
	 */
	@Override
	public RFIDResults SetDPOState(int readerID, DYNAMIC_POWER_OPTIMIZATION dynamicPowerOptimization) {
		if (lockApi()) {
			logError(RFID_API_SUCCESS,"");
			try {
				Command_SetDynamicPower setDynamicPower = new Command_SetDynamicPower();
				if(dynamicPowerOptimization.equals(DYNAMIC_POWER_OPTIMIZATION.ENABLE)){
					setDynamicPower.setEnable();
				}
				else if(dynamicPowerOptimization.equals(DYNAMIC_POWER_OPTIMIZATION.DISABLE))
				{
					setDynamicPower.setDisable();
				}
				sendCommand(setDynamicPower);
				return GetStatus("setdynamicpower", null);
			} catch (IOException e) {
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
		} else {
			logError(RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in SetDPOState");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	/**
	 * Reads the current dynamic power setting. Status 1 stores ENABLE and 0 stores DISABLE in slot
	 * 0 of the array; any other value leaves the slot untouched.
	 */
	@Override
	public RFIDResults GetDPOState(int readerID, DYNAMIC_POWER_OPTIMIZATION[] dynamicPowerOptimization) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETDYNAMICPOWER,CONFIG_TYPE.CURRENT);
				Command_SetDynamicPower setDynamicPower = new Command_SetDynamicPower();
				result = GetStatus("setdynamicpower", setDynamicPower);
				if (result == RFID_API_SUCCESS) {
					if (setDynamicPower.getStatus() == 1) {
						dynamicPowerOptimization[0] = DYNAMIC_POWER_OPTIMIZATION.ENABLE;
					} else if (setDynamicPower.getStatus() == 0) {
						dynamicPowerOptimization[0] = DYNAMIC_POWER_OPTIMIZATION.DISABLE;
					}
				}
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in fetching dynamic power settings");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetDPOState");
			return rfidResults;
		}
	}

	/**
	 * Gets the versions the reader reports, keyed by device name, into versionInfo.
	 */
	@Override
	public RFIDResults GetDeviceVersionInfo(int readerID, HashMap<String, String> versionInfo) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command cmd = new Command_GetVersion();
				// Emptied before sending so only this reply's entries are copied.
				ASCIIHelper.deviceVersionResponse.clear();
				sendCommand(cmd);
				result = GetStatus("GetVersion", null);
				if (result == RFID_API_SUCCESS) {
					// Copied through a TreeMap so entries are put in key order; a key already in
					// versionInfo gets the new value.
					Map<String, String>treeMap = new TreeMap<>(ASCIIHelper.deviceVersionResponse);
					Set<Map.Entry<String, String>>entrys = treeMap.entrySet();
					for (Map.Entry<String , String> entry: entrys) {
						if(versionInfo.containsKey(entry.getKey()))
							versionInfo.remove(entry.getKey());
						versionInfo.put(entry.getKey(), entry.getValue());
					}
				}
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending getVersion command");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetDeviceVersionInfo");
			return rfidResults;
		}
	}

	@Override
	public RFIDResults GetDllVersionInfo(VERSION_INFO version_info) {
		version_info.dllVersion = SdkVersion.sdk_version;
		return RFID_API_SUCCESS;
	}

	/**
	 * Reads one attribute by number. On success the number, length, offset, property, type and
	 * value are taken from ASCIIHelper.attrInfo after the status arrives.
	 */
	@Override
	public RFIDResults GetAttribute(int readerID,int id,AttributeInfo attributeInfo) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command cmd = new Command_GetAttrInfo();
				((Command_GetAttrInfo) cmd).setattnum(id);
				sendCommand(cmd);
				result = GetStatus("GetAttrInfo", null);
				if(result == RFID_API_SUCCESS){
					Response_AttributeInfo attrInfo =  ASCIIHelper.attrInfo;
					attributeInfo.setAttNum(attrInfo.AttNum);
					attributeInfo.setLength(attrInfo.Length);
					attributeInfo.setOffset(attrInfo.Offset);
					attributeInfo.setPropertyVal(attrInfo.propertyVal);
					attributeInfo.setType(attrInfo.Type);
					attributeInfo.setValue(attrInfo.Value);
				}

			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending getAttrInfo command");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetAttribute");
			return rfidResults;
		}
	}

	/**
	 * Writes the number, value, type and offset exactly as given. It takes the API lock itself, so
	 * PerformMultiTagLocationing and SetTriggerMode call it without holding the lock.
	 */
	@Override
	public RFIDResults SetAttribute(int readerID, SetAttribute setAttribute) {
		if (lockApi()) {
			logError(RFID_API_SUCCESS,"");
			try {
				Command cmd = new Command_SetAttr();
				((Command_SetAttr) cmd).setattnum(setAttribute.getAttnum());
				((Command_SetAttr) cmd).setattvalue(setAttribute.getAttvalue());
				((Command_SetAttr) cmd).setatttype(setAttribute.getAtttype());
				((Command_SetAttr) cmd).setoffset(setAttribute.getOffset());
				sendCommand(cmd);
				return GetStatus("SetAttr", null);
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending setAttrInfo command");
				return rfidResults;
			} finally {
				unLockApi();
			}
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in SetAttribute");
			return rfidResults;
		}
	}

	/**
	 * ChangeConfig replies get a 15 s wait in GetResponseDataReceived instead of the usual 2 s. A
	 * CONFIG_MODE other than the two handled sends ChangeConfig with no mode set.
	 */
	@Override
	public RFIDResults SaveConfig(int readerID, CONFIG_MODE configMode) {
		if (lockApi()) {
			logError(RFID_API_SUCCESS,"");
			try {
				Command cmd = new Command_ChangeConfig();
				switch (configMode){
					case SAVE_CONFIG:
						((Command_ChangeConfig) cmd).setMode(ENUM_CHANGE_CONFIG_MODE.SAVE_CONFIG);
						break;
					case FACTORY_RESET:
						((Command_ChangeConfig) cmd).setMode(ENUM_CHANGE_CONFIG_MODE.RESTORE_FACTORY_DEFAULTS);
						break;
				}
				sendCommand(cmd);
				return GetStatus("ChangeConfig", null);

			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending changeConfig command");
				return rfidResults;
			} finally {
				unLockApi();
			}
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in SaveConfig");
			return rfidResults;
		}
	}

	/**
	 * Returns success once the command is written; unlike SaveConfig, no status is awaited.
	 */
	@Override
	public RFIDResults ResetConfigToFactoryDefaults(int readerID) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command cmd = new Command_ChangeConfig();
				((Command_ChangeConfig) cmd).setMode(ENUM_CHANGE_CONFIG_MODE.RESTORE_FACTORY_DEFAULTS);
				sendCommand(cmd);
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending changeConfig RESTORE_FACTORY_DEFAULTS command");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in ResetConfigToFactoryDefaults");
			return rfidResults;
		}
	}

	/**
	 * Applies a default set of settings as one batch. Each optional part is sent only when given,
	 * dynamic power and immediate start and stop triggers are always sent, and posSetAttribute
	 * adds one SetAttr per entry. All commands go out before any status is read.
	 */
	@Override
	public RFIDResults SetDefaultConfigurations(int readerID, final Antennas.AntennaRfConfig antennaRfConfig,
	                                            final Antennas.SingulationControl singulationControl, final TagStorageSettings tagStorageSettings,
	                                            final boolean setSelectRecord, final boolean bDPOEnabled, final SetAttribute[] posSetAttribute) {
		RFIDResults result =RFID_API_SUCCESS;
		RFIDResults resultTemp =RFID_API_SUCCESS;
		if (lockApi()) {
			Command_SetAntennaConfiguration configuration = new Command_SetAntennaConfiguration();
			if (antennaRfConfig != null) {
				// Transmit power is sent as a power level, converted from the caller's index by
				// GetAntennaConfigurationPowerIndex.
				short powerIndex = GetAntennaConfigurationPowerIndex(antennaRfConfig.getTransmitPowerIndex());
				configuration.setPower(powerIndex);
				configuration.setTari((int) antennaRfConfig.getTari());
				configuration.setLinkProfileIndex((short) antennaRfConfig.getrfModeTableIndex());
			}

			final Command_SetSelectRecords selectRecords = new Command_SetSelectRecords();
			// One empty slot, the same select-record form DeleteAllPreFilters sends.
			selectRecords.SelectRecord = new Param_SelectRecord[1];

			final Command_SetDynamicPower dynamicPower = new Command_SetDynamicPower();
			if (bDPOEnabled) {
				dynamicPower.setEnable();
			} else {
				dynamicPower.setDisable();
			}
			final StartTrigger startTrigger = new StartTrigger();
			startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
			final StopTrigger stopTrigger = new StopTrigger();
			stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
			try {
				// send all commands first, then collect their responses in the same order
				if (antennaRfConfig != null) {
					sendCommand(configuration);
					ASCIIProcessor.getCommandString(configuration);
				}
				if (singulationControl != null) {
					sendCommand(GetCommandSingulationControl(singulationControl));
					ASCIIProcessor.getCommandString(GetCommandSingulationControl(singulationControl));
				}
				if (tagStorageSettings != null) {
					sendCommand(GetCommandTagStorageSettings(tagStorageSettings));
					ASCIIProcessor.getCommandString(GetCommandTagStorageSettings(tagStorageSettings));
				}
				if (setSelectRecord) {
					sendCommand(selectRecords);
					ASCIIProcessor.getCommandString(selectRecords);
				}
				sendCommand(dynamicPower);
				ASCIIProcessor.getCommandString(dynamicPower);
				sendCommand(GetCommandStartTrigger(startTrigger));
				ASCIIProcessor.getCommandString(GetCommandStartTrigger(startTrigger));
				sendCommand(GetCommandStopTrigger(stopTrigger));
				ASCIIProcessor.getCommandString(GetCommandStopTrigger(stopTrigger));
				if(posSetAttribute != null) {
					for (SetAttribute setAttribute : posSetAttribute) {
						Command cmd = new Command_SetAttr();
						((Command_SetAttr) cmd).setattnum(setAttribute.getAttnum());
						((Command_SetAttr) cmd).setattvalue(setAttribute.getAttvalue());
						((Command_SetAttr) cmd).setatttype(setAttribute.getAtttype());
						((Command_SetAttr) cmd).setoffset(setAttribute.getOffset());
						sendCommand(cmd);
						ASCIIProcessor.getCommandString(cmd);
					}
				}
				// Statuses are read in the order the commands were sent, skipping parts that were
				// not sent. result keeps the first failure, so a later failure cannot hide an
				// earlier one. The final loop reads one SetAttr status per attribute sent.
				if(antennaRfConfig != null) {
					resultTemp = GetStatus("SetAntennaConfiguration", null);
					if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
						result = resultTemp;
					}
				}
				if(singulationControl != null) {
					resultTemp = GetStatus("SetQueryParams", null);
				}
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				if(tagStorageSettings != null) {
					resultTemp = GetStatus("SetReportConfig", null);
				}
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				if(setSelectRecord) {
					resultTemp = GetStatus("SetSelectRecords", null);
				}
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				resultTemp = GetStatus("setdynamicpower", null);
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				resultTemp = GetStatus("SetStartTrigger", null);
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				resultTemp = GetStatus("SetStopTrigger", null);
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				if(posSetAttribute != null) {
					for (SetAttribute setAttribute : posSetAttribute) {
						resultTemp = GetStatus("SetAttr", null);
						if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
							result = resultTemp;
						}
					}
				}
			} catch (IOException e) {
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			return RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	/**
	 * Region "NA", in any case, is treated as not configured, and only the region is copied.
	 * Otherwise hopping and the enabled channels are copied too; the channel text is trimmed and
	 * split on spaces, so " 1 2 3 " gives ["1", "2", "3"].
	 */
	@Override
	public RFIDResults GetRegulatoryConfig(int readerID, RegulatoryConfig regulatoryConfig) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETREGULATORY,CONFIG_TYPE.CURRENT);
				Command_SetRegulatory setRegulatory = new Command_SetRegulatory();
				result = GetStatus("SetRegulatory", setRegulatory);
				if (result == RFID_API_SUCCESS) {
					regulatoryConfig.setRegion(setRegulatory.getregion());
					if (!setRegulatory.getregion().equalsIgnoreCase("NA")) {
						regulatoryConfig.setIsHoppingOn(setRegulatory.gethoppingon());
						regulatoryConfig.setEnabledChannels(setRegulatory.getenabledchannels().trim().split(" "));
					}
				}
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in fetching regulatory settings");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetRegulatoryConfig");
			return rfidResults;
		}
	}

	/**
	 * First asks for the requested region's details. Only when
	 * ASCIIHelper.regulatoryConfigResponse reports hopping as configurable are the hopping flags
	 * and channels added; otherwise only the region is sent. If the region query fails, nothing is
	 * changed and its status is returned.
	 */
	@Override
	public RFIDResults SetRegulatoryConfig(int readerID, RegulatoryConfig regulatoryConfig) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			String enabledChannles = "";
			logError(result,"");
			try {
				Command_SetRegulatory cmdRegulatory = new Command_SetRegulatory();
				cmdRegulatory.setregion(regulatoryConfig.getRegion());

				Command_GetRegion cmdRegion = new Command_GetRegion();
				cmdRegion.setregion(regulatoryConfig.getRegion());
				sendCommand(cmdRegion);

				result = GetStatus("GetRegion", null);
				if(result == RFID_API_SUCCESS)
				{
					if(ASCIIHelper.regulatoryConfigResponse.HoppingConfigurable)
					{
						if(regulatoryConfig.isHoppingon())
						{
							// Hopping on and hopping off are always set as a pair, so exactly one
							// of them is true.
							cmdRegulatory.sethoppingon(true);
							cmdRegulatory.sethoppingoff(false);
						}
						else
						{
							cmdRegulatory.sethoppingon(false);
							cmdRegulatory.sethoppingoff(true);
						}

						// Channels are joined with spaces and the spaces are then turned into
						// commas, so ["1", "2", "3"] becomes "1,2,3".
						for (int i = 0; i < regulatoryConfig.getEnabledchannels().length; i++)
							enabledChannles = enabledChannles + regulatoryConfig.getEnabledchannels()[i] + " ";
						cmdRegulatory.setenabledchannels(enabledChannles.trim().replaceAll(" ", ","));
					}
					sendCommand(cmdRegulatory);

					result = GetStatus("SetRegulatory", null);
				}
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending commands");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in SetRegulatoryConfig");
			return rfidResults;
		}
	}

	/**
	 * Asks for one region's details by its code. On success, the hopping flag and the supported
	 * channels (trimmed and split on spaces) are copied from ASCIIHelper.regulatoryConfigResponse.
	 */
	@Override
	public RFIDResults GetRegionInfo(int readerID, RegionInfo regionInfo) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command cmd = new Command_GetRegion();
				((Command_GetRegion) cmd).setregion(regionInfo.m_sRegionCode);
				sendCommand(cmd);
				result = GetStatus("GetRegion", null);
				if (result == RFID_API_SUCCESS) {
					Response_RegulatoryConfig response_regulatoryConfig = ASCIIHelper.regulatoryConfigResponse;
					regionInfo.m_bHoppingConfigurable = response_regulatoryConfig.HoppingConfigurable;
					regionInfo.m_SupportedChannels = response_regulatoryConfig.SupportedChannels.trim().split(" ");
				}
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending GetRegion command");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetRegionInfo");
			return rfidResults;
		}
	}

	/**
	 * Reads the current antenna configuration and converts the reader's power level back to an
	 * index in the power list built from the capabilities.
	 */
	@Override
	public RFIDResults GetAntennaConfig(int readerID, short antennaID, Antennas.Config antennaPowerConfig, Antennas.AntennaRfConfig antennaRfConfig, Antennas.RFMode rfMode) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION,CONFIG_TYPE.CURRENT);
				Command_SetAntennaConfiguration setAntennaConfiguration = new Command_SetAntennaConfiguration();
				result = GetStatus("SetAntennaConfiguration", setAntennaConfiguration);
				if (result == RFID_API_SUCCESS) {
					int currentPower = 0, index = 0;
					short power = 0;
					int MIN_POWER = 0, MAX_POWER = 0, POWER_STEPS = 0 ;
					if(ASCIIHelper.capabilities.containsKey("MIN_POWER"))
						MIN_POWER = Integer.parseInt(ASCIIHelper.capabilities.get("MIN_POWER"));
					if(ASCIIHelper.capabilities.containsKey("MAX_POWER"))
						MAX_POWER = Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
					if(ASCIIHelper.capabilities.containsKey("POWER_STEPS"))
						POWER_STEPS = Integer.parseInt(ASCIIHelper.capabilities.get("POWER_STEPS"));

					// find the power index that matches the reader's current power level
					currentPower = MIN_POWER;
					// Walks MIN_POWER, MIN_POWER+POWER_STEPS and so on, stopping at the level
					// equal to the reader's power; for example, MIN 10, STEPS 1 and power 12 give
					// index 2. With no match the index stays 0.
					for(index = 0 ; index < (MAX_POWER - MIN_POWER) + 1 ; index++)
					{
						if(currentPower == setAntennaConfiguration.getPower())
						{
							power =(short) index;
							break;
						}
						currentPower += POWER_STEPS;
					}

					// Only the first non-null target is filled, in the order Config,
					// AntennaRfConfig, RFMode.
					if (antennaPowerConfig != null)
					{
						antennaPowerConfig.setTransmitPowerIndex(power);
					}
					else if (antennaRfConfig != null)
					{
						antennaRfConfig.setTransmitPowerIndex(power);
						antennaRfConfig.setTari(setAntennaConfiguration.getTari());
						antennaRfConfig.setrfModeTableIndex(setAntennaConfiguration.getLinkProfileIndex());
					}
					else if(rfMode != null)
					{
						rfMode.setTableIndex(setAntennaConfiguration.getLinkProfileIndex());
						rfMode.setTari(setAntennaConfiguration.getTari());
					}
				}

			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in fetching antennaconfiguration");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetAntennaConfig");
			return rfidResults;
		}
	}

	//****** PRIVATE METHODS ****** //
	private synchronized short GetAntennaConfigurationPowerIndex(int txPowerIdx) {
		// maps a power index to its power level using the reader's MIN_POWER, MAX_POWER and POWER_STEPS capabilities
		int currentPower = 0, index = 0;
		// A missing capability counts as 0, so with none known the list has one entry of 0.
		int MIN_POWER = 0, MAX_POWER = 0, POWER_STEPS = 0 ;
		if(ASCIIHelper.capabilities.containsKey("MIN_POWER"))
			MIN_POWER = Integer.parseInt(ASCIIHelper.capabilities.get("MIN_POWER"));
		if(ASCIIHelper.capabilities.containsKey("MAX_POWER"))
			MAX_POWER = Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
		if(ASCIIHelper.capabilities.containsKey("POWER_STEPS"))
			POWER_STEPS = Integer.parseInt(ASCIIHelper.capabilities.get("POWER_STEPS"));

		// Entry i holds MIN_POWER + i*POWER_STEPS, the same list getLinkProfilesCaps reports. For
		// example, MIN 10, MAX 12, STEPS 1 gives [10, 11, 12], so index 2 returns 12.
		int powerArray[] = new int[(MAX_POWER - MIN_POWER) + 1];
		currentPower = MIN_POWER;
		for(index = 0 ;index < (MAX_POWER - MIN_POWER) + 1 ;index++) {
			powerArray[index] = currentPower;
			currentPower += POWER_STEPS;
		}
		if(txPowerIdx > MAX_POWER) {
			txPowerIdx = MAX_POWER;
		}

		return (short)powerArray[txPowerIdx];
	}

    /**
     * Read-modify-write: the current configuration is read into cmd, only the fields of the first
     * non-null argument are changed, and cmd is sent back. Settings the caller did not give
     * therefore keep the reader's values.
     */
    @Override
    public RFIDResults SetAntennaConfig(int antennaId, short PortNumber, Antennas.Config Config, Antennas.AntennaRfConfig AntennaRfConfig, Antennas.RFMode RFMode) {

        RFIDResults retValue = RFIDResults.RFID_API_SUCCESS;
        if (lockApi()) {
            logError(retValue, "");
            short powerIndex;

            int maxPower = 0;
            if (ASCIIHelper.capabilities.containsKey("MAX_POWER")) {
                maxPower = Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
            }
            try {
                sendCommand(com.zebra.ASCII_SDK.COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION, com.zebra.ASCII_SDK.CONFIG_TYPE.CURRENT);
                com.zebra.ASCII_SDK.Command_SetAntennaConfiguration cmd = new com.zebra.ASCII_SDK.Command_SetAntennaConfiguration();
                retValue = GetStatus("SetAntennaConfiguration", cmd);
                if (retValue == RFIDResults.RFID_API_SUCCESS) {
                    if (Config != null) {
                        // Checked against MAX_POWER before any conversion. An index above it
                        // returns RFID_API_PARAM_OUT_OF_RANGE without writing anything.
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
                        cmd.setLinkProfileIndex((short) (int) AntennaRfConfig.getrfModeTableIndex());
                    } else if (RFMode != null) {
                        cmd.setLinkProfileIndex((short) RFMode.getTableIndex());
                        cmd.setTari(RFMode.getTari());
                    }
                    sendCommand(cmd);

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
     * Translates one PRE_FILTER into a select record. The pattern becomes a nibble array, the
     * match length is the pattern's bit count, and the bank and bit offset are copied. Action,
     * target and truncate come from ordinal switches. Any unlisted ordinal or bank leaves that
     * field unset.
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

        // Target ordinal 0 selects the SL flag, and 1 to 4 select sessions S0 to S3.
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

        // Truncate ordinal 1 sends no-truncate and 2 sends truncate; other ordinals set neither
        // flag.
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
     * Replaces the reader's select records with one record per filter and, when given, also writes
     * the singulation control. Both commands are sent before either status is read, and the value
     * returned is the last status read.
     */
    @Override
    public int AddPreFilter(int antennaId, PRE_FILTER[] PreFilters, Antennas.SingulationControl SingulationControl) {
        if (lockApi()) {
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                Command_SetSelectRecords cmdSelectRecords = new Command_SetSelectRecords();
                int size = PreFilters.length;
                // One slot more than there are filters; the last slot is left null.
                cmdSelectRecords.SelectRecord = new Param_SelectRecord[size + 1];
                for (int index = 0; index < size; index++) {
                    cmdSelectRecords.SelectRecord[index] = createSelectRecord(PreFilters[index]);
                }
                prefilterCheck = true;
                sendCommand(cmdSelectRecords);

                if (SingulationControl != null) {
                    sendCommand(GetCommandSingulationControl(SingulationControl));
                }
                RFIDResults retValue = RFIDResults.RFID_API_SUCCESS;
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
     * Appends one filter to those already on the reader. It reads the current records, copies them
     * into an array one longer with the new record last, and writes the whole array back. index[0]
     * receives the new record's position, the numbering DeletePreFilter takes.
     */
    @Override
    public int AddPreFilter(int antennaId, short portNumber, PRE_FILTER preFilter, int[] index) {
        if (lockApi()) {
            RFIDResults retValue = RFIDResults.RFID_API_SUCCESS;
            logError(retValue, "");
            try {
                sendCommand(COMMAND_TYPE.COMMAND_SETSELECTRECORDS, com.zebra.ASCII_SDK.CONFIG_TYPE.CURRENT);
                Command_SetSelectRecords cmdSelectRecords = new Command_SetSelectRecords();
                retValue = GetStatus("SetSelectRecords", cmdSelectRecords);
                int size = 0;
                if (retValue == RFIDResults.RFID_API_SUCCESS) {
                    if (preFilter.filterAction == FILTER_ACTION.FILTER_ACTION_STATE_AWARE) {
                        Param_SelectRecord hostSelectRecord = createSelectRecord(preFilter);

                        Command_SetSelectRecords cmdSelectRecordsAppend = new Command_SetSelectRecords();
                        if (cmdSelectRecords.SelectRecord != null) {
                            size = cmdSelectRecords.SelectRecord.length;
                        }
                        // At most four records are allowed; with four already present, the new one
                        // is refused and nothing is written. With two present, for example, the
                        // new record goes into slot 2 and index[0] becomes 2.
                        if (size == 4) {
                            retValue = RFIDResults.RFID_FILTER_MAX_FILTERS_EXCEEDED;
                            logError(retValue, "Exceeded maximum number of filters");
                            return retValue.getValue();
                        }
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
     * Writes a select-record array with one empty slot to clear the reader's records.
     * prefilterCheck is cleared only if the reader accepts it.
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
     * Removes a filter by position. It reads the current records and, if index is inside the
     * array, either clears everything when that is the only record or resends the rest in order;
     * for example, removing 1 from [A, B, C] sends [A, C]. An index at or past the end returns
     * RFID_FILTER_INVALID_INDEX.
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
                    if (cmdSelectRecords.SelectRecord != null && index < cmdSelectRecords.SelectRecord.length) {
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
                            // ArrayList.remove(int) removes by position, not by value.
                            selectRecords.remove(index);
                            selectRecords.trimToSize();

                            // The target array is sized exactly, so toArray fills it in place.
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
     * Returns the enum constant's name as the description.
     */
    @Override
    public String GetErrorDescription(RFIDResults errorCode) {
        return errorCode.toString();

    }

    /**
     * Copies the last logError record field by field. The timestamp is copied into the caller's
     * existing errorTimeStamp object, which therefore must not be null.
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
     * The local tag queue is emptied before the purge is sent, so reports already queued are not
     * handed out after it.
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
     * Requests the reader's batched tags without taking the API lock, and returns only the
     * command's status.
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
     * Reads the reader's current select records and appends one PreFilter per record to
     * preFilterList, with the filter index set to its position. A non-null record array also sets
     * prefilterCheck, since records are then in place.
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
                            // An inner-class instance needs an enclosing PreFilters object, hence
                            // the new PreFilters() first.
                            PreFilters.PreFilter preFilter = new PreFilters().new PreFilter();
                            // The nibble pattern is turned back into hex text.
                            preFilter.setTagPattern(ASCIIUtil.ConvertArrayToString(cmdSelectRecords.SelectRecord[index].getMatchPattern(), "byteArray", "HEX").toString());
                            preFilter.setBitOffset(cmdSelectRecords.SelectRecord[index].getMaskStartPos());
                            preFilter.setTagPatternBitCount(cmdSelectRecords.SelectRecord[index].getMatchLength());

                            // The bank text from the reader is matched in lower case; any other
                            // text leaves the memory bank unset.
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

                            // Target values 0 to 3 become sessions S0 to S3, and 4 becomes the SL
                            // flag.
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

                            // Action values 0 to 7 map in order onto the eight state-aware
                            // actions.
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

                            // Any record without doTruncate is reported as do-not-truncate.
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


	/**
	 * Returns the unsupported code's name as text rather than a result code.
	 */
	@Override
	protected String SetAccess(Object tagAccess)
	{
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.toString();
	}

	/**
	 * Turns on reader notification for one event type. Event values listed here with an immediate
	 * return need no reader setting and succeed at once. The others each set one include flag on a
	 * ProtocolConfig with echo off, which is sent and its status returned. Unlisted values return
	 * RFID_API_PARAM_ERROR.
	 */
	@Override
	protected int RegisterEventNotification(int readerID,RFID_EVENT_TYPE eventType, int eventInfo)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"RegisterEventNotification");
		Command_ProtocolConfig pconfig=new Command_ProtocolConfig();
		pconfig.setEchoOff(true);
		RFIDResults results;
		// event types that need no protocol config on the reader succeed at once
		switch (eventType.getValue())
		{
			case 1:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 4:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 5:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 8:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 9:
				pconfig.setIncDatabaseEventNotify(true);
				break;
			case 11:
				pconfig.setIncRadioerrorEventNotify(true);
				break;
			case 12:
				// Trigger notification is switched on only when MODEL_NAME contains one of three
				// model strings. For any other model, or before capabilities are known, it is
				// switched off instead.
				if((ASCIIHelper.capabilities.containsKey("MODEL_NAME")) && ((ASCIIHelper.capabilities.get("MODEL_NAME")).contains("RFD8500")) || (ASCIIHelper.capabilities.containsKey("MODEL_NAME")) && ((ASCIIHelper.capabilities.get("MODEL_NAME")).contains("RFD40")) || (ASCIIHelper.capabilities.containsKey("MODEL_NAME")) && ((ASCIIHelper.capabilities.get("MODEL_NAME")).contains("RFD90"))){
					pconfig.setInctriggereventnotify(true);
					pconfig.setExctriggereventnotify(false);
				}else{
					pconfig.setInctriggereventnotify(false);
					pconfig.setExctriggereventnotify(true);
				}
				break;
			case 14:
				pconfig.setIncTemperatureEventNotify(true);
				break;
			case 15:
				pconfig.setIncOperEndSummaryNotify(true);
				break;
			case 16:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 17:
				pconfig.setIncPowerEventNotify(true);
				break;
			case 18:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 19:
				pconfig.setIncWpaEventNotify(true);
				break;
			case 20:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 21:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 22:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			default: return RFIDResults.RFID_API_PARAM_ERROR.getValue();
		}
		try {
			sendCommand(pconfig);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in protocolconfig command", e);
			logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in protocolconfig command");
			return  RFIDResults.RFID_COMM_SEND_ERROR.getValue();
		}
		results = GetStatus("ProtocolConfig",null);
		return results.getValue();
	}
	
	/**
	 * Mirror of RegisterEventNotification using exclude flags. Value 20, which registration
	 * accepts, is not listed here and so returns RFID_API_PARAM_ERROR.
	 */
	@Override
	protected int DeregisterEventNotification(int readerID,RFID_EVENT_TYPE eventType)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"DeregisterEventNotification");
		Command_ProtocolConfig pconfig=new Command_ProtocolConfig();

		RFIDResults results;
		switch (eventType.getValue())
		{
			case 1:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 4:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 5:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 8:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 9:
				pconfig.setExcDatabaseEventNotify(true);
				break;
			case 11:
				pconfig.setExcRadioerrorEventNotify(true);
				break;
			case 12:
				pconfig.setExctriggereventnotify(true);
				break;
			case 14:
				pconfig.setExcTemperatureEventNotify(true);
				break;
			case 15:
				pconfig.setExcOperEndSummaryNotify(true);
				break;
			case 16:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 17:
				pconfig.setExcPowerEventNotify(true);
				break;
			case 18:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 19:
				pconfig.setExcWpaEventNotify(true);
				break;
			case 21:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 22:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			default: return RFIDResults.RFID_API_PARAM_ERROR.getValue();
		}
		try {
			sendCommand(pconfig);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in protocolconfig command", e);
			logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in protocolconfig command");
			return  RFIDResults.RFID_COMM_SEND_ERROR.getValue();
		}
		results = GetStatus("ProtocolConfig",null);
		return results.getValue();
	}

	/**
	 * Fills reader capabilities from ASCIIHelper.capabilities and builds the RF mode table from
	 * ASCIIHelper.linkedProfiles. When isCached is false, it sends GetCapabilities and
	 * GetSupportedLinkprofiles itself. When isCached is true, it only reads the statuses of those
	 * two requests already sent by GetReaderCaps, so both statuses must still be queued, in that
	 * order.
	 */
	private RFIDResults getLinkProfilesCaps(ReaderCapabilities rdr, boolean isCached)
	{
		RFIDResults rev_res;
		ASCIIProcessor.LOGGER.log(Level.INFO,"getLinkProfilesCaps");
		if(!isCached)
		{
			try {
				// Cleared before the request so only this reply's keys are seen.
				ASCIIHelper.capabilities.clear();
				sendCommand(new Command_GetCapabilities());
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending GetCapabilities command", e);
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}
		}
		// With isCached true, nothing was sent here; this status belongs to the GetCapabilities
		// request sent earlier.
		rev_res= GetStatus("GetCapabilities",null);
		if(rev_res==RFIDResults.RFID_API_SUCCESS)
		{
			if(ASCIIHelper.capabilities.containsKey("SERIAL_NUMBER"))
				rdr.m_sSerialNumber= ASCIIHelper.capabilities.get("SERIAL_NUMBER");

			if(ASCIIHelper.capabilities.containsKey("MODEL_NAME"))
				rdr.m_sModelName= ASCIIHelper.capabilities.get("MODEL_NAME");

			if(ASCIIHelper.capabilities.containsKey("MANUFACTURER_NAME"))
				rdr.m_sManufacturerName= ASCIIHelper.capabilities.get("MANUFACTURER_NAME");

			if(ASCIIHelper.capabilities.containsKey("MANUFACTURING_DATE"))
				rdr.m_sManufacturingDate= ASCIIHelper.capabilities.get("MANUFACTURING_DATE");

			if(ASCIIHelper.capabilities.containsKey("SCANNER_NAME"))
				rdr.m_sScannerName= ASCIIHelper.capabilities.get("SCANNER_NAME");

			if(ASCIIHelper.capabilities.containsKey("ASCII_VERSION"))
				rdr.m_sAsciiVersion= ASCIIHelper.capabilities.get("ASCII_VERSION");

			if(ASCIIHelper.capabilities.containsKey("SELECT_FILTERS"))
				rdr.m_nMaxNumPreFilters= Integer.parseInt(ASCIIHelper.capabilities.get("SELECT_FILTERS"));

			int rev_power_min = 0, rev_power_max = 0, rev_power_steps = 0;
			if(ASCIIHelper.capabilities.containsKey("MIN_POWER"))
				rev_power_min= Integer.parseInt(ASCIIHelper.capabilities.get("MIN_POWER"));

			if(ASCIIHelper.capabilities.containsKey("MAX_POWER"))
				rev_power_max= Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
			if(ASCIIHelper.capabilities.containsKey("POWER_STEPS"))
				rev_power_steps= Integer.parseInt(ASCIIHelper.capabilities.get("POWER_STEPS"));

			// Power levels run from MIN_POWER in POWER_STEPS increments, one per index; for
			// example, MIN 10, MAX 12, STEPS 1 gives [10, 11, 12].
			rdr.m_TransmitPowerLevelValues =new int[rev_power_max-rev_power_min+1];
			for(int i=0,j=rev_power_min; i<rdr.m_TransmitPowerLevelValues.length; i++,j+=rev_power_steps)
			{
				rdr.m_TransmitPowerLevelValues[i] = j;
			}

			if(ASCIIHelper.capabilities.containsKey("AIR_PROTOCOL_VERSION"))
				rdr.m_sAirProtocolVersion = ASCIIHelper.capabilities.get("AIR_PROTOCOL_VERSION");
			
			if(ASCIIHelper.capabilities.containsKey("MAX_ACCESS_SEQUENCE"))
				rdr.m_nMaxNumOperationsInAccessSequence= Integer.parseInt(ASCIIHelper.capabilities.get("MAX_ACCESS_SEQUENCE"));

			if(ASCIIHelper.capabilities.containsKey("BD_ADDRESS"))
				rdr.m_sBDAddress= ASCIIHelper.capabilities.get("BD_ADDRESS");
			if(!isCached)
			{
				try {
					ASCIIHelper.linkedProfiles.clear();
					sendCommand(new Command_GetSupportedLinkprofiles());
				} catch (IOException e) {
					ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending GetSupportedLinkprofiles command", e);
					return RFIDResults.RFID_COMM_SEND_ERROR;
				}
			}
			rev_res = GetStatus("GetSupportedLinkprofiles", null);
			if (rev_res == RFIDResults.RFID_API_SUCCESS)
			{
				// Existing tables are dropped and replaced by one table holding an entry per link
				// profile, in the order received.
				rdr.RFModes.m_RFModeTables.clear();
				RFModeTable _idRT = new RFModeTable();
				for (Response_SupportedLinkProfiles lp : ASCIIHelper.linkedProfiles)
				{
					RFModeTableEntry _idRE = new RFModeTableEntry();
					_idRE.bdrValue = lp.BDR;
					_idRE.epcHAGTCConformance = lp.EPCHAGTCConformance;
					_idRE.minTariValue = lp.MinTari;
					_idRE.maxTariValue = lp.MaxTari;
					_idRE.stepTariValue = lp.StepTari;
					_idRE.pieValue = lp.PIE;
					_idRE.modeIdentifer = lp.RFModeIndex;
					// Modulation, divide ratio, forward-link modulation and spectral mask are
					// mapped value by value; an unlisted value leaves that entry field at its
					// default.
					if (lp.M == ENUM_MODULATION.MV_2)
						_idRE.modulation = MODULATION.MV_2;
					else if (lp.M == ENUM_MODULATION.MV_4)
						_idRE.modulation = MODULATION.MV_4;
					else if (lp.M == ENUM_MODULATION.MV_8)
						_idRE.modulation = MODULATION.MV_8;
					else if (lp.M == ENUM_MODULATION.MV_FM0)
						_idRE.modulation = MODULATION.MV_FM0;
					if (lp.DivideRatio == ENUM_DEVIDE_RATIO.DR_8)
						_idRE.divideRatio = DIVIDE_RATIO.DR_8;
					else if (lp.DivideRatio == ENUM_DEVIDE_RATIO.DR_64_3)
						_idRE.divideRatio = DIVIDE_RATIO.DR_64_3;
					if (lp.FLM == ENUM_FORWARD_LINK_MODULATION.DSB_ASK)
						_idRE.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_DSB_ASK;
					else if (lp.FLM == ENUM_FORWARD_LINK_MODULATION.PR_ASK)
						_idRE.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_PR_ASK;
					else if (lp.FLM == ENUM_FORWARD_LINK_MODULATION.SSB_ASK)
						_idRE.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_SSB_ASK;
					if (lp.SpectralMaskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_DI)
						_idRE.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_DI;
					else if (lp.SpectralMaskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_MI)
						_idRE.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_MI;
					else if (lp.SpectralMaskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_SI)
						_idRE.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_SI;
					else if (lp.SpectralMaskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_UNKNOWN)
						_idRE.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_UNKNOWN;
					_idRT.m_RFModeTableEntries.add(_idRE);
				}
				rdr.RFModes.m_RFModeTables.add(_idRT);
			}
		}

		ASCIIProcessor.LOGGER.log(Level.INFO,"getLinkProfilesCaps results : " + rev_res);

		return rev_res;
	}

	/**
	 * Power state values 0 to 4 map to off, standby, active, RF active and Bluetooth off; anything
	 * else maps to unknown. The array is written only on success and only when
	 * ASCIIHelper.responseReaderPowerState is set.
	 */
	@Override
	public RFIDResults GetReaderPowerState (int readerID, READER_POWER_STATE[] pPowerState)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"GetReaderPowerState");
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command_GetPowerState cmd1 = new Command_GetPowerState();
				sendCommand(cmd1);
				result= GetStatus("GetPowerState", cmd1);
				if(result == RFIDResults.RFID_API_SUCCESS  && ASCIIHelper.responseReaderPowerState != null)
				{
					switch (ASCIIHelper.responseReaderPowerState.Power_State)
					{
						case 0:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_OFF;
							break;
						case 1:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_STANDBY;
							break;
						case 2:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_ACTIVE;
							break;
						case 3:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_RF_ACTIVE;
							break;
						case 4:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_BT_OFF;
							break;
						default:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_UNKNOWN;
							break;
					}
				}
				ASCIIProcessor.LOGGER.log(Level.INFO,"GetReaderPowerState results : " + result);
			} catch (IOException e1) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending GetReaderPowerState command", e1);
				logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in sending GetReaderPowerState command");
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}finally{
				unLockApi();
			}
			return result;
		}else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in GetReaderPowerState");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	/**
	 * The enum's ordinal is sent, so the number the reader receives depends on the declaration
	 * order of READER_POWER_STATE.
	 */
	@Override
	public RFIDResults SetReaderPowerState(int readerID,READER_POWER_STATE powerState)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"SetReaderPowerState");
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command_SetPowerState cmd1 = new Command_SetPowerState();
				cmd1.setstate(powerState.ordinal());
				sendCommand(cmd1);
				result= GetStatus("SetPowerState", null);
				ASCIIProcessor.LOGGER.log(Level.INFO,"SetReaderPowerState results : " + result);
			} catch (IOException e1) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending SetReaderPowerState command", e1);
				logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in sending SetReaderPowerState command");
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}finally{
				unLockApi();
			}
			return result;
		}else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in SetReaderPowerState");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	/**
	 * Slot 0 is written only on success and only when ASCIIHelper.response_readerBatteryHealth is
	 * set.
	 */
	@Override
	public RFIDResults GetBatteryHealth(int readerID , Integer nHealth[])
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"GetBatteryHealth");
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command_GetBatteryHealth cmd1 = new Command_GetBatteryHealth();
				sendCommand(cmd1);
				result= GetStatus("GetBatteryHealth", cmd1);
				Response_ReaderBatteryHealth batteryHealth = ASCIIHelper.response_readerBatteryHealth;
				if(result == RFIDResults.RFID_API_SUCCESS  && batteryHealth != null)
				{
					nHealth[0]= batteryHealth.BatteryHealth;
				}
				ASCIIProcessor.LOGGER.log(Level.INFO,"GetReaderPowerState results : " + result);
			} catch (IOException e1) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending  command", e1);
				logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in sending  command");
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}finally{
				unLockApi();
			}
			return result;
		}else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in GetBatteryHealth");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	/**
	 * Sends the profile number unchanged and returns the reader's status.
	 */
	@Override
	public RFIDResults SetUserFeedback (int readerID,int profile)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"SetUserFeedback "+ readerID);
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command_UserFeedback cmd1 = new Command_UserFeedback();
				cmd1.setprofile(profile);
				sendCommand(cmd1);
				result= GetStatus("UserFeedback", null);
			} catch (IOException e1) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending Reset command", e1);
				logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in sending SetUserFeedback command");
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}finally{
				unLockApi();
			}
			ASCIIProcessor.LOGGER.log(Level.INFO,"SetUserFeedback result : " + result);
			return result;
		}
		else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in SetUserFeedback");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}
	
	/**
	 * Refreshes the capabilities by sending both requests again (isCached false), without taking
	 * the API lock.
	 */
	@Override
	protected RFIDResults UpdateReaderCaps(int readerID, ReaderCapabilities rdr)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"UpdateReaderCaps");
		return getLinkProfilesCaps(rdr, false);
	}
	
	/**
	 * Sends GetAllSupportedRegions, GetCapabilities and GetSupportedLinkprofiles back to back,
	 * clearing each helper collection first, then reads the statuses in the same order. The
	 * regions status is read here and the other two inside getLinkProfilesCaps with isCached true.
	 * A GetVersion round trip follows for the firmware version. Each stage runs only if the
	 * previous one succeeded.
	 */
	@Override
	protected RFIDResults GetReaderCaps(int readerId, ReaderCapabilities readerCapabilities)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderCaps");
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result, "");
			try {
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
					// Regions are added sorted by code through a TreeMap.
					for(Map.Entry entry : new TreeMap<>(ASCIIHelper.supportedRegions).entrySet())
					{
						RegionInfo regionInfo = new RegionInfo();
						regionInfo.m_sRegionCode = (String) entry.getKey();
						regionInfo.m_sName = (String) entry.getValue();
						readerCapabilities.SupportedRegions.m_SupportedRegions.add(regionInfo);
					}
				}
				// These capabilities are fixed values rather than read from the reader, and they
				// are set whether or not the regions status succeeded.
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
								// Keys are visited in sorted order and each of the three names
								// overwrites the value. When several are present, RFID_DEVICE
								// therefore wins over GENX_DEVICE, which wins over CRIMAN_DEVICE.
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
	
	/**
	 * Creates one TAG_DATA whatever tagCount is, and reports 1.
	 */
	@Override
	protected int AllocateTag(int tagCount)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "AllocateTag");
		tag_data = new TAG_DATA();
		return 1;
	}
	
	@Override
	protected RFIDResults DeallocateTag(int readerId, int tagCount)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "DeallocateTag");
		tag_data = null;
		return null;
	}
	
	/**
	 * Hands out at most one inventory report and does not wait: an empty queue returns
	 * RFID_NO_READ_TAGS. isAscii is passed as the converter's exists flag, so true leaves the seen
	 * times unset.
	 */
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

	/**
	 * Copies up to tagCount queued reports into ppTagData. The count is taken once; for example,
	 * 50 queued with tagCount 20 gives 20. Nothing is taken and 0 is returned if the queue is
	 * empty or ppTagData is shorter than tagCount. flush is passed as the converter's exists flag.
	 */
	@Override
	public int GetReadTags(int readerId, TAG_DATA[] tagData, int tagCount,boolean flush, TagData[] ppTagData) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetReadTags");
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
				ConvertTagDataToAPIType(resRespMsg, ppTagData[i],0, flush);
			} catch (InterruptedException e) {
				ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
			}
		}			
		return numberOfTagsPresentInQueue;
	}
	/**
	 * Returns a new array of converted reports, or null when the queue is empty. For plain
	 * inventory it takes at most accessCount reports. After an access sequence it drains the whole
	 * queue instead and ignores accessCount.
	 */
	@Override
	protected TagData[] GetReadTags(int rid, TAG_DATA[] accessData, int accessCount,boolean flush) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "GetReadTags");
		TagData[] ppTagData = null;		
		
		//num of taglist present in queue
		if(responseTagDataMessages.isEmpty()) {
			return ppTagData ;
		}else {
			int accessSeq = accessSeqInProgress;	
			// count and allocate for tag data
			int numberOfTagsPresentInQueue = responseTagDataMessages.size();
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
				ArrayList<TagData> tagDatalist = new ArrayList<TagData>(1);
				int incrementer = 0;
					do {
					try {
						//take/remove response from receiving queue and process it
						if(!responseTagDataMessages.isEmpty()) {
							taglistResponseData = (Response_TagData) responseTagDataMessages.take();
						}else {
							taglistResponseData = null;
						}
					} catch (InterruptedException e) {
						ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
					}
					// Each report adds one TagData per element of tagAcessOprations, converted
					// with that element's index; two reports of three operations each give six
					// entries. A report without operations adds nothing.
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
	
	/**
	 * Requests only the parts whose flags are true, and returns once the request is written; no
	 * reply is awaited here.
	 */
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
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	/**
	 * Same as the overload above, with the cradle status added to the request.
	 */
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
	
	/**
	 * Runs one synchronous access on a tag. An AccessFilter, when given, is written first as
	 * access criteria, and then the helper for the operation code runs. The memoryBank string is
	 * passed where the helpers expect the tag ID to filter on. saveTagId and addTagToList become
	 * the helpers' isAbortResponse and isRetryRequired flags.
	 */
	@Override
	protected RFIDResults C1G2AccessOperation(int readerId, String memoryBank, AccessOperationParams accessParms, AccessFilter accessFilter, AntennaInfo antennaInfo, TriggerInfo tiggerInfo, TagData selectedTagData, TAG_DATA tagData, int responseTimeOut, boolean isAscii, boolean saveTagId, boolean addTagToList)
	{		
		ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessOperation");
		if(lockApi())
		{
			RFIDResults accessOperationResult = RFIDResults.RFID_API_SUCCESS;;		
			logError(accessOperationResult, "");
			try{
				logError(accessOperationResult, "");
				accessSeqInProgress = 1;
				if(accessFilter != null)
				{
				    accessOperationResult = sendAccessFilter(accessFilter);
				}
							
				// Execute the requested access operation
				if ( accessOperationResult == RFIDResults.RFID_API_SUCCESS)
				{
					if(accessParms != null)
					{
						// These are separate ifs, but an operation has only one code, so at most
						// one helper runs.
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
				
				// An access sequence runs whenever the flag is set, whatever the single operation
				// returned, and its result replaces that one.
				if(accessParms != null && accessParms.isPerformingAccessSequence)
				{
					accessOperationResult = C1G2AccessSequence(readerId, memoryBank, accessParms, accessFilter, antennaInfo, tiggerInfo, selectedTagData, tagData, responseTimeOut, isAscii, accessOperationResult);
				}
				
				// A DPO or unknown error can leave the replacement triggers on the reader; if they
				// are still marked for restore, they are put back here.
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
	
	/**
	 * Sends a Gen2v2 authenticate built from the caller's parameters. When an AccessFilter is
	 * given, it is written first as access criteria, and the command points at it with criteria
	 * index 1.
	 */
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
					 if(accessFilter != null)
							authCmd.setCriteriaIndex((short)1);					

					sendCommand(authCmd);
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
	/**
	 * Sends a Gen2v2 read-buffer with password, bit count and word pointer. As with authenticate,
	 * a given filter is written first and referenced by criteria index 1.
	 */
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
				 	if(accessFilter != null)
				 		ReadbufferCmd.setCriteriaIndex((short)1);

					sendCommand(ReadbufferCmd);
					accessOperationResult = GetStatus("readbuffer", null);
				}
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2ReadBufferOperation result : " + accessOperationResult);
			}catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending readbuffer command", e);
				ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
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
	/**
	 * Names accepted by SetReaderLog and GetReaderLog through Logstates.valueOf; any other text
	 * makes valueOf throw IllegalArgumentException.
	 */
	private enum Logstates {
		REALTIMELOGGER_STATE,
		DEBUGLOGGER_STATE,
		BUFFEREDLOGS_STATE,
		NGEERRORLOGSTATE,
		NGEEVENTLOGSTATE,
		NGEPACKETLOGSTATE,
		INTERNALRAMLOGSTATE,
		INTERNALFLASHLOGSTATE,
	}

	/**
	 * Sends a Gen2v2 untraceable command. Each TID and range choice sets one flag of the config,
	 * and the assert, show/hide and EPC length values are copied through. A given filter is
	 * written first and referenced by criteria index 1.
	 */
	@Override
	protected RFIDResults G2V2UntraceableOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData targetTag, AntennaInfo antennaInfo) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2UntraceableOperation");
		if (lockApi()) {
			RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
			try {
				logError(results, "");
				if(accessFilter!=null)
					results = sendAccessFilter(accessFilter);
				if (results == RFIDResults.RFID_API_SUCCESS) {
					Param_UntraceableConfig param_UntraceableConfig = new Param_UntraceableConfig();
					// At most one TID flag and one range flag end up true, since each getter
					// returns a single value.
					if (gen2v2Params.m_untraceableParams.getTid() == UNTRACEABLE_TID.SHOW_TID)
						param_UntraceableConfig.setshowtid(true);
					if (gen2v2Params.m_untraceableParams.getTid() == UNTRACEABLE_TID.HIDE_SOME_TID)
						param_UntraceableConfig.sethidesometid(true);
					if (gen2v2Params.m_untraceableParams.getTid() == UNTRACEABLE_TID.HIDE_ALL_TID)
						param_UntraceableConfig.sethidealltid(true);
					if (gen2v2Params.m_untraceableParams.getRange() == UNTRACEABLE_RANGE.TOGGLE_RANGE)
						param_UntraceableConfig.settogglerange(true);
					if (gen2v2Params.m_untraceableParams.getRange() == UNTRACEABLE_RANGE.REDUCE_RANGE)
						param_UntraceableConfig.setreducerange(true);
					param_UntraceableConfig.setassertu(gen2v2Params.m_untraceableParams.getAssertu());
					param_UntraceableConfig.setshowepc(gen2v2Params.m_untraceableParams.getShowEpc());
					param_UntraceableConfig.sethideepc(gen2v2Params.m_untraceableParams.getHideEpc());
					param_UntraceableConfig.setshowuser(gen2v2Params.m_untraceableParams.getShowUser());
					param_UntraceableConfig.sethideuser(gen2v2Params.m_untraceableParams.getHideUser());
					param_UntraceableConfig.setepcLen(gen2v2Params.m_untraceableParams.getEpcLen());
					Command_untraceable command_untraceable = new Command_untraceable();
					command_untraceable.setPassword(gen2v2Params.m_untraceableParams.getPassword());
					command_untraceable.UntraceableConfig = param_UntraceableConfig;
					if (accessFilter != null) {
						command_untraceable.setCriteriaIndex((short)1);
					}
					sendCommand(command_untraceable);
					results = GetStatus("untraceable",null);
				}
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2UntraceableOperation result : " + results);
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending untraceable command", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
			return results;
		} else {
			RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in G2V2UntraceableOperation");
			return results;
		}
	}

	/**
	 * Sends a Gen2v2 crypto command with every parameter copied from the caller. A given filter is
	 * written first and referenced by criteria index 1.
	 */
	@Override
	protected RFIDResults G2V2CryptoOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData targetTag, AntennaInfo antennaInfo) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2CryptoOperation");
		if (lockApi()) {
			RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
			try {
				logError(results, "");
				if(accessFilter!=null)
					results = sendAccessFilter(accessFilter);
				if (results == RFIDResults.RFID_API_SUCCESS) {
				    Command_crypto cryptoobj=new Command_crypto();
				    cryptoobj.setPassword(gen2v2Params.m_cryptoParams.getPassword());
				    cryptoobj.setbc(gen2v2Params.m_cryptoParams.getBlockCount());
				    cryptoobj.setChallenge(gen2v2Params.m_cryptoParams.getChallenge());
				    cryptoobj.setKeyId(gen2v2Params.m_cryptoParams.getKeyId());
				    cryptoobj.setProfile(gen2v2Params.m_cryptoParams.getProfile());
				    cryptoobj.setProtMode(gen2v2Params.m_cryptoParams.getProtMode());
				    cryptoobj.setOffset(gen2v2Params.m_cryptoParams.getOffset());
				    cryptoobj.setExcCustom(gen2v2Params.m_cryptoParams.getExcCustom());
				    cryptoobj.setIncCustom(gen2v2Params.m_cryptoParams.getIncCustom());
				    if (accessFilter != null) {
				    	cryptoobj.setCriteriaIndex((short)1);
					}
					sendCommand(cryptoobj);
					results = GetStatus("crypto",null);
				}
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2CryptoOperation result : " + results);
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending crypto command", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
			return results;
		} else {
			RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in G2V2CryptoOperation");
			return results;
		}
	}

	@Override
	protected RFIDResults InitializeAccessSequence(int readerID) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	/**
	 * Drops the queued operations before aborting, so a later C1G2AccessSequence does not send
	 * them.
	 */
	@Override
	protected RFIDResults StopAccessSequence(int readerID) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "StopAccessSequence");
		if (lockApi()) {
			RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
			try {
				clearSequenceOpList();
				sendCommand(new Command_abort());
				results = GetStatus("abort",null);
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending abort(stopaccess) command", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
			return results;
		} else {
			RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in StopAccessSequence");
			return results;
		}
	}

	@Override
	protected RFIDResults DeinitializeAccessSequence(int readerID) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	/**
	 * Reports success without writing opResult or suppErrNo.
	 */
	@Override
	protected RFIDResults GetLastAccessResult(int readerID, int[] opResult, int[] suppErrNo) {
		return RFIDResults.RFID_API_SUCCESS;
	}

	@Override
	public RFIDResults SetTraceLevel(int level, int writeToLog) {
		return RFIDResults.RFID_API_SUCCESS;
	}

	/**
	 * Switches one reader log on or off without taking the API lock. Each listed state sends a
	 * Command_Log with its own option, choice and target numbers; target is 0 whenever enable is
	 * false. The packet log is the exception: it is switched by a raw shell line instead. States
	 * not listed send a Command_Log with nothing set.
	 */
	@Override
	public RFIDResults SetReaderLog(String logMode, boolean enable) {
		Logstates state = Logstates.valueOf(logMode);
		try {
			Command_Log log=new Command_Log();
			String shellCommand = null;

			switch (state) {
			
			case REALTIMELOGGER_STATE:

				log.setOption((short)1);
				log.setChoice((short)2);
				log.setTarget(enable?(short)2:(short)0);

				break;
            case NGEERRORLOGSTATE:
				
				log.setOption((short)3);
				log.setChoice((short)2);	
				log.setTarget(enable?(short)2:(short)0);
				break;				
			case NGEEVENTLOGSTATE:

				log.setOption((short)3);
				log.setChoice((short)2);
				log.setTarget(enable?(short)3:(short)0);

				break;
			case NGEPACKETLOGSTATE:
				// packet logging is switched through a raw shell command instead of Command_Log
				if(enable)
				shellCommand="tm .w DEVICE_PASSWORD .df 3\n";
				else
				shellCommand="tm .w DEVICE_PASSWORD .df 1\n";
				break;
		
			}
			
			// Exactly one of the two is sent; either way, the reply is read under the Log status
			// key.
			if(shellCommand!=null)
			{    
				sendCommand(shellCommand);
			}
			else
			{       
				sendCommand(log);
            }			 
			RFIDResults results = GetStatus("Log",null);
			ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderLog result : " + results);
			return results;
		} catch (IOException ex) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred while trying to set reader log", ex);
			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
			return RFIDResults.RFID_COMM_SEND_ERROR;
		}
	}

	/**
	 * Only the two internal log states set option and choice; any other state sends an empty
	 * Command_Log. No API lock is taken.
	 */
	@Override
	public RFIDResults GetReaderLog(String logMode, boolean fileName) {
		Logstates state = Logstates.valueOf(logMode);
		try {
			Command_Log log=new Command_Log();
			switch (state) {
			case INTERNALRAMLOGSTATE:
				log.setOption((short)2);
				log.setChoice((short)3);
				break;
			case INTERNALFLASHLOGSTATE:
				log.setOption((short)2);	
				log.setChoice((short)5);
				break;
				
			}
			
			sendCommand(log);
			RFIDResults results = GetStatus("Log",null);
			ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderLog result : " + results);
			return results;
		} catch (IOException ex) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in get reader log", ex);
			ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
			return RFIDResults.RFID_COMM_SEND_ERROR;
		}
	}

	/**
	 * CDC mode is sent as spp_server and HID mode as hid_server; another mode sends the command
	 * with no mode set.
	 */
	public RFIDResults SetBluetoothMode(com.zebra.ASCII_SDK.ENUM_BLUETOOTH_MODE mode) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "SetBluetoothMode");
		RFIDResults results;
		if (lockApi()) {
			try {
				Command_BluetoothConfig btobj=new Command_BluetoothConfig();
				switch (mode) {
					case BLUETOOTH_CDCMODE:
						btobj.setmode("spp_server");break;
					case BLUETOOTH_HIDMODE:
						btobj.setmode("hid_server");break;
					default: break;
				}
				sendCommand(btobj);
				results=GetStatus("btconfig",null);
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
				results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(results, "IO Error occurred in setting the bluetooth mode ");
				return results;
			} finally {
				unLockApi();
			}
		} else {
			results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in SetBluetoothMode");
			return results;
		}
		return results;
	}

	/**
	 * Requests the current Wi-Fi config and returns its status; the reply's fields are read from
	 * ASCIIHelper.wifiConfigResponse.
	 */
	@Override
	public RFIDResults getwifi_config(String filetowritelatestconfig) {
		RFIDResults getwifi_config = RFIDResults.RFID_API_SUCCESS;
		if (lockApi()) {
			try {
			    sendCommand(COMMAND_TYPE.COMMAND_WIFICONFIG, CONFIG_TYPE.CURRENT);
			    getwifi_config=GetStatus("wificonfig",null);
                if(getwifi_config==RFIDResults.RFID_API_SUCCESS)
                {
					String infostatus=ASCIIHelper.wifiConfigResponse.NxpModuleStatus;  
                }
				return getwifi_config;				
			} catch (IOException ex){
				getwifi_config = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(getwifi_config, "IO Error occurred in fetching antennaconfiguration");
			} finally {
				unLockApi();
			}
		} else {
			getwifi_config = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(getwifi_config, "LOCK_ACQUIRE_FAILURE in SetBluetoothMode");
		}
		return getwifi_config;
	}

	/**
	 * Switches the Wi-Fi radio on or off and returns the wificonfig status.
	 */
	@Override
	public RFIDResults wifi_power(boolean enable) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "wifi_power");
		RFIDResults results;
		if (lockApi()) {
			try {
				Command_WifiConfig wifiobj=new Command_WifiConfig();
				if(enable)
				{
						wifiobj.setwifion();
				}
				else
				{
						wifiobj.setwifioff();
				}
				sendCommand(wifiobj);
                results=GetStatus("wificonfig",null);
				return results;
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in wifi_power", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
		} else {
			RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in wifi_power");
			return result;
		}
	}

	/**
	 * Clears the static profile list, sends a list-BSS request and, on success, appends every
	 * profile to wifiProfiles. The request is always list-BSS, while the status key is looked up
	 * from cmdtype in wifi_cmdmap, so cmdtype must map to that request's key.
	 */
	@Override
    public RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE cmdtype,ArrayList<WifiProfile> wifiProfiles)
	{
		RFIDResults results;
		if (lockApi()) {
			try {
			    ASCIIHelper.wpaListProfileResponse.clear();
				Command_Wpaconfig _wpaConfig=new Command_Wpaconfig();
				_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_lISTBSS);
                sendCommand(_wpaConfig);
				results=GetStatus(_wpaConfig.wifi_cmdmap.get(cmdtype),null);
				if(results==RFIDResults.RFID_API_SUCCESS)
				{
					wifiProfiles.addAll(ASCIIHelper.wpaListProfileResponse);
				}
				return results;
			} catch (IOException ex){
				results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(results, "IO Error occurred in fetching WpaGetListBss");
				return results;
			} finally {
				unLockApi();
			}
		} else {
			results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in WpaGetListBss");
			return results;
		}
	}

	/**
	 * Same pattern as WpaGetListBss for the status request; on success it copies
	 * ASCIIHelper.wifistatusmap into WifiStatusMap.
	 */
	@Override
    public RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE cmdtype,HashMap<String, String> WifiStatusMap)
	{
		RFIDResults results;
		if (lockApi()) {
			try {
			    ASCIIHelper.wifistatusmap.clear();
				Command_Wpaconfig _wpaConfig=new Command_Wpaconfig();
				_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_GETSTATUS);
                sendCommand(_wpaConfig);
				results=GetStatus(_wpaConfig.wifi_cmdmap.get(cmdtype),null);
				if(results==RFIDResults.RFID_API_SUCCESS)
				{
					WifiStatusMap.putAll(ASCIIHelper.wifistatusmap);
				}
				return results;
			} catch (IOException ex){
				results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(results, "IO Error occurred in fetching WpaGetStatus");
				return results;
			} finally {
				unLockApi();
			}
		} else {
			results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in WpaGetStatus");
			return results;
		}
	}

	/**
	 * Sends the certificate request and reads the status under the key "upload". On success it
	 * appends the entries of ASCIIHelper.wpaCertificates to certlist.
	 */
	@Override
    public RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE cmdtype,ArrayList<String> certlist)
	{
		RFIDResults results;
		if (lockApi()) {
			try {
			    ASCIIHelper.wpaCertificates.clear();
				Command_Wpaconfig _wpaConfig=new Command_Wpaconfig();
				_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_GET_CERTIFICATES);
                sendCommand(_wpaConfig);
				results=GetStatus("upload",null);
				if(results==RFIDResults.RFID_API_SUCCESS)
				{
					certlist.addAll(ASCIIHelper.wpaCertificates);
				}
				return results;
			} catch (IOException ex){
				results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(results, "IO Error occurred in fetching WpaGetCertificates");
				return results;
			} finally {
				unLockApi();
			}
		} else {
			results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in WpaGetCertificates");
			return results;
		}
	}

	/**
	 * Builds the Wi-Fi config from the profile before taking the lock, then sets the requested
	 * sub-command and sends it; the status key comes from wifi_cmdmap for cmdtype. A null profile
	 * sends only the sub-command.
	 */
	@Override
    public RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE cmdtype,WifiProfile wifiProfile)
	{
	   RFIDResults results;
		ASCIIProcessor.LOGGER.log(Level.INFO, "WpaSet");
		Command_Wpaconfig _wpaConfig=new Command_Wpaconfig();
		com.zebra.ASCII_SDK.Param_WifiConfig paramwifiConfig=new com.zebra.ASCII_SDK.Param_WifiConfig();
		
		if(wifiProfile!=null)
		{
				if(wifiProfile.getssid()!=null)
				{
					// The SSID is sent wrapped in double quotes, so home becomes "home".
					_wpaConfig.set_wifissid("\""+wifiProfile.getssid()+"\"");
				}
				if(wifiProfile.getpassword()!=null)
				{
					// A plain password is set here only for profiles without an enterprise config;
					// personal protocols set it again below.
					if(wifiProfile.getconfig()==null)
					{		
						_wpaConfig.set_wifipassword(wifiProfile.getpassword());
					}
				}
		        if(wifiProfile.getprotocol()!=null)
				{
                    switch (wifiProfile.getprotocol()) {
						// Enterprise protocols, and UNSUPPORTED, send the EAP settings only when
						// the profile has a config; without one, nothing is added for the
						// protocol.
						case UNSUPPORTED: 
						case WPA2_Enterprise_CCMP: 
						case WPA3_Enterprise_CCMP: 
						case WPA3_Enterprise_CCMP_256: 
						case WPA3_Enterprise_GCMP_128: 
						case WPA3_Enterprise_GCMP_256_SHA256: 
						case WPA3_Enterprise_GCMP_256_SUITEB_192: 
						{
							if(wifiProfile.getconfig()!=null)
							{
								paramwifiConfig.setProtocol(wifiProfile.getprotocol());
								paramwifiConfig.setEap(wifiProfile.getconfig().geteap());
								paramwifiConfig.setCaCert(wifiProfile.getconfig().getcacert());
								paramwifiConfig.setIdentity(wifiProfile.getconfig().getidentity());
								// EAP "TLS", compared case-sensitively, sends the client
								// certificate and private key; any other EAP sends the anonymous
								// identity and password.
								if(wifiProfile.getconfig().geteap().equals("TLS"))
								{
									paramwifiConfig.setClientCert(wifiProfile.getconfig().getclientcert());
									paramwifiConfig.setPrivateKey(wifiProfile.getconfig().getPrivateKey());
									paramwifiConfig.setPrivatePassword(wifiProfile.getconfig().getPrivatePassword());
								}
								else
								{
									paramwifiConfig.setAnonymousIdentity(wifiProfile.getconfig().getAnonymousIdentity());
									paramwifiConfig.setPassword(wifiProfile.getconfig().getPassword());
								}
								_wpaConfig.set_paramwificonfig(paramwifiConfig);
							}
							break;
						}
						case WPA_Personal_TKIP: 
						case WPA2_Personal_CCMP:
						case WPA3_Personal_SAE: {
							paramwifiConfig.setProtocol(wifiProfile.getprotocol());
							_wpaConfig.set_wifipassword(wifiProfile.getpassword());
							_wpaConfig.set_paramwificonfig(paramwifiConfig);
							 break;
						}
					}
				}
		}

				if (lockApi()) {
					try {
						switch (cmdtype) {
							case WIFI_SETCONFIG:{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_SETCONFIG);break;
							}							
							
							// Returning inside the try still runs the finally, so the lock is
							// released.
							case WIFI_ENABLE: 
							{
								return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
							}
							case WIFI_DISABLE: 
							{
								return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
							}
							case WIFI_ADDBSS: 
							{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_ADDBSS);
								break;
							}
							case WIFI_DELETEBSS:
							{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_DELETEBSS);
								break;
							}
							case WIFI_SAVEBSS:
							{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_SAVEBSS);
								break;
							}
							case WIFI_CONNECT:{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_CONNECT);
								break;
							}
							case WIFI_DISCONNECT:{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_DISCONNECT);
								break;
							}
							
							case WIFI_SCAN:{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_SCAN);
								break;
							}
							default: {
								
							}
						}
						sendCommand(_wpaConfig);
						results=GetStatus(_wpaConfig.wifi_cmdmap.get(cmdtype),null);
					} catch (IOException ex) {
						ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
						results = RFIDResults.RFID_COMM_SEND_ERROR;
						logError(results, "IO Error occurred in WpaSet");
						return results;
					} finally {
						unLockApi();
					}
				} else {
					results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
					logError(results, "LOCK_ACQUIRE_FAILURE in WpaSet");
					return results;
				}
				return results;
	}

    /**
     * Sends the list-BSS request and returns the status found under wifi_cmd's key; the results
     * are not copied anywhere here.
     */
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
   	 return result;
    }
    /**
     * Status-request counterpart of the WpaGetListBss overload above; the results stay in
     * ASCIIHelper.
     */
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

	/**
	 * Takes at most one scan result per call without waiting; an empty queue returns
	 * RFID_API_UNKNOWN_ERROR.
	 */
	@Override
	public RFIDResults GetWifiScanData(int antennaID,WifiScanData handler) {
		ASCIIProcessor.LOGGER.log(Level.INFO,"GetWifiScanData");
		Response_WPAScan temp;
		if(!wifiResponseMsgQueue.isEmpty())
		{
			try{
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

	/**
	 * All four network methods read their status under the key "network".
	 */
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
	/**
	 * A null config returns RFID_API_PARAM_ERROR without locking. Each null field is left out of
	 * the command.
	 */
	@Override
	public RFIDResults SetStaticIP(Network_IPConfig networkIpconfig)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"setstaticIP");
		RFIDResults result= RFIDResults.RFID_API_SUCCESS;

		if(networkIpconfig==null)
		{
			result=RFIDResults.RFID_API_PARAM_ERROR;
			return result;
		}

		if (lockApi()) {
			try {
				Command_NetworkConfig command_Obj = new Command_NetworkConfig();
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

	/**
	 * Asks for the network status and copies whichever of ipaddr, gateway, dns and netmask the
	 * reply contained. The static map is cleared first, so keys from an older reply are not
	 * reused.
	 */
	@Override
	public RFIDResults GetNetworkStatus(Network_IPConfig networkIpconfig)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"getNetworkStatus");
		RFIDResults result= RFIDResults.RFID_API_SUCCESS;
		if(networkIpconfig==null)
		{
			result=RFIDResults.RFID_API_PARAM_ERROR;
			return result;
		}
		if (lockApi()) {
			try {
				ASCIIHelper.NetworkStatusResponse.clear();
				Command_NetworkConfig command_Obj = new Command_NetworkConfig();
				command_Obj.setstatus(true);
				sendCommand(command_Obj);
				String keyName = "network";
				//Get the status along with the response
				result = GetStatus(keyName, null);
				if (result== RFIDResults.RFID_API_SUCCESS)
				{
					// Copied into a local HashMap before reading.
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

	/**
	 * Reads the dhcp key of the network status: "enable" sets true and "disable" sets false. Any
	 * other value, or a missing key, leaves dhcpStatus unchanged.
	 */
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
					HashMap<String , String> ipSet = new HashMap<>(ASCIIHelper.NetworkStatusResponse);
					if(ipSet.containsKey("dhcp")) {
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
	/**
	 * Accepts and ignores the level.
	 */
	@Override
	public RFIDResults SetLogLevel(int logLevel, Level level)
	{
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;
		return result;
	}
	/**
	 * Sends the new name and returns the status read under the key cmfriendlyname.
	 */
	@Override
	public RFIDResults SetFriendlyName(String friendlyName)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"SetFriendlyName");
		if (lockApi()) {
			RFIDResults result= RFIDResults.RFID_API_SUCCESS;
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
	/**
	 * Sends the friendly-name command with no name set. On success it copies the name from
	 * ASCIIHelper.response_readerFriendlyName when that is present.
	 */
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
	/**
	 * On success, copies ASCIIHelper.response_cradleStatus.cradleStatus into slot 0.
	 */
	@Override
	public RFIDResults GetCradleStatus(String[] outCradleStatus)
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
					outCradleStatus[0]=ASCIIHelper.response_cradleStatus.cradleStatus;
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
	/**
	 * Reads the current unique-report setting. Enable wins when both flags are set, and neither
	 * flag set leaves slot 0 unchanged.
	 */
	@Override
	public RFIDResults GetUniqueTagReport(int antennaID, UNIQUE_TAG_REPORT_SETTING[] outUniqueReport)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"GetUniqueTagReport");

		if (lockApi()) {
			RFIDResults result= RFIDResults.RFID_API_SUCCESS;
			logError(result,"");
			//GET CURRENT SETTING
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETUNIQUEREPORT, CONFIG_TYPE.CURRENT);
				Command_setuniquereport objUniqueReport=new Command_setuniquereport();
				String keyName = "setuniquereport";
				result= GetStatus(keyName, objUniqueReport);
				if (result== RFIDResults.RFID_API_SUCCESS)
				{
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

	/**
	 * Acts only when MODEL_NAME contains one particular model string: attribute 1664 is then
	 * written as type B, with "1" for barcode mode and "0" otherwise. For any other model, or
	 * before capabilities are known, it returns success without contacting the reader.
	 * SetAttribute takes the lock itself.
	 */
	@Override
	public RFIDResults SetTriggerMode(int antennaID, ENUM_TRIGGER_MODE triggerMode)
	{
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;

		if (ASCIIHelper.capabilities.containsKey("MODEL_NAME") && ASCIIHelper.capabilities.get("MODEL_NAME").contains("RFD8500")) {
			SetAttribute attribute = new SetAttribute();
			attribute.setAttnum(1664);
			attribute.setAtttype("B");
			if (triggerMode == ENUM_TRIGGER_MODE.BARCODE_MODE)
				attribute.setAttvalue("1");
			else
				attribute.setAttvalue("0");
			attribute.setOffset(0);
			result = SetAttribute(antennaID, attribute);
		}
		return result;
	}

	/**
	 * Enabling sends one command. Disabling also sends a purge, whose status then becomes the
	 * result.
	 */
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

	/**
	 * Adds to the local list only; nothing is sent until C1G2AccessSequence. The eleventh
	 * operation is refused with RFID_ACCESS_SEQUENCE_MAX_OP_EXCEEDED.
	 */
	@Override
	protected RFIDResults AddOperationToAccessSequence(int antennaID, TagAccess.Sequence.Operation theOperation) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "AddOperationToAccessSequence");
		if (lockApi()) {
			RFIDResults addOperationToAccsseqAPIResult = RFIDResults.RFID_API_SUCCESS;
			logError(addOperationToAccsseqAPIResult, "");
			try {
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

	/**
	 * Index -1 clears the whole list and other negative indexes do nothing. An index past the end
	 * throws inside the try and is reported as RFID_COMM_SEND_ERROR.
	 */
	@Override
	protected RFIDResults DeleteOperationFromAccessSequence(int antennaID, int operationIndex)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO, "DeleteOperationFromAccessSequence");
		if (lockApi()) {
			RFIDResults deleteOperationToAccsseqAPIResult = RFIDResults.RFID_API_SUCCESS;
			logError(deleteOperationToAccsseqAPIResult, "");
			try {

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

	/**
	 * Removes from the end so no element has to shift.
	 */
	private void clearSequenceOpList() {
		if(!operationList.isEmpty())
		{
			for(int i = operationList.size()-1; i >= 0; i--){
				operationList.remove(i);
			}
		}
	}

    //Set access tag prefilter
    private RFIDResults sendAccessFilter(String value, boolean prefilter) {
        // Writes access criteria matching one tag given as hex text; the synchronous access
        // helpers use this when no AccessFilter is given. With prefilter true, the same value is
        // matched against the TID bank from word 0 instead of the EPC bank. Only the first of the
        // four criteria slots is filled.
        ASCIIProcessor.LOGGER.log(Level.INFO, "sendAccessFilter");
        Param_Accesscriteria[] records = new Param_Accesscriteria[4];
        Param_Accesscriteria rec = new Param_Accesscriteria();
        rec.setfilter1data((byte[]) ASCIIUtil.ParseArrayFromString(value,
                "byteArray", "Hex"));
        int len = value.length();
        // The mask has one element per hex character of value, each set to 15, the digit F.
        byte[] mask = new byte[len];
        rec.setfilter1domatch(true);
        rec.setfilter1maskbank(ENUM_MEMORY_BANK.EPC);
        Arrays.fill(mask, (byte)Character.digit('F', 16));
        rec.setfilter1mask(mask);
        // Word offset 2 on the EPC bank, the same position as bit offset 32 in setAccessPrefilter;
        // the TID variant below starts at 0.
        rec.setfilter1maskstartpos((short) 2);

        if (prefilter) {
            rec.setfilter1maskbank(ENUM_MEMORY_BANK.TID);
            rec.setfilter1maskstartpos((short) 0);
        }

        // For example, a 24-character EPC gives 6 words.
        rec.setfilter1matchlength((short) (len / 4)); //match length in 16-bit words, 4 hex chars each

        Command_SetAccessCriteria cmd = new Command_SetAccessCriteria();

        records[0] = rec;
        cmd.AccessFilterRecord = records;
        // A send error is only logged; the status wait below still runs, and its result is
        // returned.
        try {
            sendCommand(cmd);
        } catch (IOException ex) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending SetAccessCriteria command (synchronous op's)", ex);
            ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
        }
        return GetStatus("SetAccessCriteria", null);
    }

    //Read TID memory bank
    private String ReadAccessTID(String readtag) {
        // Reads the TID bank of the tag whose EPC is readtag and returns the memory-bank text of
        // the result. Both write helpers check the return for null and fall back to the EPC.
        TagData tagData = new TagData();
        TagAccess tp = new TagAccess();
        TagAccess.ReadAccessParams rp = tp.new ReadAccessParams();
        AccessOperationParams ap = new AccessOperationParams();
        ap.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_READ;
        ap.m_ReadAccessParams = rp;
        rp.setCount(0);
        rp.setOffset(0);
        rp.setMemoryBank(MEMORY_BANK.MEMORY_BANK_TID);
        // Marked internal so that C1G2AccessRead uses a 1000 ms stop timeout and leaves the
        // replacement triggers in place for the write that follows; the write helpers clear the
        // flag.
        internalAccessOperation = true;
        // Reads count 0 from offset 0 on TID, with isAbortResponse true so a one-tag select record
        // is installed and removed around the read.
        C1G2AccessRead(1, readtag, ap,
                null, null, null, tagData, null, 0, false, null, true, false);
        return tagData.getMemoryBankData();

    }

    //Set access prefilter
    private RFIDResults setAccessPrefilter(String tag, boolean value, boolean prefilter) {
        // With value true, saves the reader's select records and query params, then installs a
        // single select record for tag plus a query on session S0 state B. With value false,
        // clears the records and writes the saved ones back. tag is matched on the EPC bank from
        // bit 32, or on the TID bank from bit 0 when prefilter is true.
        ASCIIProcessor.LOGGER.log(Level.INFO, "setAccessPrefilter");
        Param_SelectRecord tagslapm;
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        RFIDResults resultsError = RFIDResults.RFID_API_SUCCESS;
        RFIDResults resultsNew = RFIDResults.RFID_API_SUCCESS;

        if (value == false) {
            //restore the select records and query params saved before the access operation
            try {
                Command_SetSelectRecords cmdr = new Command_SetSelectRecords();
                cmdr.SelectRecord = new Param_SelectRecord[1];
                sendCommand(cmdr);
                // When no records were saved, none are written back and prefilterCheck is cleared.
                if (setAccessSelectRecords.SelectRecord != null) {
                    sendCommand(setAccessSelectRecords);
                } else {
                    prefilterCheck = false;
                }
                sendCommand(setAccessQueryParams);

                // Statuses are read in send order: the clear, then the saved records if sent, then
                // the query params. The first failure is returned.
                results = GetStatus("SetSelectRecords", null);
                if (results != RFIDResults.RFID_API_SUCCESS){
                    resultsError = results;
                }
            } catch (IOException ex) {
                ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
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
                // Both current-config requests go out before either reply is read, and the replies
                // fill the saved objects in the same order.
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
                resultsNew = GetStatus("SetQueryParams", setAccessQueryParams);
                if(resultsNew != RFIDResults.RFID_API_SUCCESS && resultsError == RFIDResults.RFID_API_SUCCESS)
                    resultsError = resultsNew;
                Command_SetSelectRecords cmdr = new Command_SetSelectRecords();
                cmdr.SelectRecord = new Param_SelectRecord[1];
                // If the query params could not be read, the method stops before touching the
                // reader's records.
                if (resultsNew != RFIDResults.RFID_API_SUCCESS) {
                    return resultsError;
                }
                tagslapm = new Param_SelectRecord();
                tagslapm.setMatchPattern((byte[]) ASCIIUtil.ParseArrayFromString(tag,
                        "byteArray", "HEX"));
                // The match length is 4 bits per hex character, so 24 characters give 96.
                tagslapm.setMatchLength((short) (tag.length() * 4));
                tagslapm.setMaskStartPos((short) 32);
                tagslapm.setMaskBank(ENUM_MEMORY_BANK.EPC);
                if (prefilter) {
                    tagslapm.setMaskStartPos((short) 0);
                    tagslapm.setMaskBank(ENUM_MEMORY_BANK.TID);
                }
                tagslapm.setTarget(ENUM_TARGET.SESSION_S0);

                // The action moves matching tags to B and the others to A on session S0, and the
                // query below targets state B on S0, so only the selected tag takes part.
                tagslapm.setAction(ENUM_ACTION.INV_B_NOT_INV_A_OR_DSRT_SL_NOT_ASRT_SL);
                Command_SetSelectRecords cmd = new Command_SetSelectRecords();
                cmd.SelectRecord = new Param_SelectRecord[1];
                cmd.SelectRecord[0] = tagslapm;
                sendCommand(cmdr);
                prefilterCheck = true;
                sendCommand(cmd);
                Command_SetQueryParams cmdqp = new Command_SetQueryParams();
                cmdqp.setQuerySession(ENUM_SESSION.SESSION_S0);
                cmdqp.setQueryTarget(ENUM_STATE.STATE_B);
                sendCommand(cmdqp);
                // Two SetSelectRecords statuses are read, one for the clear and one for the
                // record, and then the query status is returned.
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
        // Like the installing half of setAccessPrefilter, but without saving or changing query
        // params. It clears the records, then writes one record for tag, reading each status right
        // after its command, and returns the first failure. The write helpers call it after a
        // partial EPC write so the filter matches the tag's new EPC.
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
        // Writes access criteria from an AccessFilter: pattern A goes into filter 1 and pattern B
        // into filter 2. Offsets and lengths are converted from bits to 16-bit words, so bit
        // offset 32 becomes 2 and a 96-bit pattern becomes 6. The match pattern value then picks
        // match or no-match for each filter.
        ASCIIProcessor.LOGGER.log(Level.INFO, "sendAccessFilter");
        Param_Accesscriteria[] records = new Param_Accesscriteria[4];
        Param_Accesscriteria rec = new Param_Accesscriteria();

        if (tagAccessPattern.TagPatternA.getTagPattern() != null) {
            rec.setfilter1data((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(tagAccessPattern.TagPatternA.getTagPattern()));
            rec.setfilter1maskbank(MemoryMatch(tagAccessPattern.TagPatternA.getMemoryBank().toString()));
            rec.setfilter1mask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(tagAccessPattern.TagPatternA.getTagMask()));
            rec.setfilter1maskstartpos((short) (tagAccessPattern.TagPatternA.getBitOffset() / 16));
            rec.setfilter1matchlength((short) (tagAccessPattern.TagPatternA.getTagPatternBitCount() / 16));
        }

        if (tagAccessPattern.TagPatternB.getTagPattern() != null) {
            rec.setfilter2data((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(tagAccessPattern.TagPatternB.getTagPattern()));
            rec.setfilter2maskbank(MemoryMatch(tagAccessPattern.TagPatternB.getMemoryBank().toString()));
            rec.setfilter2mask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(tagAccessPattern.TagPatternB.getTagMask()));
            rec.setfilter2maskstartpos((short) (tagAccessPattern.TagPatternB.getBitOffset() / 16));
            rec.setfilter2matchlength((short) (tagAccessPattern.TagPatternB.getTagPatternBitCount() / 16));

            // Value 0 matches both filters. Value 1 sets filter 1 to no-match and filter 2 to
            // match; 2 sets neither to match; 3 sets filter 1 to match and filter 2 to no-match.
            // Value 4 sets only filter 1 to match.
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
            // With only pattern A present, filter 1 must match.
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
        // Maps the MEMORY_BANK constant name to the reader bank. Any other text gives null, and
        // callers then leave the bank unset.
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
        // Privilege slots 0 to 4 set the kill password, access password, EPC, TID and user banks.
        // Read-write maps to secured, perma-lock to never accessible, perma-unlock to permanently
        // accessible and unlock to accessible. A null slot or any other privilege leaves that
        // field unset.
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
        // With start false, saves the current triggers and, if that worked, sends an immediate
        // start trigger and a stop trigger with the given timeout. With start true, resends the
        // saved triggers. The two statuses are then read in send order and the first failure is
        // returned. The stop status is read whenever the start status is not a success, so it
        // cannot answer a later command.
        RFIDResults results = RFIDResults.RFID_API_SUCCESS;
        if (start == false) {
            results = storeOrignalTriggerSettings();
        }
        if (results == RFIDResults.RFID_API_SUCCESS) {
            sendStartTriggerCommand(start);
            sendStopTriggerCommand(start, status);
        }
        if (results == RFIDResults.RFID_API_SUCCESS) {
            results = GetStatus("SetStartTrigger", null);
        }
        if (results == RFIDResults.RFID_API_SUCCESS) {
            results = GetStatus("SetStopTrigger", null);
        } else {
            GetStatus("SetStopTrigger", null);
        }
        return results;
    }

    /**
     * Sends both current-config requests, then reads the replies into the static setStartTrigger
     * and setStopTrigger. Reading both even after a failure keeps later statuses in step.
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
     * With restore false, sends an immediate, non-repeating start trigger that ignores the
     * handheld trigger, and marks restoreTriggers. With restore true, resends the saved start
     * trigger. Send errors are only logged; the caller reads the status.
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
     * With restore false, sends a stop trigger that ends on the timeout or after one access, with
     * tag and inventory counts off. With restore true, resends the saved stop trigger. Like the
     * start variant, it marks restoreTriggers only when replacing.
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

    /**
     * Starts a new session. All queues and the static flags are reset, and the API lock is forced
     * free whoever held it; ReaderConnected then logs in with ties as the password.
     */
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
        unLockApi();
        return ReaderConnected(ties);
    }

    @Override
    public RFIDResults ConnectForCSP() {
        //Not supported
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Only releases the API lock; no command is sent.
     */
    @Override
    public void Disconnect() {
        unLockApi();
    }

    /**
     * Like Connect, empties the queues, but keeps capabilities, flags and prefilterCheck. After a
     * successful login it checks the region and returns RFID_READER_REGION_NOT_CONFIGURED when the
     * reader reports "NA".
     */
    @Override
    public RFIDResults ReConnect(String ties) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "ReConnect");
        responseEvent.clear();
        responseStatusMessages.clear();
        responseTagDataMessages.clear();
        wifiResponseMsgQueue.clear();

        ASCIIHelper.BatchModeRunning = false;

        RFIDResults result = ReaderConnected(ties);
        if (result == RFIDResults.RFID_API_SUCCESS) {
            if (!lockApi()) {
                result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
                logError(result, "LOCK_ACQUIRE_FAILURE in ReConnect");
                return result;
            }
            logError(RFIDResults.RFID_API_SUCCESS, "");
            try {
                this.sendCommand(COMMAND_TYPE.COMMAND_SETREGULATORY, CONFIG_TYPE.CURRENT);
                Command_SetRegulatory regulatorySet = new Command_SetRegulatory();
                result = GetStatus("SetRegulatory", regulatorySet);
                if (result == RFIDResults.RFID_API_SUCCESS) {
                    String region = regulatorySet.getregion();
                    // The login already succeeded at this point; only the region result changes
                    // what is returned.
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

    /**
     * Blocks until the next event type, then, under lockEventData, takes that event's fields from
     * responseEvent in the fixed order the producer put them, and stores them for GetEventData.
     * Types with no fields, such as start events, take nothing more. The return value is the
     * event's numeric value, or INVALID_NO_EVENT for start and stop events swallowed during an
     * internal access.
     */
    @Override
    protected int WaitForEventNotification() throws InterruptedException {
        ASCIIProcessor.LOGGER.log(Level.INFO, "WaitForEventNotification");
        int eventTypeVal = 0;
        try {
            RFID_EVENT_TYPE eventType = (RFID_EVENT_TYPE) responseEvent.take();
            synchronized (lockEventData) {
                if (eventType == RFID_EVENT_TYPE.HANDHELD_TRIGGER_EVENT) {
                    // A handheld trigger is followed by the trigger id (press gives 1, anything
                    // else 0) and then the trigger type (RFID 0, scan 1, dual 2). Any other type
                    // leaves HHeventType as it was.
                    Object triggerEvent = responseEvent.take();
                    if (triggerEvent == ENUM_TRIGGER_ID.TRIGGER_PRESS)
                        HHeventData = new Integer(1);
                    else
                        HHeventData = new Integer(0);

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
                    // Batch mode is followed by one Integer, where 1 means repeat trigger.
                    int event = (Integer) responseEvent.take();
                    if (event == 1)
                        BMeventData.setRepeatTrigger(true);
                    else
                        BMeventData.setRepeatTrigger(false);
                } else if (eventType == RFID_EVENT_TYPE.OPERATION_END_SUMMARY_EVENT) {
                    operation_end_summary = new OPERATION_END_SUMMARY();
                    // The summary fields come in the order rounds, tags, then time as a Long.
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
                    // The SSID is taken only if the queue is not empty at that moment.
                    if (!responseEvent.isEmpty())
                        wpa_event.setssid((String) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.TEMPERATURE_ALARM_EVENT) {
                    temperature_event = new TEMPERATURE_ALARM_DATA();
                    temperature_event.setCause((String) responseEvent.take());
                    temperature_event.setAmbientTemp((Integer) responseEvent.take());
                    temperature_event.setPATemp((Integer) responseEvent.take());
                } else if (eventType == RFID_EVENT_TYPE.INVENTORY_STOP_EVENT) {
                    // Wakes waitForStopEvent only while a synchronous access has replaced the
                    // triggers.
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
                    // firstStartEvent is used up by that one start event. Later start events and
                    // all stop events become INVALID_NO_EVENT, and the write helpers queue a
                    // single stop event when they finish.
                    if (firstStartEvent && (eventType == RFID_EVENT_TYPE.INVENTORY_START_EVENT)) {
                        firstStartEvent = false;
                    } else {
                        eventTypeVal = RFID_EVENT_TYPE.INVALID_NO_EVENT.getValue();
                        return eventTypeVal;
                    }
                }

            }

            eventTypeVal = eventType.getValue();
            ASCIIProcessor.LOGGER.log(Level.INFO, "eventType value : " + eventTypeVal);
            return eventTypeVal;
        } catch (InterruptedException e) {
            ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching eventtype");
            throw e;
        }
    }


    /**
     * Copies the stored data of one event type into the caller's event object and clears it, under
     * the same monitor as WaitForEventNotification. Returns success only when data for that type
     * was waiting. eventData must be the matching IEvents type, or the cast throws.
     */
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
                    // Every disconnection handed out is marked as reader-initiated.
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

    /**
     * Waits for the reply to one command and turns it into a result. A Response_Status whose
     * command name differs gets one more wait. A matching status maps OK and known error texts to
     * specific codes, and anything else to RFID_API_UNKNOWN_ERROR. A Command reply carries current
     * settings; when cmd is given and of the same type, its contents are copied into cmd through
     * ToString and FromString.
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
                // Only one more wait is made; if it times out, the command fails with
                // RFID_API_COMMAND_TIMEOUT.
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

            resultStatus = (Response_Status) status;
            // Command names are compared ignoring case and surrounding spaces. abort, Inventory
            // and Connect have replies of their own, while the other texts apply to any command.
            if (cmdname.equalsIgnoreCase(resultStatus.command.trim())) {
                if (resultStatus.Status.equalsIgnoreCase("OK")) {
                    return RFIDResults.RFID_API_SUCCESS;
                }
                // The abort's nothing-running reply gets its own code, which ReaderConnected
                // accepts as success.
                if (cmdname.equals("abort") && resultStatus.Status.equalsIgnoreCase("No Radio Operation in Progress")) {
                    logError(RFIDResults.RFID_NO_INVENTORY_IN_PROGRESS, resultStatus.Status);
                    return RFIDResults.RFID_NO_INVENTORY_IN_PROGRESS;
                }

                if (resultStatus.Status.equalsIgnoreCase("Command Not Allowed- Region Not Set")) {
                    logError(RFIDResults.RFID_READER_REGION_NOT_CONFIGURED, resultStatus.Status);
                    return RFIDResults.RFID_READER_REGION_NOT_CONFIGURED;
                }
                // A batch-mode start is returned as RFID_BATCHMODE_IN_PROGRESS rather than as a
                // generic failure.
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
            // The disconnect marker queued by NotificationsFromTransport never matches a command
            // name, so it is recognised here, after the name check.
            if (resultStatus.Status.equalsIgnoreCase("READER_DISCONNECTION")) {
                ASCIIProcessor.LOGGER.log(Level.WARNING, "GetStatus " + cmdname + " RFID_COMM_NO_CONNECTION ");
                logError(RFIDResults.RFID_COMM_NO_CONNECTION, "Reader disconnected");
                return RFIDResults.RFID_COMM_NO_CONNECTION;
            }

        }
        else if(status instanceof Command == true)
        {
            if(cmd != null)
            {
                if(cmd.getCommandType() == ((Command) status).getCommandType())
                {
                    // A SetSelectRecords reply with no records is not copied, leaving
                    // cmd.SelectRecord null, which the callers read as no records.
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
                    responseStatusMessages.clear();
                    return RFIDResults.RFID_API_UNKNOWN_ERROR;
                }
            }

            return RFIDResults.RFID_API_SUCCESS;
        }

        if (status instanceof Response_Status == true) {
            ASCIIProcessor.LOGGER.log(Level.INFO, "RFID_API_UNKNOWN_ERROR " + cmdname + " res " + ((Response_Status) status).Status+" size "+responseStatusMessages.size());
        }
        // Anything else, including a status for another command after the second wait, empties the
        // queue so stale replies cannot answer later commands.
        logError(RFIDResults.RFID_API_UNKNOWN_ERROR, "Unknown error");
        ASCIIProcessor.LOGGER.log(Level.WARNING, "GetStatus " + cmdname + " RFID_API_UNKNOWN_ERROR " + cmd);
        responseStatusMessages.clear();
        return RFIDResults.RFID_API_UNKNOWN_ERROR;
    }

    /**
     * Sends a reset and returns its status without taking the API lock.
     */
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
     * Records the outcome of the current call for GetLastErrorInfo. Most operations first call it
     * with success and an empty message, so an error from an earlier call is not reported for this
     * one.
     */
    private void logError(RFIDResults appStatusCode, String vendorMessage) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "logError " + appStatusCode + " " + vendorMessage);
        errorInfo = new ERROR_INFO();
        Calendar.getInstance().setTimeInMillis(System.currentTimeMillis());
        errorInfo.errorTimeStamp = new SYSTEMTIME((short) 1, (short) 2, (short) 5, (short) 7, (short) 10, (short) 12, (short) 13, (short) 14);
        errorInfo.enumRfidStatusCode = appStatusCode.getValue();
        errorInfo.rfidStatusCode = appStatusCode;
        errorInfo.statusDesc = appStatusCode.toString();
        errorInfo.vendorMessage = vendorMessage;
    }

    /**
     * No parsing happens here; returns the unsupported code as an Object.
     */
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

    /**
     * On connection.failed or disconnected, queues a DISCONNECTION_EVENT with data as its reader
     * name for WaitForEventNotification. It also queues a Response_Status marker, so a GetStatus
     * in progress receives a reply. Other keys are ignored.
     */
    @Override
    public void NotificationsFromTransport(String key, String data) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "NotificationsFromTransport: ", key + " " + data);
        switch (key) {
            case "connection.failed":
            case "disconnected":
                try {
                    if (responseEvent != null) {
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

    /**
     * Turns a command object into its protocol text through ASCIIProcessor, and logs it.
     */
    private String SerializeData(Command data) {
        String strcmd = ASCIIProcessor.getCommandString(data);
        ASCIIProcessor.LOGGER.log(Level.INFO, "SerializeData result : " + strcmd);
        return strcmd;
    }

    /**
     * Builds the request text that asks for one command's current configuration.
     */
    private String SerializeData(COMMAND_TYPE cmdtype, CONFIG_TYPE configtype) {
        String strcmd = ASCIIProcessor.getCommandConfig(cmdtype, configtype);
        ASCIIProcessor.LOGGER.log(Level.INFO, "SerializeData result : " + strcmd);
        return strcmd;
    }

    /**
     * Synchronized so two commands are never written at once. A send error is logged and rethrown
     * to the caller.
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

    /**
     * Writes raw text; SetReaderLog uses it for the shell line.
     */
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

    /**
     * Logs in and prepares the session. It sends Connect with the optional password, pauses 200 ms
     * except on one device model, and then, unless the reader is in batch mode, sends an abort
     * (where RFID_NO_INVENTORY_IN_PROGRESS counts as success). Finally it sends a ProtocolConfig
     * that turns echo off and the batch, start, stop and battery notifications on, while
     * operation-end summaries stay off. Batch mode returns RFID_BATCHMODE_IN_PROGRESS.
     */
    private RFIDResults ReaderConnected(String password) {
        ASCIIProcessor.LOGGER.log(Level.INFO, "ReaderConnected");
        RFIDResults result = RFIDResults.RFID_API_SUCCESS;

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
            // Build.MODEL is the Android device's model string; one model skips the pause.
            if (!Build.MODEL.equals("MC33")){
                try {
                    int i = 200;
                    Thread.sleep(i);
                } catch (InterruptedException e) {
                    ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in connect", e);
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }
            }
            if (!ASCIIHelper.BatchModeRunning)
            {
                Command_abort cmd = new Command_abort();
                sendCommand(cmd);
                result = GetStatus("abort", null);
                if (result != RFIDResults.RFID_API_SUCCESS && result != RFIDResults.RFID_NO_INVENTORY_IN_PROGRESS) {
                    return result;
                }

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
            unLockApi();
            ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in processing reader connect", e);
            return RFIDResults.RFID_COMM_SEND_ERROR;
        } finally {
            unLockApi();
        }
    }

    /**
     * Takes the next reply from responseStatusMessages, whatever command it belongs to. It waits 2
     * s, or 15 s for ChangeConfig, and returns null on timeout or interruption, which GetStatus
     * reports as RFID_API_COMMAND_TIMEOUT.
     */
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
            return responseStatusMessages.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
        return null;
    }

    /**
     * Copies one reply into dest. For a tag report it copies the EPC and every field present,
     * parsing numbers from text. When the report carries access operations, it also copies the
     * status and data of the operation at responseIndex. A proximity reply only sets the location
     * distance, and other message types change nothing.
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
            // PC is hex text, so "3000" gives 12288.
            if (token != null)
                dest.m_PC = Integer.parseInt(token, 16);
            // The antenna ID is always set to 1.
            dest.m_AntennaID = 1;

            // exists true leaves the seen times unset; callers pass their isAscii, flush or
            // pending flag here.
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
                    // An operation without a status is reported as ACCESS_CAUSE_UNKNOWN_ERROR.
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
            // The distance is the proximity percentage parsed as a short.
            dest.m_bContainsLocationInfo = true;
            dest.LocationInfo = new LocationInfo();
            dest.LocationInfo.m_RelativeDistance = Short.parseShort(((Response_TagProximityPercent) src).Proximitypercent);
        }

    }

    /**
     * Sets both waits from one value; for example, 3000 gives a 3000 ms reader stop timeout and a
     * 3500 ms local wait for the stop event.
     */
    @Override
    public RFIDResults SetAccessOperationWaitTimeout(int AntennaID, int timeout) {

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

	/**
	 * Synchronous read. With no AccessFilter and a non-empty EPC, it writes criteria for that EPC,
	 * optionally installs a one-tag select record, and replaces the triggers so the reader stops
	 * after one access or the timeout. It then sends the read, waits for the stop event and scans
	 * the read replies for the tag. With an AccessFilter, only the command status is returned.
	 */
	private RFIDResults C1G2AccessRead(int antennaID, String EPC, AccessOperationParams accessOperationParams,
									   AccessFilter accessFilter, AntennaInfo antennaInfo,
									   TriggerInfo tagTriggerInfo, TagData tagData,
									   TAG_DATA tagDataC, int bankSize,
									   boolean asciiMode, RFIDResults res, boolean isAbortResponse,
									   boolean isRetryRequired) {

		if (accessFilter == null && !EPC.isEmpty()) {
			res = sendAccessFilter(EPC, false);
			if (res == RFIDResults.RFID_API_SUCCESS) {
				if (isAbortResponse) {
					res = setAccessPrefilter(EPC, true, false);
				}
				if (res == RFIDResults.RFID_API_SUCCESS) {
					// Internal TID reads use a 1000 ms stop timeout instead of accessTimeout.
					if (internalAccessOperation == false)
						res = sendStartStopTriggerCommand(false,accessTimeout);
					else
						res = sendStartStopTriggerCommand(false,1000);

					// The wait flag is set only after the filter and triggers are in place.
					syncReadWait = true;
				}
			}
		}
		if (res == RFIDResults.RFID_API_SUCCESS) {
			Command_Read readCommand = new Command_Read();
			Param_AccessConfig param_accessConfig = null;
			TagAccess.ReadAccessParams readAccessParams = accessOperationParams.m_ReadAccessParams;
			if (readAccessParams != null) {
				ENUM_MEMORY_BANK bank = MemoryMatch(readAccessParams.getMemoryBank().toString());
				if (bank != null) {
					readCommand.setBank(bank);
				}
				readCommand.setLength((short) (accessOperationParams.m_ReadAccessParams.getCount()));
				readCommand.setOffset((short) (accessOperationParams.m_ReadAccessParams.getOffset()));
				readCommand.setPassword(accessOperationParams.m_ReadAccessParams.getAccessPassword());
				// Criteria index 1 points the command at the criteria written by sendAccessFilter.
				if (accessFilter != null || !EPC.isEmpty()) {
					readCommand.setCriteriaIndex((short) 1);
				}
				RFIDResults readStatus;
				// Emptied just before sending so only replies to this read are scanned.
				singleAccesstagdataQ.clear();
				try {
						param_accessConfig= new Param_AccessConfig();
						if(prefilterCheck){
						param_accessConfig.setDoSelect(true);
						}else
						param_accessConfig.setDoSelect(false);
						readCommand.AccessConfig=param_accessConfig;
						sendCommand(readCommand);
				} catch (IOException ex) {
					// A failed send is only logged; the status wait below then decides the result.
					syncReadWait = false;
					ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending read command", ex);
					ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
				}

				readStatus = GetStatus("Read", null);
				if (readStatus != RFIDResults.RFID_API_SUCCESS) {
					syncReadWait = false;
				}
				if (readStatus == RFIDResults.RFID_API_SUCCESS) {
					if (accessFilter == null && !EPC.isEmpty()) {
						long startTime = System.currentTimeMillis();
						// Returns when the stop event arrives or after SINGLE_ACCESS_TIMEOUT, and
						// the replies already queued are then scanned.
						waitForStopEvent();

						boolean matchFound = false;
						while (!singleAccesstagdataQ.isEmpty()) {
							try {

								ResponseMsg responseMsg = singleAccesstagdataQ.take();
								ConvertTagDataToAPIType((ResponseMsg) responseMsg, tagData, 0, asciiMode);
								tagData.m_nMemoryBankDataOffset = accessOperationParams.m_ReadAccessParams.getOffset();
							} catch (InterruptedException ex) {
								ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching read response data", ex);
								ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
							}
							// IDs match when one is a prefix of the other, ignoring case:
							// requested "1234" matches reported "123400AB", and requested
							// "123400AB" matches reported "1234". The scan stops at the first
							// match; with none, the read fails with TIME OUT.
							if (tagData.getTagID().length() > EPC.length()) {
								if (tagData.getTagID().equalsIgnoreCase(EPC) ||
										tagData.getTagID().substring(0, EPC.length()).equalsIgnoreCase(EPC)) {
									matchFound = true;
								} else {
									matchFound = false;

								}
							} else {
								if (tagData.getTagID().equalsIgnoreCase(EPC) ||
										EPC.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID())) {
									matchFound = true;

								} else {
									matchFound = false;

								}
							}
							if (matchFound == true) {
								break;
							}
						}
						if (matchFound == false) {
							res = RFIDResults.RFID_ACCESS_TAG_READ_FAILED;
							String strErrorDesc = "TIME OUT";
							logError(res, strErrorDesc);
							syncReadWait = false;
						} else {
							syncReadWait = false;
							res = RFIDResults.RFID_API_SUCCESS;
						}

					} else {
						res = readStatus;
					}
				} else {
					res = readStatus;
				}
				// Triggers are restored and the select record removed on every path that sent the
				// read.
				RestoreTriggers();
				if (isAbortResponse) {
					setAccessPrefilter(EPC, false, false);
				}
			}
		}
		ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessRead result : " + res);

		return res;
	}

	/**
	 * Puts the saved triggers back unless an internal access is running; in that case the outer
	 * operation restores them later.
	 */
	private void RestoreTriggers()
	{
		if (restoreTriggers && !internalAccessOperation)
		{
			sendStartStopTriggerCommand(true,accessTimeout);
			restoreTriggers = false;
		}
	}

	/**
	 * Waits on stopEventAccess until WaitForEventNotification sets the flag or
	 * SINGLE_ACCESS_TIMEOUT passes. The loop re-checks both, so a spurious wake-up or an interrupt
	 * does not end the wait early.
	 */
	private void waitForStopEvent() {
		stopEventAccessWait = null;
		long startTime = System.currentTimeMillis();
		synchronized (stopEventAccess) {
			while ((stopEventAccessWait == null) && (((System.currentTimeMillis() - startTime) < SINGLE_ACCESS_TIMEOUT))) {
				try {

					stopEventAccess.wait(SINGLE_ACCESS_TIMEOUT);
				} catch (InterruptedException ex) {
					ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
				}
			}
		}
	}

	/**
	 * Sleeps for msec milliseconds; an interrupt ends the sleep early and is only logged.
	 */
	private void waitSleep(int msec) {
		try {
			Thread.sleep(msec);
		} catch (InterruptedException ex) {
			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
		}
	}

	/**
	 * Synchronous write with optional retries. With no AccessFilter and a non-empty EPC, it
	 * filters on the tag (on its TID when retries on the EPC bank are asked for), replaces the
	 * triggers, and after each attempt waits for the stop event and checks the words written. A
	 * partial write advances the offset and data, so the next attempt writes only the rest. When
	 * writing EPC, the filter is rebuilt so it still matches the tag's partly new EPC.
	 */
	private RFIDResults C1G2AccessWrite(int antennaID, String EPC, AccessOperationParams accessOperationParams,
										AccessFilter accessFilter, AntennaInfo antennaInfo,
										TriggerInfo deviceTriggerInfo, TagData tagData,
										TAG_DATA tagDataC, int bankSize,
										boolean asciiMode, RFIDResults res, boolean isAbortResponse, boolean isRetryRequired) {

		String WriteEpcString = EPC;
		boolean usePrefilterRetriesDuringWrite = false;
		if (accessFilter == null && !EPC.isEmpty()) {
			syncWriteWait = false;
			// Writing EPC changes the ID the filter matches, so when retries are needed the tag is
			// filtered by TID instead, read first by ReadAccessTID. If that gives null, the EPC is
			// kept.
			if ((accessOperationParams.m_WriteAccessParams.getMemoryBank() == MEMORY_BANK.MEMORY_BANK_EPC) &&
					isAbortResponse && isRetryRequired) {
				WriteEpcString = ReadAccessTID(EPC);
				if (WriteEpcString != null)
					usePrefilterRetriesDuringWrite = true;
				else
					WriteEpcString = EPC;
			}
			res = sendAccessFilter(WriteEpcString, usePrefilterRetriesDuringWrite);
			if (res == RFIDResults.RFID_API_SUCCESS) {
				if (isAbortResponse) {
					res = setAccessPrefilter(WriteEpcString, true, usePrefilterRetriesDuringWrite);
				}
				if (res == RFIDResults.RFID_API_SUCCESS) {
					// After a TID read the start trigger is already replaced, so only the stop
					// trigger is sent.
					if (!internalAccessOperation)
						res = sendStartStopTriggerCommand(false,accessTimeout);
					else {
						sendStopTriggerCommand(false,accessTimeout);
						res = GetStatus("SetStopTrigger", null);
					}
				}
				syncWriteWait = true;
				internalAccessOperation = false;
			}
		}
		if (res == RFIDResults.RFID_API_SUCCESS) {
			Command_Write writeCommand = new Command_Write();
			ENUM_MEMORY_BANK bank = MemoryMatch(accessOperationParams.m_WriteAccessParams.getMemoryBank().toString());
			if (bank != null) {
				writeCommand.setBank(bank);
			}
			TagAccess.WriteAccessParams writeAccessParams = accessOperationParams.m_WriteAccessParams;
			if (writeAccessParams != null) {
				int offset = writeAccessParams.getOffset();
				String strWriteData = accessOperationParams.m_WriteAccessParams.getStringWriteData();
				int wlen = accessOperationParams.m_WriteAccessParams.getWriteDataLength();
				res = RFIDResults.RFID_API_UNKNOWN_ERROR;
				boolean writeResponseReceived = false;
				int writeRetries = accessOperationParams.m_WriteAccessParams.getWriteRetries();
				// retries are only used while waiting for a synchronous write response
				if (!syncWriteWait)
					writeRetries = 1;
				// With retries, the start and stop events of intermediate attempts are swallowed
				// by WaitForEventNotification.
				if (writeRetries > 1) {
					internalAccessOperation = true;
					firstStartEvent = true;
				}
				boolean useParam1ForWriteRetries = false;
				boolean usingParam1ForWriteRetries = false;
				boolean param1RetriesExecuted = false;
				// An EPC-bank write with a select record but no TID filtering: after a partial
				// write, the filter is rebuilt from the new EPC instead.
				if ((accessOperationParams.m_WriteAccessParams.getMemoryBank() == MEMORY_BANK.MEMORY_BANK_EPC) &&
						isAbortResponse && !isRetryRequired) {
					useParam1ForWriteRetries = true;
				}
				int strOffset = 0, temp;
				for (int index = 0; index < writeRetries; index++) {
					if (res == RFIDResults.RFID_API_SUCCESS) {
						break;
					} else {
						ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite retry " + index + ", tagId = " + EPC + ", accessTimeout = " + accessTimeout);
					}
					// Each attempt sends the data from strOffset on, at 4 hex characters per word.
					String strWriteDataTemp = strWriteData.substring(strOffset);
					byte[] WriteData = (byte[]) ASCIIUtil.ParseArrayFromString(strWriteDataTemp, "byteArray", "HEX");
					writeCommand.setData(WriteData);
					writeCommand.setOffset((short) (offset));
					writeCommand.setPassword(accessOperationParams.m_WriteAccessParams.getAccessPassword());
					if (accessFilter != null || !EPC.isEmpty()) {
						writeCommand.setCriteriaIndex((short) 1);
					}
					RFIDResults writeCmdExecuteStatus;
					singleAccessResponseMsg.clear();
					try {
						Param_AccessConfig param_accessConfig= new Param_AccessConfig();
						if(prefilterCheck) {
							param_accessConfig.setDoSelect(true);
						}else param_accessConfig.setDoSelect(false);
						writeCommand.AccessConfig=param_accessConfig;
						sendCommand(writeCommand);
					} catch (IOException ex) {
						syncWriteWait = false;
						ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending write command", ex);
						ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
					}
					writeCmdExecuteStatus = GetStatus("Write", null);
					res = writeCmdExecuteStatus;
					if (writeCmdExecuteStatus != RFIDResults.RFID_API_SUCCESS) {
						syncWriteWait = false;
					}

					if (writeCmdExecuteStatus == RFIDResults.RFID_API_SUCCESS) {
						if (accessFilter == null && !EPC.isEmpty()) {
							long startTime = System.currentTimeMillis();
							waitForStopEvent();
							// No reply before the wait ended counts as a failed write for this
							// attempt.
							if (singleAccessResponseMsg.isEmpty()) {
								res = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
								String strErrorDesc = "TIME OUT";
								logError(res, strErrorDesc);
							}
							if (res == RFIDResults.RFID_API_SUCCESS) {
								writeResponseReceived = false;
								while (!singleAccessResponseMsg.isEmpty()) {
									try {
										ResponseMsg responseMsg = singleAccessResponseMsg.take();
										ConvertTagDataToAPIType((ResponseMsg) responseMsg, tagData, 0, asciiMode);
										tagData.m_nMemoryBankDataOffset = accessOperationParams.m_WriteAccessParams.getOffset();
									} catch (InterruptedException ex) {
										ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching write response data", ex);
										ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
									}
									if (tagData.getTagID().length() > EPC.length()) {
										if (tagData.getTagID().equalsIgnoreCase(EPC) ||
												tagData.getTagID().substring(0, EPC.length()).equalsIgnoreCase(EPC)) {
											writeResponseReceived = true;
										} else {
											writeResponseReceived = false;

										}
									} else {
										if (tagData.getTagID().equalsIgnoreCase(EPC) ||
												EPC.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID())) {
											writeResponseReceived = true;

										} else {
											writeResponseReceived = false;

										}
									}
									if (writeResponseReceived == true) {
										Boolean tagFoundResponse = false;
										// Checks the prefix in whichever direction the lengths
										// allow, as the match above does.
										if (EPC.length() >= tagData.getTagID().length()) {
											tagFoundResponse =
													EPC.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID());
										} else
											tagFoundResponse =
													tagData.getTagID().substring(0, EPC.length()).equalsIgnoreCase(EPC);

										// Success needs all remaining words written, the right
										// tag, and an ACCESS_SUCCESS status.
										if (tagData.m_nNumWordsWritten == wlen &&
												(tagData.m_sTagID.equalsIgnoreCase(EPC) ||
														tagFoundResponse) &&
												(tagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS))) {
											res = RFIDResults.RFID_API_SUCCESS;

										} else {
											if (tagData.m_eOpStatus != null) {
												logError(RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED, tagData.m_eOpStatus.toString().replaceAll("_", " ").toLowerCase());
											}
											res = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;


										}

										if (res == RFIDResults.RFID_API_SUCCESS) {
											break;
										}
									} else {
										ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite tag ID mismatch : " + tagData.getTagID() + " " + EPC);
										res = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
										String strErrorDesc = "TIME OUT";
										logError(res, strErrorDesc);
									}
								}
								if (res != RFIDResults.RFID_API_SUCCESS) {
									// Advances past the words written. For example, with data
									// "AAAABBBBCCCC" and one word written, offset grows by 1 and
									// the next attempt sends "BBBBCCCC".
									if (writeRetries >= 1) {
										temp = tagData.m_nNumWordsWritten;
										offset += temp;
										strOffset += temp * 4;
										ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite EPC update, isEpcTag = " + useParam1ForWriteRetries + ", tagId = " + tagData.getTagID());
										// The filter becomes the data written so far plus the rest
										// of the old EPC; for example, old "1111222233334444" with
										// "AAAA" written gives "AAAA222233334444". The first time
										// this happens, one extra attempt is allowed.
										if (useParam1ForWriteRetries) {
											if (!usingParam1ForWriteRetries) {
												usingParam1ForWriteRetries = true;
												writeRetries++;
											}
											WriteEpcString = strWriteData.substring(0, strOffset);
											if (strOffset < EPC.length()) {
												WriteEpcString = WriteEpcString + EPC.substring(strOffset, EPC.length());
											}
											EPC = WriteEpcString;
											sendAccessFilter(EPC, false);
											setAccessPrefilterRetry(EPC, false);
										}
									}
								}
								// The words still to write, used by the next attempt's success
								// check.
								if (writeRetries >= 1)
									wlen -= tagData.m_nNumWordsWritten;
							} else {
								if (res == RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED) {
									ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite +1 Mode , p1RetriesEnable = " + usingParam1ForWriteRetries + ", tagID = " + EPC + ", p1RetriesExecuted = " + param1RetriesExecuted);
									// In rebuilt-filter mode, a silent attempt is treated as
									// having written one more word, once: offset, data and filter
									// advance by one word, and another attempt is added.
									if (usingParam1ForWriteRetries && useParam1ForWriteRetries && !param1RetriesExecuted) {
										++offset;
										strOffset += 4;
										WriteEpcString = strWriteData.substring(0, strOffset);
										if (strOffset < EPC.length()) {
											WriteEpcString = WriteEpcString + EPC.substring(strOffset, EPC.length());
										}
										EPC = WriteEpcString;
										sendAccessFilter(EPC, false);
										setAccessPrefilterRetry(EPC, false);
										writeRetries++;

										if (writeRetries >= 1)
											wlen -= 1;
										param1RetriesExecuted = true;
									}
								}
								writeResponseReceived = false;
							}
						}
					}
				}
				// Ends the internal-event mode and queues the INVENTORY_STOP_EVENT that was
				// swallowed, so the caller still sees one stop.
				if (accessFilter == null && !EPC.isEmpty()) {
					if (internalAccessOperation == true) {
						internalAccessOperation = false;
						firstStartEvent = false;
						try {
							responseEvent.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
						} catch (InterruptedException ex) {
							ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
						}
					}
					RestoreTriggers();
					if (isAbortResponse) {
						setAccessPrefilter(EPC, false, false);
					}
					// No matching reply in the last attempt fails the write, whatever the command
					// status said.
					if (writeResponseReceived == false) {
						ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite !writeResponseReceived : " + res);
						res = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
					}

				}
			}
		}
		syncWriteWait = false;
		ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite result : " + res);
		return res;
	}

	/**
	 * Synchronous lock with the same filter and trigger handling as the read. Privileges are set
	 * by LockMatch. Success needs a reply for the tag whose first operation status is "ok"; other
	 * replies log their status as the error.
	 */
	private RFIDResults C1G2AccessLock(int antennaID, String EPC, AccessOperationParams accessOperationParams,
									   AccessFilter accessFilter, AntennaInfo antennaInfo,
									   TriggerInfo tagTriggerInfo, TagData tagData,
									   TAG_DATA tagDataC, int bankSize,
									   boolean asciiMode, RFIDResults res, boolean isAbortResponse, boolean isRetryRequired) {

		if (accessFilter == null && !EPC.isEmpty()) {
			res = sendAccessFilter(EPC, false);
			if (res == RFIDResults.RFID_API_SUCCESS) {
				if (isAbortResponse) {
					res = setAccessPrefilter(EPC, true, false);
				}
			}
			if (res == RFIDResults.RFID_API_SUCCESS) {
				res = sendStartStopTriggerCommand(false,accessTimeout);
			}
			syncLockWait = true;
		}
		if (res == RFIDResults.RFID_API_SUCCESS) {
			Command_Lock lockCommand = new Command_Lock();
			TagAccess.LockAccessParams lockAccessParams = accessOperationParams.m_LockAccessParams;
			if (lockAccessParams != null) {
				lockCommand.setPassword(accessOperationParams.m_LockAccessParams.getAccessPassword());
				if (accessFilter != null || !EPC.isEmpty()) {
					lockCommand.setCriteriaIndex((short) 1);
				}
				LockMatch(lockCommand, accessOperationParams.m_LockAccessParams);
				RFIDResults lockStatus;
				singleAccessResponseMsg.clear();
				try {

					Param_AccessConfig param_accessConfig= new Param_AccessConfig();
						if(prefilterCheck) {
						param_accessConfig.setDoSelect(true);
					}else
						param_accessConfig.setDoSelect(false);

					lockCommand.AccessConfig=param_accessConfig;
					sendCommand(lockCommand);
				} catch (IOException ex) {
					syncLockWait = false;
					ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending lock command", ex);
					ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
				}
				lockStatus = GetStatus("Lock", null);
				Response_TagData lockResponseMsg = null;
				if (lockStatus != RFIDResults.RFID_API_SUCCESS) {
					syncLockWait = false;
				}
				if (lockStatus == RFIDResults.RFID_API_SUCCESS) {
					if (accessFilter == null && !EPC.isEmpty()) {
						long startTime = System.currentTimeMillis();
						waitForStopEvent();
						if (singleAccessResponseMsg.isEmpty()) {
							res = RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED;
							String strErrorDesc = "TIME OUT";
							logError(res, strErrorDesc);
						}
						while (!singleAccessResponseMsg.isEmpty()) {
							try {
								lockResponseMsg = (Response_TagData) (singleAccessResponseMsg.take());
							} catch (InterruptedException ex) {
								ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching lock response data", ex);
								ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
							}
							// The reported EPC must equal the requested one or start with it.
							if ((lockResponseMsg.EPCId.equalsIgnoreCase(EPC) ||
									lockResponseMsg.EPCId.substring(0, EPC.length()).equalsIgnoreCase(EPC)) &&
									lockResponseMsg.tagAcessOprations[0].operationStatus.equalsIgnoreCase("ok")) {
								res = RFIDResults.RFID_API_SUCCESS;
							} else {
								res = RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED;
								String strErrorDesc = lockResponseMsg.tagAcessOprations[0].operationStatus;
								logError(res, strErrorDesc);
							}
							if (res == RFIDResults.RFID_API_SUCCESS) {
								break;
							}
						}
					} else {
						res = lockStatus;
					}
				} else {
					res = lockStatus;
				}
				RestoreTriggers();
				if (isAbortResponse) {
					setAccessPrefilter(EPC, false, false);
				}

			}
		}
		syncLockWait = false;
		ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessLock result : " + res);
		return res;
	}

	/**
	 * Synchronous kill following the lock pattern: filter on tagID, replace the triggers, send the
	 * kill with its password, wait for the stop event, and accept only a reply for the tag with
	 * status "ok". antennaSense controls the one-tag select record.
	 */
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
					while(true)
					{
						if(singleAccessResponseMsg.isEmpty())break;

						try {
							tagData = (Response_TagData) singleAccessResponseMsg.take();
						} catch (InterruptedException e) {
							ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching killwait response data", e);
							ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
						}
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

        syncKillWait = false;

        // Log Kill Access result
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessKill result : " + result);

        return result;
	}

    /**
     * Synchronous block erase with the same filter and trigger setup. Success needs a reply for
     * the tag reporting exactly the requested word count with ACCESS_SUCCESS. Triggers and the
     * select record are restored only on the path that filtered on tagID.
     */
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
                ENUM_MEMORY_BANK enumMemoryBank = MemoryMatch(accessParamBlockErase.getMemoryBank().toString());
                if(enumMemoryBank != null){
                    commandBlockErase.setBank(enumMemoryBank);
                }
                commandBlockErase.setPassword(accessOperationParams.m_BlockEraseAccessParams.getAccessPassword());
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
                            if(opTagData.getTagID().equalsIgnoreCase(tagID) ||
                                    opTagData.getTagID().substring(0,tagID.length()).equalsIgnoreCase(tagID)) {
                                // The number of words reported must equal the requested count.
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
                                tagResponseReceived = true;
                                if(result == RFIDResults.RFID_API_SUCCESS)
                                {
                                    break;
                                }
                            }
                        }
                        // No reply for the tag at all is reported as a timeout.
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
        syncBlockEraseWait = false;
        // Log Block erase Access result
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessBlockErase result : " + result);
        return result;
    }

    /**
     * Synchronous block write with retries, like C1G2AccessWrite but without rebuilding the
     * filter. It may filter on TID when useTIDAsFilter is set. After each partial attempt it
     * advances start and data and reduces the words still to write.
     */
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
            syncBlockWriteWait =false;
			// TID filtering needs the EPC bank, a select record and useTIDAsFilter; if the TID
			// read gives null, the EPC is used.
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
				result= RFIDResults.RFID_API_UNKNOWN_ERROR;
				retries = p.getWriteRetries();
				if(!syncBlockWriteWait)
				{
					retries =1;
				}
				if(retries > 1)
				{
					internalAccessOperation = true;
					firstStartEvent = true;
				}
				// character offset into the hex write data
				int offset=0;
				// Stops at the first successful attempt.
				for(int i=0;i<retries && result != RFIDResults.RFID_API_SUCCESS;i++){
					ASCIIProcessor.LOGGER.log(Level.INFO, "ProtocolASCII: C1G2AccessBlockWrite "+i);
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
							// Advances past the words written; for example, with 6 words asked and
							// 2 written, offset moves 8 characters and start moves 2 words,
							// leaving 4 words.
							if(result!= RFIDResults.RFID_API_SUCCESS && retries>1){
								offset = offset + opTagData.m_nNumWordsWritten * 4;
								start = start + opTagData.m_nNumWordsWritten;
							}
							// m_nNumWordsWritten is rewritten as the running total, so attempts
							// writing 2 and then 4 words report 2 and then 6.
							if(retries>1){
								wordsToWrite = wordsToWrite - opTagData.m_nNumWordsWritten;
								opTagData.m_nNumWordsWritten = wordsToWriteOrg - wordsToWrite;//actual words written till the retry
							}
						}
					}
				}
				// State is restored only for the filtered path, as in C1G2AccessWrite.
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
					if (!tagResponseReceived) {
						result = RFIDResults.RFID_ACCESS_TAG_BLOCK_WRITE_FAILED;
						logError(result, "TIME OUT");
					}
				}

			}
		}
        syncBlockWriteWait = false;
		// Log Block Write Access result
		ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessBlockWrite result : " + result);

		return result;
	}



    /**
     * Synchronous block permalock. The mask, block pointer and range are sent with the lock flag;
     * then, on the filtered path, the replies are scanned for the tag with ACCESS_SUCCESS. cmdFlag
     * controls the one-tag select record.
     */
    private RFIDResults C1G2AccessBlockPermalock(int antennaId, String tagID, AccessOperationParams accessParams, AccessFilter accessFilterParams, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA apiTagData, int retryCount, boolean isStartTriggerConfigured, RFIDResults result, boolean cmdFlag, boolean isClientSideFilterConfigured)
    {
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
            syncBlockPermaLockWait = true;
        }

        if(result == RFIDResults.RFID_API_SUCCESS)
        {
            {
                Command_BlockPermaLock cmdBlockPermaLock = new Command_BlockPermaLock();

                if (accessParams.m_BlockPermalockAccessParams != null) {
                    cmdBlockPermaLock.setDoLock(accessParams.m_BlockPermalockAccessParams.getReadLock());

                    ENUM_MEMORY_BANK enumMemoryBank = MemoryMatch(accessParams.m_BlockPermalockAccessParams.getMemoryBank().toString());
                    if (enumMemoryBank != null) {
                        cmdBlockPermaLock.setBank(enumMemoryBank);
                    }

                    cmdBlockPermaLock.setBlockMask((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(accessParams.m_BlockPermalockAccessParams.getMask()));
                    cmdBlockPermaLock.setBlockPtr((short) accessParams.m_BlockPermalockAccessParams.getOffset());
                    cmdBlockPermaLock.setBlockRange((short) accessParams.m_BlockPermalockAccessParams.getCount());
                    cmdBlockPermaLock.setPassword(accessParams.m_BlockPermalockAccessParams.getAccessPassword());

                    if ((accessFilterParams != null) || (!tagID.isEmpty()))
                    {
                        cmdBlockPermaLock.setCriteriaIndex((short)1);
                    }
                    try {
                        Param_AccessConfig Access_Config = new Param_AccessConfig();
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
                    result = GetStatus("BlockPermaLock", null);

                    if(result != RFIDResults.RFID_API_SUCCESS)
                    {
                        syncBlockPermaLockWait = false;
                    }

                    if(result == RFIDResults.RFID_API_SUCCESS)
                    {
                        if((accessFilterParams == null) && (!tagID.isEmpty()))
                        {
                            waitForStopEvent();
                            if(singleAccessResponseMsg.isEmpty())
                            {
                                result = RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;
                                logError(result, "TIME OUT");
                            }

                            // set once a response for the requested tag has been received
                            boolean hasData = false;
                            while(!singleAccessResponseMsg.isEmpty())
                            {
                                try
                                {
                                    ConvertTagDataToAPIType(singleAccessResponseMsg.take(), tagData, 0, isStartTriggerConfigured);   //get the contents of the block queue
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
                                            ACCESS_OPERATION_STATUS status = tagData.m_eOpStatus;
                                            if (status != null)
                                            {
                                                result = RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;
                                                logError(result, status.toString().replaceAll("_", " ").toLowerCase());
                                            }

                                            result = RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;
                                        }
                                        hasData = true;
                                        if(result == RFIDResults.RFID_API_SUCCESS)
                                        {
                                            break;
                                        }
                                }
                            }
                            // No reply for the tag counts as a timeout.
                            if(!hasData)
                            {
                                result = RFIDResults.RFID_ACCESS_TAG_BLOCK_PERMALOCK_FAILED;   // timeout.
                                logError(result, "TIME OUT");
                            }
                        }

                    }
                    RestoreTriggers();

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
     * Sends the queued operations as one access sequence: BeginAccessSequence, then one command
     * per operation with its status read right away, then EndAccessSequence, and
     * ExecAccessSequence if every addition succeeded or the reader reported the sequence full. The
     * first failed addition stops the loop, and the sequence is then only ended. The operation
     * count is kept in accessSeqInProgress and the list is emptied.
     */
    private RFIDResults C1G2AccessSequence(int antennaId, String tagID, AccessOperationParams accessParams, AccessFilter accessFilterParams, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA apiTagData, int retryCount, boolean isStartTriggerConfigured, RFIDResults result)
    {
        Command_BeginAccessSequence cmdBeginSeq = new Command_BeginAccessSequence();

        try {
            sendCommand(cmdBeginSeq);
        } catch (IOException e) {
            ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
        }
        result = GetStatus("BeginAccessSequence", null);

        if(result == RFIDResults.RFID_API_SUCCESS)
        {
            for(int opList=0; opList < this.operationList.size() && (result == RFIDResults.RFID_API_SUCCESS); opList++)
            {
                try {

                    if(!this.operationList.isEmpty())
                    {
                        TagAccess.Sequence.Operation accessOp = this.operationList.get(opList);
                        OP_CODE_PARAMS opCodeParams = new OP_CODE_PARAMS();
                        opCodeParams.opCode = accessOp.getAccessOperationCode();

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
                        // A plain if, but the op code matches at most one branch.
                        if(accessOp.getAccessOperationCode() == ACCESS_OPERATION_CODE.ACCESS_OPERATION_BLOCK_WRITE)
                        {
                            if(accessOp.BlockWriteAccessParams != null)
                            {
                                Command_Write BlockWriteReq = new Command_Write();

                                // Len holds the operation's offset, which is sent as the write
                                // offset.
                                int Len = accessOp.BlockWriteAccessParams.getOffset();

                                ENUM_MEMORY_BANK enumMemoryBank = MemoryMatch(accessOp.BlockWriteAccessParams.getMemoryBank().toString());
                                if(enumMemoryBank != null)
                                {
                                    BlockWriteReq.setBank(enumMemoryBank);
                                }

                                BlockWriteReq.setData((byte[]) ASCIIUtil.ConvertArrayToNibbleArray(accessOp.BlockWriteAccessParams.getWriteData()));

                                BlockWriteReq.setOffset((short)Len);

                                BlockWriteReq.setPassword(accessOp.BlockWriteAccessParams.getAccessPassword());

                                BlockWriteReq.setDoBlockWrite(true);

                                // Inside a sequence, only block write, block erase and block
                                // permalock refer to the criteria; the other operations are sent
                                // without an index.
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


            // A full-sequence reply still lets the operations added so far run; it is returned
            // once the end and execute commands succeed.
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
                result = GetStatus("EndAccessSequence", null);
                if (result == RFIDResults.RFID_API_SUCCESS) {
                    Command_ExecAccessSequence execSeqCmd = new Command_ExecAccessSequence();
                    if (accessFilterParams != null) {
                        execSeqCmd.setCriteriaIndex((short) 1);
                    }

                    try {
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
                if(result == RFIDResults.RFID_API_SUCCESS)
                {
                    result = finalResult;
                }
            }
            else
            {
                Command_EndAccessSequence cmdEndSeq = new Command_EndAccessSequence();

                try {
                    sendCommand(cmdEndSeq);

                } catch (IOException e) {
                    ASCIIProcessor.LOGGER.log(Level.INFO, e.getMessage());
                }
                result = GetStatus("EndAccessSequence", null);
            }
        }
        // Read before clearing, so GetReadTags expands the reports when more than one operation
        // ran.
        this.accessSeqInProgress = operationList.size();
        clearSequenceOpList();
        ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessSequence result : " + result);
        return result;

    }

    /**
     * These profile, time, region, network, GPIO and maintenance operations do not exist in this
     * protocol and return RFID_READER_FUNCTION_UNSUPPORTED without contacting the reader.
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

  /**
   * For example, row 2 and column 1 give 5*2+4+1 = 15.
   */
  private int getKeymapval(int row, int col) {
    return (5*row)+4+col;
  }

  /**
   * The profile hooks of the abstract protocol have no counterpart here: the getters return null
   * and SetRfidProfile reports false.
   */
  @Override
  protected String GetDefaultProfile() {
    return null;
  }

  @Override
  protected String GetRfidProfile() {
    return null;
  }

  @Override
  protected boolean SetRfidProfile(String profileString) {
    return false;
  }

  /**
   * The GetStatus calls in this class pass a command object or a null literal, and Java picks the
   * more specific GetStatus(String, Command) for both, so none of them reach this overload.
   */
  @Override
  protected RFIDResults GetStatus(String method, Object payload) {
    return null;
  }

  /**
   * Likewise, the SerializeData calls here pass a Command, which selects SerializeData(Command).
   */
  @Override
  protected JSONObject SerializeData(Object payload) {
    return null;
  }

  @Override
   public RFIDResults SetGPOState(int port, int state, boolean state0) {
      return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  public RFIDResults EnableGPIPort(int pin, int action, boolean state){
      return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  /**
   * Override for the API-level mode type; the ASCII SDK mode is handled by the public
   * SetBluetoothMode above.
   */
  @Override
  public RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE mode) {
    return null;
  }

  @Override
  public RFIDResults SaveLlrpConfig(int saveType) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }
  @Override
  public RFIDResults SaveLlrpConfigStatus(boolean enable) {
      return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  protected int InstallUserApp(int operation, String appName) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected int UninstallUserApp(int operation, String appName) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected int StartUserApp(int operation, String appName) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected int StopUserApp(int operation, String appName) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected int GetCurrentUserAppRunStatus(int operation, String appName, RUN_STATUS runStatus) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected int SetAutoStartUserApp(int operation, String appName, boolean isLearning) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected RFIDResults GetReadPointStatus(int timeout, short physicalReadPointIndex, READPOINT_STATUS[] readPointStatus) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  protected RFIDResults EnableReadPoint(int timeout, short physicalReadPointIndex, READPOINT_STATUS readPointStatus) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  protected RFIDResults GetAntennaMode(int type, int [] mode) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }
  /**
   * Synchronized around an atomic compare-and-set and returns at once: true if this call took the
   * lock, false if it was already held. Callers release it in finally.
   */
  private synchronized Boolean lockApi() {
    return APILock.compareAndSet(false, true) ? Boolean.TRUE : Boolean.FALSE;
  }

  /**
   * Clears the lock regardless of who holds it; Connect and Disconnect rely on this to free a lock
   * left by another call.
   */
  private synchronized void unLockApi() {

    APILock.set(false);
  }

  /**
   * Static pass-through to the transport's LED blink.
   */
  public static void statusLedBlink()
  {
    API3TransportWrapper.LedBlink();
  }


  /**
   * On success, copies ASCIIHelper.chargerTerminalResponse.ChargeTerminalStatus into slot 0. The
   * status key is chargeterminal for both the read and the write.
   */
  @Override
  public  RFIDResults getChargeTerminalState(String [] charge_terminal_status_rsp)
  {
      RFIDResults res;
      if(lockApi())
      { try {
          sendCommand(COMMAND_TYPE.COMMAND_CHARGETERMINAL, CONFIG_TYPE.CURRENT);
          res = GetStatus("chargeterminal", null);

          if (res != RFIDResults.RFID_API_SUCCESS) {

              return res;
          }

          charge_terminal_status_rsp [0]=ASCIIHelper.chargerTerminalResponse.ChargeTerminalStatus;
          return res;
      }catch (IOException ex){
            res=RFIDResults.RFID_COMM_SEND_ERROR;
            logError(res, "IO Error occurred in fetching ChargeTerminalState");
            return res;
      }finally {
          unLockApi();
      }
      }else
      {
          res=RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
          logError(res, "LOCK_ACQUIRE_FAILURE in ChargeTerminalState");
          return res;
      }
  }

  /**
   * Enables or disables the charge terminal and returns the chargeterminal status.
   */
  @Override
  public RFIDResults setChargeTerminalEnable(boolean enable) {
      RFIDResults res;
      ASCIIProcessor.LOGGER.log(Level.INFO, "setChargeTerminalEnable");
      if(lockApi()) {
          try {
              Command_ChargeTerminal obj = new Command_ChargeTerminal();
              if(enable)
              {
                  obj.setEnable();
              }
              else
              {
                  obj.setDisable();
              }

              sendCommand(obj);
              res = GetStatus("chargeterminal", null);
              return res;
          } catch (IOException ex) {
              ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in setChargeTerminal", ex);
              ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
              return RFIDResults.RFID_COMM_SEND_ERROR;
          }finally {
              unLockApi();
          }
      }else
      {
          res=RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
          logError(res, "LOCK_ACQUIRE_FAILURE in setChargeTerminal");
          return res;
      }
  }

  @Override
  public RFIDResults ExportProfileToReaderUri(int profileSavedType, Uri uri, Context context, String profileName, boolean overWriteExisting) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  public RFIDResults GetPhysicalAntennaProperties(int pwrGain, short bssMode, boolean [] pAntPortsConnectedStatus,
                                           int [] pAntennaPorts) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  protected RFIDResults importProfileFromUri(int profileSavedType, Context context, String profileName) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  protected RFIDResults UpdateSoftware(int cmdMode, SoftwareUpdateInfo updateInfo, Context context, List<Uri> fileUri) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  /**
   * Reads the battery statistics under the status key getgiftedbattattributes and parses each
   * value from ASCIIHelper.batteryStatsResponse. A missing key throws NullPointerException, which
   * is turned into RFID_API_UNKNOWN_ERROR; setters already called keep their values. A null
   * response map returns success with nothing filled.
   */
  @Override
  public RFIDResults GetBatteryStats(BatteryStatistics batteryStats) {

    RFIDResults res;

    if (lockApi()) {

      try {

        Command_BatteryStats batteryStatsCmd = new Command_BatteryStats();
        sendCommand(batteryStatsCmd);
        res = GetStatus("getgiftedbattattributes", null);
        if (res != RFIDResults.RFID_API_SUCCESS) {
          return res;
        } else {
          if(   ASCIIHelper.batteryStatsResponse==null)
            return  res;

          try {
            batteryStats.setStatus(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_STATUS"))));
            batteryStats.setVoltage(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_VOLTAGE"))));
            batteryStats.setCurrent(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CURRENT"))));
            batteryStats.setPercentage(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_PERCENTAGE"))));
            batteryStats.setHealth(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_STATE_OF_HEALTH"))));
            batteryStats.setTemperature(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_PACK_TEMPERATURE"))));
            batteryStats.setModelNumber(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_MODEL_NUMBER")));
            batteryStats.setManufactureDate(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_MANUFACTURE_DATE")));
            batteryStats.setFullChargeCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_FULL_CHARGE_CAPACITY"))));
            batteryStats.setCycleCount(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CYCLE_COUNT"))));
            batteryStats.setSerialNumber(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_SERIAL_NUMBER"))));
            batteryStats.setTimeToFullCharge(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_TIME_TO_FULL_CHARGE"))));
            batteryStats.setCharging(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CHARGING_Y_N"))));
            batteryStats.setRemainingCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_REMAINING_CAPACITY"))));
            batteryStats.setChargeStatus(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CHARGE_STATUS"))));
            batteryStats.setDesignCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_DESIGN_CAPACITY"))));
            batteryStats.setBatteryId(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_ID")));
          }catch (NullPointerException  nul_exp)
          {

            res = RFIDResults.RFID_API_UNKNOWN_ERROR;

            return res;
          }
        }

        return res;
      } catch (IOException ex) {
        res = RFIDResults.RFID_COMM_SEND_ERROR;
        logError(res, "IO Error occurred in fetching Battery Stats");
        return res;
      }
      finally {
        unLockApi();
      }
    } else {
      res=RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
      logError(res, "LOCK_ACQUIRE_FAILURE in Battery Stats");
      return res;
    }
  }

  /**
   * Mode settings are not applied by this protocol: these calls do nothing, and getMode returns
   * null.
   */
  @Override
  public void setOperatingMode(ENUM_OPERATING_MODE opMode) {
  }

  @Override
  public void setportalModeSettings(int profileID, String profileName, int triggerTimeout) {
  }

  @Override
  public void setInventoryModeSettings(String profileName, int triggerTimeout) {
  }

  @Override
  public JSONObject getMode() {
    return null;
  }
}
