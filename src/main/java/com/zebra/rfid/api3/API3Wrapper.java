/*
 * Routes every reader operation in the package to one back end held in the static field API3Layer.
 * AssignMethods must run first. On an Android runtime it creates an API3Android instance, then
 * passes the transport ID to the transport wrapper and the protocol ID to the protocol wrapper,
 * and for protocol "FX" also sets up TagAccess. After that, each static method passes its
 * arguments unchanged to the same-named or near-named API3Layer method and returns that method's
 * result as is, whether RFIDResults, int, String, TagData[] or JSONObject. Arrays and mutable
 * objects are passed on as the same references, so anything the back end writes into them is
 * visible to the caller.
 */
package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * Holds no per-instance state, and every member is static. All callers in the process therefore
 * share the one API3Layer. The readerID argument, passed through untouched, is the only thing that
 * differs between calls meant for different readers. No argument is checked in this class, so null
 * or out-of-range values reach API3Layer exactly as given.
 */
class API3Wrapper
{
	/**
	 * Set only in AssignMethods, and only when java.vendor is exactly "The Android Project". Until
	 * then, or under any other vendor, it stays null, and every forwarding method below throws
	 * NullPointerException when it dereferences it. Calling AssignMethods again replaces it with a
	 * fresh API3Android, so whatever the earlier instance held is no longer reachable through this
	 * class.
	 */
	private static API3Abstract API3Layer;

	/**
	 * Has nothing to initialize. Creating an instance neither sets API3Layer nor gives access to
	 * anything beyond the static methods.
	 */
	public API3Wrapper()
	{
	}

	/**
	 * pID selects the protocol setup and tID the transport setup. pID must be non-null because of
	 * the equals call below. Example: pID "FX" sets up transport, protocol and TagAccess, while
	 * pID "X" sets up only transport and protocol.
	 */
	protected static void AssignMethods(String pID, String tID)
	{
		String vendor = System.getProperty("java.vendor");
		// compareTo returning 0 means the vendor string matches exactly, including case. Any other
		// vendor leaves API3Layer untouched, yet the transport, protocol and TagAccess steps below
		// still run.
		if (vendor.compareTo("The Android Project") == 0)
			API3Layer = new API3Android();

		// Runs on every call and always before protocol setup, whether or not API3Layer was
		// created just above.
		API3TransportWrapper.AssignMethods(tID);
		API3ProtocolWrapper.AssignMethods(pID);
		// Only the literal, case-sensitive "FX" triggers TagAccess setup; "fx" or "FX " do not.
		if (pID.equals("FX"))
			TagAccess.AssignMethods(pID);
	}

	/**
	 * readerID is an int array here, unlike the plain int readerID of most methods below. Any
	 * value the back end stores in its elements is therefore visible to the caller afterwards.
	 * unused1, unused2 and unused3 are forwarded in the same positions without being read.
	 */
	protected static RFIDResults Connect(int[] readerID, String hostName, int RFIDport, int connectionTimeout, SecureConnectionInfo secureConnectionInfo ,
                                         String unused1, String unused2, String unused3)
	{
		return API3Layer.Connect(readerID, hostName, RFIDport, connectionTimeout, secureConnectionInfo, unused1, unused2, unused3);
	}

	/**
	 * Takes neither a reader array nor a host or port. The csp string is the only input handed to
	 * the back end.
	 */
	protected static RFIDResults ConnectForCSP(String csp)
	{
		return API3Layer.ConnectForCSP(csp);
	}

	/**
	 * postFilter, antenna info and trigger info go through as given, null included, because
	 * nothing is checked before the call.
	 */
	protected static RFIDResults PerformInventory(int readerID, PostFilter postFilter, AntennaInfo a, TriggerInfo t)
	{
		return API3Layer.PerformInventory(readerID, postFilter, a, t);
	}

	protected static RFIDResults PerformBrandCheck(int readerID, String pattern, int rwTimeout)
	{
		return API3Layer.PerformBrandCheck(readerID, pattern, rwTimeout);
	}


	/**
	 * All twelve arguments are forwarded in the same order. The three trailing booleans
	 * checkPower, antSelect and setSel sit side by side, so swapping two of them at a call site
	 * still compiles and reaches the back end silently.
	 */
	protected static RFIDResults C1G2AccessOperation(int readerID, String selTag, AccessOperationParams accessOpParams, AccessFilter accessFilter,
	                                                 AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tag, TAG_DATA readData, int rwTimeout,
	                                                 boolean checkPower, boolean antSelect, boolean setSel)
	{
		return API3Layer.C1G2AccessOperation(readerID, selTag, accessOpParams, accessFilter, antennaInfo, triggerInfo, tag, readData, rwTimeout,
		                                     checkPower, antSelect, setSel);
	}

	/**
	 * Passes the field-write parameters nested in TagAccess together with the WRITE_FIELD_CODE.
	 * Unlike C1G2AccessOperation, no filter, trigger info, timeout or read buffer is handed on.
	 */
	protected static RFIDResults C1G2SpecificFieldWriteAccessOperation(int readerID, String selTag,  TagAccess.WriteSpecificFieldAccessParams accessOpParam, WRITE_FIELD_CODE opCode,
                                                                         AntennaInfo antennaInfo){
		return API3Layer.C1G2SpecificFieldWriteAccessOperation(readerID,selTag,accessOpParam,opCode,antennaInfo);
	}

	/**
	 * This and the three G2V2 methods after it share one shape: readerID, Gen2v2Params,
	 * AccessFilter, TagData and AntennaInfo. They differ only in which back-end method they reach.
	 */
	protected static RFIDResults G2V2AuthenticateOperation(int readerID,Gen2v2Params accessOpParams, AccessFilter a,
	                                                       TagData tag, AntennaInfo antennaInfo)
	{
		return API3Layer.G2V2AuthenticateOperation( readerID, accessOpParams, a, tag, antennaInfo);
	}

	protected static RFIDResults G2V2ReadBufferOperation(int readerID,Gen2v2Params readBufParams,  AccessFilter a, TagData tag,
	                                                     AntennaInfo antennaInfo)
	{
		return API3Layer.G2V2ReadBufferOperation(readerID,readBufParams,a,tag,antennaInfo);
	}

	protected static RFIDResults G2V2UntraceableOperation(int readerID, Gen2v2Params untrableParam, AccessFilter a,
	                                                      TagData tag, AntennaInfo antennaInfo)
	{
		return  API3Layer.G2V2UntraceableOperation(readerID,untrableParam,a,tag,antennaInfo);
	}

	protected static RFIDResults G2V2CryptoOperation(int readerID, Gen2v2Params g2v2CryptoParam, AccessFilter a,
	                                                      TagData tag, AntennaInfo antennaInfo)
	{
		return  API3Layer.G2V2CryptoOperation(readerID,g2v2CryptoParam,a,tag,antennaInfo);
	}

	/**
	 * Adding takes a whole Operation object, while deleting below takes an int sequence ID. This
	 * class keeps no record linking the two.
	 */
	protected static RFIDResults AddOperationToAccessSequence(int readerID, TagAccess.Sequence.Operation op)
	{
		return API3Layer.AddOperationToAccessSequence(readerID, op);
	}

	protected static RFIDResults DeleteOperationFromAccessSequence(int readerID, int opSequenceID)
	{
		return API3Layer.DeleteOperationFromAccessSequence(readerID, opSequenceID);
	}

	protected static RFIDResults Reconnect(int readerID, String address){
		return API3Layer.Reconnect(readerID,address);
	}

	/**
	 * The timeout here is a long, whereas Connect takes its connectionTimeout as an int. A value
	 * above Integer.MAX_VALUE only fits this path.
	 */
	protected static RFIDResults AcceptConnection(int readerID,long timeout,int port, SecureConnectionInfo secureConnectionInfo){
		return API3Layer.AcceptConnection(readerID,timeout,port,secureConnectionInfo);
	}
	protected static RFIDResults Disconnect(int readerID)
	{
		return API3Layer.Disconnect(readerID);
	}

	/**
	 * As with Connect, readerID is an int array, so the back end can write into the caller's
	 * array.
	 */
	protected static RFIDResults Login(int[] readerID, LoginInfo loginInfo, READER_TYPE reader_type)
	{
		return API3Layer.Login(readerID, loginInfo, reader_type);
	}

	/**
	 * Reading returns the mode through an int array, while SetAntennaMode below takes an
	 * ANTENNA_MODE enum. Any conversion between the two happens outside this class.
	 */
	protected static RFIDResults GetAntennaMode(int readerID, int[] antMode)
	{
		return API3Layer.GetAntennaMode(readerID, antMode);
	}

	protected static RFIDResults SetAntennaMode(int readerID, ANTENNA_MODE antMode)
	{
		return API3Layer.SetAntennaMode(readerID, antMode);
	}

	protected static RFIDResults EnableReadPoint(int readerID, short ReadPointNo, READPOINT_STATUS readPointstatus)
	{
		return API3Layer.EnableReadPoint(readerID, ReadPointNo, readPointstatus);
	}

	/**
	 * readPointStatus is an array that the back end receives by reference. Its length is whatever
	 * the caller allocated; nothing here sizes or checks it.
	 */
	protected static RFIDResults GetReadPointStatus(int readerID, short readPtID, READPOINT_STATUS[] readPointStatus)
	{
		return API3Layer.GetReadPointStatus(readerID, readPtID, readPointStatus);
	}

	/**
	 * eventData is typed Object, so nothing is type-checked here. What happens when its type does
	 * not fit eventType is decided entirely in the back end.
	 */
	protected static RFIDResults GetEventData(int readerID, RFID_EVENT_TYPE eventType, Object eventData)
	{
		return API3Layer.GetEventData(readerID, eventType, eventData);
	}

	/**
	 * Takes a raw ArrayList and no readerID. The list reference is passed on, so any entries the
	 * back end adds appear in the caller's list.
	 */
	protected static RFIDResults getPreFilterList(ArrayList preFilterList)
	{
		return API3Layer.getPreFilterList(preFilterList);
	}

	/**
	 * Overloads are chosen by argument types. This one takes one antenna ID, one PRE_FILTER and an
	 * int array for the index. The next takes a PRE_FILTER array with a SingulationControl and no
	 * antenna ID. Both return a raw int rather than RFIDResults.
	 */
	protected static int AddPreFilter(int readerID, short antennaID, PRE_FILTER preFilters, int[] index)
	{
		return API3Layer.AddPreFilter(readerID, antennaID, preFilters, index);
	}

	protected static int AddPreFilter(int readerID, PRE_FILTER[] preFilter, Antennas.SingulationControl singulationControl)
	{
		return API3Layer.AddPreFilter(readerID, preFilter, singulationControl);
	}

	/**
	 * Returns the back end's int unchanged. Unlike DeleteAllPreFilters just below, it does not
	 * wrap the result in RFIDResults.
	 */
	protected static int DeletePreFilter(int readerID, short antennaID, int preFilterIndex)
	{
		return API3Layer.DeletePreFilter(readerID, antennaID, preFilterIndex);
	}

	protected static RFIDResults DeleteAllPreFilters(int readerID)
	{
		return API3Layer.DeleteAllPreFilters(readerID);
	}

	protected static RFIDResults GetReaderCaps(int readerID, ReaderCapabilities readerCapabilities)
	{
		return API3Layer.GetReaderCaps(readerID, readerCapabilities);
	}

	protected static RFIDResults UpdateReaderCaps(int readerID, ReaderCapabilities readerCapabilities)
	{
		return API3Layer.UpdateReaderCaps(readerID, readerCapabilities);
	}

	protected static RFIDResults PerformTagLocationing(int readerID, String selTag, String searchTag, AntennaInfo a)
	{
		return API3Layer.PerformTagLocationing(readerID, selTag, searchTag, a);
	}

	protected static RFIDResults PerformNXPEASScan(int readerID, AntennaInfo a, TriggerInfo t)
	{
		return API3Layer.PerformNXPEASScan(readerID, a, t);
	}

	protected static RFIDResults StopNXPEASScan(int readerID)
	{
		return API3Layer.StopNXPEASScan(readerID);
	}

	protected static RFIDResults StopTagLocationing(int readerID)
	{
		return API3Layer.StopTagLocationing(readerID);
	}

	protected static RFIDResults StopInventory(int readerID)
	{
		return API3Layer.StopInventory(readerID);
	}

	protected static RFIDResults StopAccess(int readerID)
	{
		return API3Layer.StopAccess(readerID);
	}

	/**
	 * Two separate int arrays are handed on. The caller must supply both, since nothing here
	 * allocates or null-checks them.
	 */
	protected static RFIDResults GetLastAccessResult(int readerID, int[] accessResult, int[] PC)
	{
		return API3Layer.GetLastAccessResult(readerID, accessResult, PC);
	}

	protected static RFIDResults InitializeAccessSequence(int readerID)
	{
		return API3Layer.InitializeAccessSequence(readerID);
	}

	protected static RFIDResults StopAccessSequence(int readerID)
	{
		return API3Layer.StopAccessSequence(readerID);
	}

	protected static RFIDResults DeinitializeAccessSequence(int readerID)
	{
		return API3Layer.DeinitializeAccessSequence(readerID);
	}

	protected static RFIDResults InitiateLLRPConnectionFromReader(int readerID, int[] Timeout)
	{
		return API3Layer.InitiateLLRPConnectionFromReader(readerID, Timeout);
	}

	protected static RFIDResults DisconnectLLRPConnectionFromReader(int readerID)
	{
		return API3Layer.DisconnectLLRPConnectionFromReader(readerID);
	}

	protected static RFIDResults GetLocalTime(int readerID, SYSTEMTIME localTime)
	{
		return API3Layer.GetLocalTime(readerID, localTime);
	}

	protected static RFIDResults SetLocalTime(int readerID, SYSTEMTIME localTime)
	{
		return API3Layer.SetLocalTime(readerID, localTime);
	}

	protected static RFIDResults GetGPIState(int readerID, int gpiPort, boolean[] state, GPI_PORT_STATE[] gpiPortStates)
	{
		return API3Layer.GetGPIState(readerID, gpiPort, state, gpiPortStates);
	}

	/**
	 * Turns an RFIDResults value into text through the back end. It needs API3Layer set like any
	 * other forwarder, so it cannot describe errors raised before AssignMethods.
	 */
	protected static String GetErrorDescription(RFIDResults err)
	{
		return API3Layer.GetErrorDescription(err);
	}

	protected static RFIDResults GetGPOState(int readerID, int gporPort, boolean[] state)
	{
		return API3Layer.GetGPOState(readerID, gporPort, state);
	}

	protected static RFIDResults SetGPOState(int readerID, int gpioPort, boolean gpioState)
	{
		return API3Layer.SetGPOState(readerID, gpioPort, gpioState);
	}

	protected static RFIDResults EnableGPIPort(int readerID, int gpiPort, boolean gpiPortState)
	{
		return API3Layer.EnableGPIPort(readerID, gpiPort, gpiPortState);
	}

	/**
	 * antStatus and setPower are separate arrays, so a caller reading both must pass two arrays of
	 * suitable length.
	 */
	protected static RFIDResults GetPhysicalAntennaProperties(int readerID, short antennaID, boolean[] antStatus, int[] setPower)
	{
		return API3Layer.GetPhysicalAntennaProperties(readerID, antennaID, antStatus, setPower);
	}

	protected static RFIDResults SetAntennaConfig(int readerID, short antennaID, Antennas.Config antennaConfig)
	{
		return API3Layer.SetAntennaConfig(readerID, antennaID, antennaConfig);
	}

	protected static RFIDResults SetAntennaRfConfig(int readerID, short antennaId, Antennas.AntennaRfConfig antennaRfCfg)
	{
		return API3Layer.SetAntennaRfConfig(readerID, antennaId, antennaRfCfg);
	}

	protected static RFIDResults GetAntennaRfConfig(int readerID, short antennaId, Antennas.AntennaRfConfig antennaRfCfg)
	{
		return API3Layer.GetAntennaRfConfig(readerID, antennaId, antennaRfCfg);
	}

	protected static RFIDResults SetDutyCycle(int readerID, short cycle)
	{
		return API3Layer.SetDutyCycle(readerID, cycle);
	}

	protected static RFIDResults GetDutyCycle(int readerID, short[] cycle)
	{
		return API3Layer.GetDutyCycle(readerID, cycle);
	}

	protected static RFIDResults SetTraceLevel(int readerID, int level)
	{
		return API3Layer.SetTraceLevel(readerID, level);
	}

	/**
	 * Needs no readerID; the VERSION_INFO object is the only argument passed on.
	 */
	protected static RFIDResults GetDllVersionInfo(VERSION_INFO version)
	{
		return API3Layer.GetDllVersionInfo(version);
	}

	protected static RFIDResults DeallocateTag(int readerID, int tagIndex)
	{
		return API3Layer.DeallocateTag(readerID, tagIndex);
	}

	/**
	 * Both the port and the debounce time are arrays here, whereas SetGPIDebounceTime below takes
	 * the port as a plain int.
	 */
	protected static RFIDResults GetGPIDebounceTime(int readerID, int[] gpiPort, int[] gpiDebounceTime)
	{
		return API3Layer.GetGPIDebounceTime(readerID, gpiPort, gpiDebounceTime);
	}

	protected static RFIDResults SetGPIDebounceTime(int readerID, int gpiPort, int[] gpiDebounceTime)
	{
		return API3Layer.SetGPIDebounceTime(readerID, gpiPort, gpiDebounceTime);
	}

	protected static RFIDResults UpdateRadioFirmware(int readerID, String path)
	{
		return API3Layer.UpdateRadioFirmware(readerID, path);
	}

	protected static RFIDResults UpdateRadioConfig(int readerID, String path)
	{
		return API3Layer.UpdateRadioConfig(readerID, path);
	}

	protected static RFIDResults GetUpdateStatus(int readerID, UpdateStatus updateStatus)
	{
		return API3Layer.GetUpdateStatus(readerID, updateStatus);
	}

	protected static  RFIDResults GetUSBOperationMode(int readerID, USBOperationMode usbOperationMode){
		return API3Layer.GetUSBOperationMode(readerID,usbOperationMode);
	}

	protected static RFIDResults SetUSBOperationMode (int readerID, USBOperationMode usbOperationMode){
		return API3Layer.SetUSBOperationMode(readerID,usbOperationMode);
	}

	/**
	 * healthStatus and count are both caller-owned arrays passed by reference; count is a separate
	 * array rather than a return value.
	 */
	protected static RFIDResults GetHealthStatus(int readerID, SERVICE_ID serviceID, HEALTH_STATUS[] healthStatus, int[] count)
	{
		return API3Layer.GetHealthStatus(readerID, serviceID, healthStatus, count);
	}

	protected static RFIDResults SetActiveProfile(int readerID, String profileName)
	{
		return API3Layer.SetActiveProfile(readerID, profileName);
	}

	protected static  RFIDResults SetUserLED(int readerID, LedInfo ledInfo){
		return API3Layer.SetUserLED(readerID,ledInfo);
	}

	protected static int AllocateTag(int readerID){
		return API3Layer.AllocateTag(readerID);
	}

	/**
	 * timeZones and count are caller-supplied arrays; this method neither sizes nor fills them
	 * itself.
	 */
	protected static RFIDResults GetTimeZoneList(int readerID,String[] timeZones,int[] count){
		return API3Layer.GetTimeZoneList(readerID,timeZones,count);
	}

	protected static RFIDResults SetTimeZone(int readerID,short timeZoneIndex){
		return API3Layer.SetTimeZone(readerID,timeZoneIndex);
	}

	protected static RFIDResults GetReaderInfo(int readerID, ReaderInfo readerInfo)
	{
		return API3Layer.GetReaderInfo(readerID, readerInfo);
	}

	protected static RFIDResults SetReaderInfo(int readerID, ReaderInfo readerInfo)
	{
		return API3Layer.SetReaderInfo(readerID, readerInfo);
	}

	protected static RFIDResults SetLLRPConnectionConfig(int readerID, LLRPConnectionConfig config)
	{
		return API3Layer.SetLLRPConnectionConfig(readerID, config);
	}

	protected static RFIDResults GetLLRPConnectionConfig(int readerID, LLRPConnectionConfig config)
	{
		return API3Layer.GetLLRPConnectionConfig(readerID, config);
	}

	protected static RFIDResults DeleteProfile(int readerID, String profileName)
	{
		return API3Layer.DeleteProfile(readerID, profileName);
	}

	protected static RFIDResults GetProfileList(int readerID, String[] profiles, int[] count)
	{
		return API3Layer.GetProfileList(readerID, profiles, count);
	}

	protected static RFIDResults GetSystemInfo(int readerID, SystemInfo systemInfo)
	{
		return API3Layer.GetSystemInfo(readerID, systemInfo);
	}

	protected static RFIDResults UpdateSoftware(int readerID, SoftwareUpdateInfo softwareUpdateInfo)
	{
		return API3Layer.UpdateSoftware(readerID, softwareUpdateInfo);
	}

	protected static RFIDResults TurnOffRadioWhenIdle(int readerID, int timeout)
	{
		return API3Layer.TurnOffRadioWhenIdle(readerID, timeout);
	}

	protected static RFIDResults GetRadioIdleTimeout(int readerID, int[] timeout)
	{
		return API3Layer.GetRadioIdleTimeout(readerID, timeout);
	}

	/**
	 * Never reads API3Layer and ignores readerID. It therefore returns 0 even before AssignMethods
	 * has run, and never reaches the reader.
	 */
	public static int RFID_ClearReaderStats(int readerID)
	{
		// A dummy call; always reports success.
		return 0;
	}

	/**
	 * The user-app calls from here through NumInstalledApps return the back end's int directly.
	 * ListUserApps is the exception and returns RFIDResults.
	 */
	protected static int InstallUserApp(int readerID, String appName)
	{
		return API3Layer.InstallUserApp(readerID, appName);
	}

	protected static int UninstallUserApp(int readerID, String appName)
	{
		return API3Layer.UninstallUserApp(readerID, appName);
	}

	protected static int StartUserApp(int readerID, String appName)
	{
		return API3Layer.StartUserApp(readerID, appName);
	}

	protected static int StopUserApp(int readerID, String appName)
	{
		return API3Layer.StopUserApp(readerID, appName);
	}

	/**
	 * runStatus is an object reference passed on, so its fields can carry the back end's answer
	 * while the int carries the status code.
	 */
	protected static int GetCurrentUserAppRunStatus(int readerID, String appName, RUN_STATUS runStatus)
	{
		return API3Layer.GetCurrentUserAppRunStatus(readerID, appName, runStatus);
	}

	protected static int SetAutoStartUserApp(int readerID, String appName, boolean autoStart)
	{
		return API3Layer.SetAutoStartUserApp(readerID, appName, autoStart);
	}

	protected static RFIDResults ListUserApps(int readerID, UserAppInfo[] appInfos)
	{
		return API3Layer.ListUserApps(readerID, appInfos);
	}

	protected static int NumInstalledApps(int readerID)
	{
		return API3Layer.NumInstalledApps(readerID);
	}

	/**
	 * Like RFID_ClearReaderStats, it ignores readerID and usbOperationInfo and never consults
	 * API3Layer. SetUSBOperationMode above is the form that actually reaches the back end.
	 */
	protected static int RFID_SetUSBOperationMode(int readerID, USB_OPERATION_INFO usbOperationInfo)
	{
		// A dummy call; always reports success.
		return 0;
	}

	/**
	 * Setting takes an array of CableLossCompensation, while GetCableLossCompensation below takes
	 * a single object. The two sides are not symmetric in shape.
	 */
	protected static RFIDResults SetCableLossCompensation(int readerID, CableLossCompensation[] cableLossCompensation)
	{
		return API3Layer.SetCableLossCompensation(readerID, cableLossCompensation);
	}

	protected static RFIDResults GetCableLossCompensation(int readerID, CableLossCompensation cableLossCompensation)
	{
		return API3Layer.GetCableLossCompensation(readerID, cableLossCompensation);
	}

	protected static RFIDResults GetLastErrorInfo(int readerID, ERROR_INFO errorInfo) {
		return API3Layer.GetLastErrorInfo(readerID, errorInfo);
	}

	protected static RFIDResults GetRadioPowerState(int readerID, RADIO_POWER_STATE[] powerState)
	{
		return API3Layer.GetRadioPowerState(readerID, powerState);
	}

	protected static RFIDResults SetRadioPowerState(int readerID, RADIO_POWER_STATE powerState)
	{
		return API3Layer.SetRadioPowerState(readerID, powerState);
	}

	/**
	 * There are three overloads of GetDeviceStatus: this four-argument one without radio, a
	 * five-argument one with radio, and one taking a DeviceStatus object and no readerID. Java
	 * picks among them by argument count and types.
	 */
	protected static  RFIDResults GetDeviceStatus(int readerID, boolean battery, boolean power, boolean temperature){
		return API3Layer.GetDeviceStatus(readerID,battery,power, temperature);

	}

	protected static  RFIDResults GetDeviceStatus(int readerID, boolean battery, boolean power, boolean temperature, boolean radio){
		return API3Layer.GetDeviceStatus(readerID,battery,power, temperature,radio);

	}

	/**
	 * Returns the back end's String as is. It takes no readerID.
	 */
	protected static String GetDefaultProfile()
	{
		return API3Layer.GetDefaultProfile();
	}

	protected static  RFIDResults GetDeviceStatus(DeviceStatus deviceStatus){
		return API3Layer.GetDeviceStatus(deviceStatus);
	}

	protected static  RFIDResults ExportProfileToReader(int readerID, String profileName, String profilePath,boolean activate){
		return  API3Layer.ExportProfileToReader(readerID,profileName,profilePath, activate);
	}
	protected static  RFIDResults ImportProfileFromReader(int readerID, String profileName, String profilePath)
	{
		return  API3Layer.ImportProfileFromReader(readerID,profileName,profilePath);
	}

	protected static RFIDResults GetTagStorageSettings(int readerID, TagStorageSettings ts)
	{
		return API3Layer.GetTagStorageSettings(readerID, ts);
	}

	protected static RFIDResults SetTagStorageSettings(int readerID, TagStorageSettings ts)
	{
		return API3Layer.SetTagStorageSettings(readerID, ts);
	}

	protected static RFIDResults GetAntennaConfig(int readerID,short antennaID,Antennas.Config antennaConfig){
		return API3Layer.GetAntennaConfig(readerID, antennaID, antennaConfig);
	}
	protected static RFIDResults GetSingulationControl(int readerID,short antennaID,Antennas.SingulationControl singulationControl){
		return API3Layer.GetSingulationControl(readerID, antennaID, singulationControl);
	}
	protected static RFIDResults SetSingulationControl(int readerID,short antennaID,Antennas.SingulationControl singulationControl){
		return API3Layer.SetSingulationControl(readerID, antennaID, singulationControl);
	}

	protected static RFIDResults GetRFMode(int readerID,short antennaID,Antennas.RFMode rfMode){
		return API3Layer.GetRFMode(readerID, antennaID, rfMode);
	}
	protected static RFIDResults SetRFMode(int readerID,short antennaID,Antennas.RFMode rfMode){
		return API3Layer.SetRFMode(readerID, antennaID, rfMode);
	}

	/**
	 * tag, index and remove are forwarded in order; this class does not check index against
	 * anything.
	 */
	protected static  RFIDResults GetReadTag(int readerID, TagData tag, int index, boolean remove){
		return API3Layer.GetReadTag(readerID, tag, index, remove);
	}


	/**
	 * This overload fills a caller-supplied TagData array and returns an int. The next one returns
	 * a TagData array instead. Only the trailing tags argument separates them, so adding or
	 * dropping it changes which back-end method runs.
	 */
	protected static int GetReadTags(int readerID, com.zebra.rfid.api3.TAG_DATA[] tagDataArray, int count, boolean remove, com.zebra.rfid.api3.TagData[] tags)
	{
		return API3Layer.GetReadTags(readerID, tagDataArray, count, remove, tags);
	}
	protected static TagData[] GetReadTags(int readerID, TAG_DATA[] tagDataArray, int count, boolean remove)
	{
		return API3Layer.GetReadTags(readerID, tagDataArray, count, remove);
	}

	protected static RFIDResults PurgeTags(int readerID) {
		return API3Layer.PurgeTags(readerID);
	}

	protected static RFIDResults GetBatchedTags(int readerID) {
	    return API3Layer.GetBatchedTags(readerID);
	}

    	protected static RFIDResults ResetConfigToFactoryDefaults(int readerID) {
        	return API3Layer.ResetConfigToFactoryDefaults(readerID);
    	}

	protected static RFIDResults SaveLlrpConfig(int readerID) {
        	return API3Layer.SaveLlrpConfig(readerID);
    	}

	/**
	 * Takes a boolean and no readerID; isModified is forwarded as given.
	 */
	protected static RFIDResults SaveLlrpConfigStatus(boolean isModified) {
		return API3Layer.SaveLlrpConfigStatus(isModified);
	}

	/**
	 * handleId is an int here, but DeregisterEventNotification below takes an Integer. A null
	 * handle therefore compiles for deregistration and is passed on boxed.
	 */
	protected static int RegisterEventNotification(int readerID, RFID_EVENT_TYPE eventType, int handleId)
	{
		return API3Layer.RegisterEventNotification(readerID, eventType, handleId);
	}

	protected static int DeregisterEventNotification(int readerID, RFID_EVENT_TYPE eventType, Integer handleId)
	{
		return API3Layer.DeregisterEventNotification(readerID, eventType, handleId);
	}

	/**
	 * InterruptedException is declared and propagates to the caller uncaught. The call returns
	 * only when the back end's WaitForEventNotification returns.
	 */
	protected static int WaitForEventNotification() throws InterruptedException {
		return API3Layer.WaitForEventNotification();
	}
	protected static RFIDResults GetStartTriggerSettings(int readerID, StartTrigger startTrigger) {
		return API3Layer.GetStartTriggerSettings(readerID,startTrigger);
	}

	protected static  RFIDResults SetStartTriggerSettings(int readerID, StartTrigger startTrigger) {
		return API3Layer.SetStartTriggerSettings(readerID,startTrigger);
	}

	/**
	 * upperTrigger and lowerTrigger share the same enum type, so swapping them at a call site
	 * compiles without complaint.
	 */
	protected static  RFIDResults SetKeyLayoutType(int readerID, ENUM_NEW_KEYLAYOUT_TYPE upperTrigger,ENUM_NEW_KEYLAYOUT_TYPE lowerTrigger){
		return API3Layer.SetKeyLayoutType(readerID, upperTrigger,lowerTrigger);

	}
	protected static  RFIDResults SetStopTriggerSettings(int readerID, StopTrigger stopTrigger) {
		return API3Layer.SetStopTriggerSettings(readerID,stopTrigger);
	}

	protected static  RFIDResults GetStopTriggerSettings(int readerID, StopTrigger stopTrigger) {
		return API3Layer.GetStopTriggerSettings(readerID,stopTrigger);
	}

	/**
	 * Takes no readerID and no output object; the RFIDResults value is the only thing returned.
	 */
	protected static RFIDResults GetTriggerStatus() {
		return API3Layer.GetTriggerStatus();
	}

	protected static RFIDResults GetDPOState(int readerID, DYNAMIC_POWER_OPTIMIZATION[] dpoState) {
		return API3Layer.GetDPOState(readerID,dpoState);
	}

	protected static RFIDResults SetDPOState(int readerID, DYNAMIC_POWER_OPTIMIZATION dpoState)
	{
		return API3Layer.SetDPOState(readerID,dpoState);
	}

	/**
	 * attributeNumber is a bare int passed on unchanged; the AttributeInfo object is the caller's
	 * container.
	 */
	protected static RFIDResults GetAttribute(int readerID, int attributeNumber, AttributeInfo attributeInfo)
	{
		return API3Layer.GetAttribute(readerID,attributeNumber,attributeInfo);
	}
	protected static RFIDResults  SetAttribute(int readerID, SetAttribute setAttribute) {
		return API3Layer.SetAttribute(readerID,setAttribute);
	}

	protected static  RFIDResults SaveConfig(int readerID, CONFIG_MODE configMode){
		return API3Layer.SaveConfig(readerID,configMode);

	}

	protected static RFIDResults GetRegulatoryConfig(int readerID, RegulatoryConfig regulatoryConfig) {
		return API3Layer.GetRegulatoryConfig(readerID,regulatoryConfig);
	}

	protected static RFIDResults SetRegulatoryConfig(int readerID, RegulatoryConfig regulatoryConfig)
	{
		return API3Layer.SetRegulatoryConfig(readerID,regulatoryConfig);
	}

	protected static RFIDResults GetRegionInfo(int readerID, RegionInfo regionInfo)
	{
		return API3Layer.GetRegionInfo(readerID,regionInfo);
	}

	/**
	 * The caller's HashMap is passed by reference. Any version entries the back end places there
	 * show up in the caller's map.
	 */
	protected static RFIDResults GetDeviceVersionInfo(int readerID,HashMap<String,String> versionInfo)
	{
		return API3Layer.GetDeviceVersionInfo(readerID,versionInfo);
	}

	/**
	 * Level is java.util.logging.Level, unlike SetReaderLog below, which takes its level as a
	 * String and has no readerID.
	 */
	protected static RFIDResults SetLogLevel(int readerID,Level level)
	{
		return API3Layer.SetLogLevel(readerID,level);
	}

	protected static RFIDResults SetReaderLog(String loglevel, boolean includetimeStamp ){
		return API3Layer.SetReaderLog(loglevel,includetimeStamp);
	}

	protected static RFIDResults GetReaderLog( String loglevel, boolean includetimeStamp){
		return API3Layer.GetReaderLog(loglevel,includetimeStamp);
	}

	protected static RFIDResults SetUniqueTagReport(int readerID, boolean enable){
		return API3Layer.SetUniqueTagReport(readerID,enable);
	}

	protected static RFIDResults GetUniqueTagReport(int readerID,UNIQUE_TAG_REPORT_SETTING[] setting){
		return API3Layer.GetUniqueTagReport(readerID,setting);
	}

	protected static RFIDResults SetTriggerMode(int readerID, ENUM_TRIGGER_MODE tm){
		return API3Layer.SetTriggerMode(readerID,tm);
	}

	protected static RFIDResults Reset(int readerID){
		return API3Layer.Reset(readerID);
	}

	/**
	 * The wrapper's name is capitalised, while the back-end method is setNGEErrorLogs. The same
	 * shift applies to SetNGELogs and SetChargeTerminalEnable, and Wifi_poweron maps to
	 * wifi_power, so searching the back end needs those names.
	 */
	protected static RFIDResults SetNGEErrorLogs(boolean enable){
		return API3Layer.setNGEErrorLogs(enable);
	}

	protected static RFIDResults SetNGELogs(boolean enable){
		return API3Layer.setNGELogs(enable);
	}

	protected static RFIDResults SetLedBlinkEnable(boolean enable){
		return API3Layer.SetLedBlinkEnable(enable);
	}

	/**
	 * Returns nothing, so no status reaches the caller. The four-int overload below selects a
	 * different back-end method.
	 */
	protected static void LedBlink(){
		API3Layer.LedBlink();
	}

	/**
	 * Returns void; the three ints go through in the order given, and no result comes back.
	 */
	protected static void beep(int i, int j, int k){
		API3Layer.beep(i,j,k);
	}
	protected static void LedBlink(int inventory, int onTime, int offTime, int blinkCount){
		API3Layer.LedBlink(inventory,onTime, offTime, blinkCount);
	}

	/**
	 * The single int is forwarded as is; no value is returned to show whether the action ran.
	 */
	protected static void performReaderAction(int i){
		API3Layer.performReaderAction(i);
	}

	/**
	 * firstFlag and secondFlag are adjacent booleans passed by position, so swapping them at a
	 * call site still compiles. The attributes array is passed on by reference.
	 */
	protected static  RFIDResults SetDefaultConfigurations(int readerID,Antennas.AntennaRfConfig antennaRfConfig,Antennas.SingulationControl singulationControl,TagStorageSettings tagStorageSettings,boolean firstFlag,boolean secondFlag,SetAttribute[] attributes){
		return API3Layer.SetDefaultConfigurations(readerID, antennaRfConfig, singulationControl, tagStorageSettings, firstFlag, secondFlag, attributes);
	}

	protected static RFIDResults SetAccessOperationWaitTimeout(int readerID, int timeout)
	{
		return API3Layer.SetAccessOperationWaitTimeout(readerID, timeout);
	}

	/**
	 * Takes no readerID; the Bluetooth mode enum is the only input.
	 */
	protected static RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE bluetoothMode){
		return API3Layer.SetBluetoothMode(bluetoothMode);
	}

	protected static RFIDResults Wifi_poweron(boolean enable){
		return API3Layer.wifi_power(enable);
	}

	protected static RFIDResults getwifi_config( String config){
		return API3Layer.getwifi_config(config);
	}

	/**
	 * The Wpa methods all start with an ENUM_WIFI_COMMAND_TYPE. The three getters below return
	 * only RFIDResults, so the ArrayList or HashMap passed in is the only caller-side object they
	 * receive.
	 */
	protected static RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE type, WifiProfile wifiProfile){
		return API3Layer.WpaSet(type, wifiProfile);
	}

	protected static RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE type,ArrayList<WifiProfile> profiles){
		return API3Layer.WpaGetListBss(type,profiles);
	}

	protected static RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE type,HashMap<String,String> status){
		return API3Layer.WpaGetStatus(type,status);
	}

	protected static RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE type,ArrayList<String> certificates){
		return API3Layer.WpaGetCertificates(type,certificates);
	}

	protected static RFIDResults GetWifiScanData(int readerID, WifiScanData scanData){
		return API3Layer.GetWifiScanData(readerID,scanData);
	}

	/**
	 * Takes no arguments at all. SetStaticIP below is the variant that carries a Network_IPConfig.
	 */
	protected static RFIDResults SetDHCPEnable(){
		return API3Layer.SetDHCPEnable();
	}

	protected static RFIDResults SetStaticIP(Network_IPConfig ipConfig){
		return API3Layer.SetStaticIP(ipConfig);
	}

	/**
	 * Reuses the same Network_IPConfig type as SetStaticIP, here as the object the back end
	 * receives for reading.
	 */
	protected static RFIDResults GetNetworkStatus(Network_IPConfig ipConfig){
		return API3Layer.GetNetworkStatus(ipConfig);
	}
	protected static RFIDResults GetDhcpStatus(DhcpStatus dhcpStatus)
	{
		return API3Layer.GetDhcpStatus(dhcpStatus);
	}

	protected static RFIDResults Logout(int readerID){
		return API3Layer.Logout(readerID);
	}
	/**
	 * region is passed as a String, and the caller's ArrayList of CommunicationStandardInfo is
	 * handed on for the back end to use.
	 */
	protected static RFIDResults GetRegionStandardList(int readerID, String region, ArrayList<CommunicationStandardInfo> commStandardInfos)
	{
		return API3Layer.GetRegionStandardList(readerID, region, commStandardInfos);
	}
	protected static RFIDResults GetSupportedRegionList(int readerID, ArrayList<String> regionList)
	{
		return API3Layer.GetSupportedRegionList(readerID, regionList);
	}
	/**
	 * Takes no readerID, unlike the region getters around it.
	 */
	protected static  RFIDResults SetActiveRegion(String region, String commStand)
	{
		return API3Layer.SetActiveRegion(region, commStand);
	}
	protected static RFIDResults GetNtpServer(int readerID, ArrayList<String> servers){
		return API3Layer.GetNtpServer(readerID,servers);
	}
	protected static  RFIDResults SetNtpServer(int readerID, String server){
		return API3Layer.SetNtpServer(readerID,server);
	}
	protected static RFIDResults GetActiveRegionStandardInfo(int readerId, CommunicationStandardInfo CommStdInfo)
	{
		return API3Layer.GetActiveRegionStandardInfo(readerId, CommStdInfo);
	}
	protected  static RFIDResults Restart(int readerID){
		return API3Layer.Restart(readerID);
	}

	protected static RFIDResults GetReaderStats(int readerId,short statisticsSubcategoryId,ReaderStatistics readerStats){
		return API3Layer.GetReaderStats(readerId,statisticsSubcategoryId,readerStats);
	}

	/**
	 * selFrequency and the nFrequencies array are forwarded unchanged. The array's length is
	 * whatever the caller built.
	 */
	protected static RFIDResults SetFrequencySetting(int readerID, boolean selFrequency, int[] nFrequencies )
	{
		return API3Layer.SetFrequencySetting(readerID, selFrequency, nFrequencies);
	}

	/**
	 * The Uri-based variants add an Android Context alongside the Uri. ExportProfileToReader and
	 * ImportProfileFromReader above take String paths instead.
	 */
	protected static  RFIDResults ExportProfileToReaderUri(int readerID, Uri uri, Context context, String profileName, boolean activate){
		return  API3Layer.ExportProfileToReaderUri(readerID,uri,context, profileName, activate);
	}

	protected static RFIDResults importProfileFromUri(int readerID, Context context,  String profileName)
	{
		return  API3Layer.importProfileFromUri(readerID,context,profileName);
	}

	/**
	 * An overload of UpdateSoftware that adds an Android Context and a List of Uri to the
	 * two-argument form above. Java picks between them by argument count.
	 */
	protected static RFIDResults UpdateSoftware(int readerID, SoftwareUpdateInfo softwareUpdateInfo, Context context, List<Uri> uri)
	{
		return API3Layer.UpdateSoftware(readerID,softwareUpdateInfo,context,uri);
	}

protected static RFIDResults SetChargeTerminalEnable(boolean enable){
		return API3Layer.setChargeTerminalEnable(enable);
	}

	protected static RFIDResults SetFriendlyName(String friendlyName)
	{
		return API3Layer.SetFriendlyName(friendlyName);
	}
	/**
	 * The name is read into the caller's String array, since a Java String parameter cannot be
	 * replaced in place.
	 */
	protected static RFIDResults GetFriendlyName(String[] friendlyName)
	{
		return API3Layer.GetFriendlyName(friendlyName);
	}
	/**
	 * Like GetFriendlyName, it uses a String array so the back end can place a value the caller
	 * sees.
	 */
	protected static RFIDResults GetCradleStatus(String[] address)
	{  return API3Layer.GetCradleStatus(address);}

	protected static RFIDResults GetReaderPowerState(int readerID, READER_POWER_STATE [] powerState)
	{
		return  API3Layer.GetReaderPowerState(readerID,powerState);
	}

	protected static RFIDResults SetReaderPowerState(int readerID, READER_POWER_STATE powerState)
	{
		return  API3Layer.SetReaderPowerState(readerID,powerState);
	}
	/**
	 * tagPatterns is an array of TagPatternBase handed on whole. This class neither checks nor
	 * copies it.
	 */
	protected static RFIDResults PerformMultiTagLocationing(int readerID, TagPatternBase[] tagPatterns, MultiLocateParams multiLocateParams, AntennaInfo antennaInfo)
	{
		return API3Layer.PerformMultiTagLocationing(readerID, tagPatterns, multiLocateParams, antennaInfo);
	}

	protected static RFIDResults SetUserFeedback(int readerID, int userFeedBack)
	{
    		return API3Layer.SetUserFeedback(readerID, userFeedBack);
	}

	/**
	 * The C-style declaration Integer batteryHealth[] is the same as Integer[]. Elements of a
	 * freshly created array are null until something assigns them.
	 */
	protected static RFIDResults GetBatteryHealth(int readerID, Integer batteryHealth[])
	{
		return API3Layer.GetBatteryHealth(readerID, batteryHealth);
	}

	protected static RFIDResults GetBatteryStats(BatteryStatistics batteryStatistics)
	{
		return API3Layer.GetBatteryStats(batteryStatistics);
	}

	/**
	 * Public, unlike most members here, as are the three setters after it. It returns the back
	 * end's JSONObject reference itself, so edits the caller makes apply to that same object.
	 */
	public static  JSONObject getMode() {
		return API3Layer.getMode();
	}

	public static void setOperatingMode(ENUM_OPERATING_MODE operatingMode) {
		API3Layer.setOperatingMode(operatingMode);
	}

	/**
	 * powerLevel is a String while pulseInterval is an int. The mode setters return void, so no
	 * status comes back.
	 */
	public static void setInventoryModeSettings(String powerLevel, int pulseInterval) {
		API3Layer.setInventoryModeSettings(powerLevel,pulseInterval);
	}

	/**
	 * reportInterval comes first, ahead of the same powerLevel and pulseInterval pair that
	 * setInventoryModeSettings takes.
	 */
	public static void setportalModeSettings(int reportInterval, String powerLevel, int pulseInterval)
	{
		API3Layer.setportalModeSettings(reportInterval,powerLevel,pulseInterval);
	}

    	/**
    	 * Both arguments are Strings and there is no readerID; the back end's RFIDResults is
    	 * returned as is.
    	 */
    	protected static RFIDResults UpdateFirmware(String firmwareConfig, String PwrOnReader) { return API3Layer.UpdateFirmware(firmwareConfig,PwrOnReader); }
}
