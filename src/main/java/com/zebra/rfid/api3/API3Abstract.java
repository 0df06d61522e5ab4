/*
 * Gives a default for each operation a reader back end can be asked to perform: connect, login,
 * inventory, tag access, antennas, triggers, GPIO, events, network, profiles, firmware and LEDs. A
 * concrete subclass then overrides only the operations it supports. The defaults come in five
 * kinds. Methods returning RFIDResults report RFID_READER_FUNCTION_UNSUPPORTED, except the two NGE
 * logging switches, which report RFID_API_SUCCESS. Most int-returning methods call
 * Integer.parseInt(null) and so throw NumberFormatException. Object-returning methods give null,
 * and void methods do nothing. The class holds no fields, so nothing here enforces an order of
 * calls, and every output array or holder passed in comes back untouched.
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
 * Abstract but with no abstract methods, so a subclass compiles even if it overrides nothing. Any
 * operation it leaves out falls through to the default here at run time rather than failing at
 * compile time.
 */
abstract class API3Abstract {

    /**
     * Ignores the requested mode and returns nothing, so a caller cannot learn from this default
     * whether the mode took effect.
     */
    protected void setOperatingMode(ENUM_OPERATING_MODE operatingMode) {
    }

    protected void performReaderAction(int action) {
    }

    /**
     * Returns null, so any caller reading the mode as a JSONObject must null-check it before
     * calling methods on it.
     */
    protected JSONObject getMode() {
        return null;
    }

    /**
     * None of filter, antennaInfo or triggerInfo is dereferenced here, so null for any of them
     * still yields the unsupported code rather than an exception.
     */
    protected RFIDResults PerformInventory(int readerID, PostFilter filter, AntennaInfo antennaInfo, TriggerInfo triggerInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults PerformBrandCheck(int readerID, String url, int timeout) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * pResult and pResultEx are result holders supplied by the caller. This default fills neither
     * of them and ignores tagCount and the three boolean flags, so after this call their contents
     * are exactly what the caller put in.
     */
    protected RFIDResults C1G2AccessOperation(int readerID, String tagID, AccessOperationParams operationParams, AccessFilter accessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData pResult, TAG_DATA pResultEx, int tagCount, boolean readBA, boolean b1, boolean b2) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Ignores writeFieldCode and the write parameters. The tag memory is not touched, and the
     * caller only receives the unsupported code.
     */
    protected RFIDResults C1G2SpecificFieldWriteAccessOperation(int readerID, String tagID, TagAccess.WriteSpecificFieldAccessParams operationParams, WRITE_FIELD_CODE writeFieldCode, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * The four G2V2 defaults (authenticate, read buffer, untraceable, crypto) take the same
     * parameter shape, all report unsupported and leave pResult as passed in. A subclass
     * overriding one of them does not enable the other three.
     */
    protected RFIDResults G2V2AuthenticateOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData pResult, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults G2V2ReadBufferOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData pResult, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults G2V2UntraceableOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData pResult, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults G2V2CryptoOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData pResult, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Does nothing with readpoint or value. Because nothing is returned, a failed or ignored
     * setting cannot be detected from this call.
     */
    protected void setInventoryModeSettings(String readpoint, int value) {
    }

    /**
     * Adding and deleting sequence operations report unsupported, as do InitializeAccessSequence,
     * StopAccessSequence and DeinitializeAccessSequence. A back end that supports access sequences
     * has to override the whole set for them to work together.
     */
    protected RFIDResults AddOperationToAccessSequence(int readerID, TagAccess.Sequence.Operation operation) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults DeleteOperationFromAccessSequence(int readerID, int operationId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * readerID is an array so that an override can hand a value back through it; this default
     * writes nothing. For example, a caller passing new int[]{-1} gets
     * RFID_READER_FUNCTION_UNSUPPORTED with readerID[0] still -1. The secure-connection and
     * certificate arguments are ignored, so nulls are accepted.
     */
    protected RFIDResults Connect(int[] readerID, String hostName, int port, int connectionType, SecureConnectionInfo secureConnectionInfo, String certificateDirectory, String clientCertificatePathInDirectory, String clientCertificatePassword) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Takes the whole connection description as one string instead of separate host, port and
     * security arguments; the string is never parsed here.
     */
    protected RFIDResults ConnectForCSP(String connectionParams) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults Reconnect(int readerID, String hostName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * The timeout is ignored and the method returns at once, without waiting for an incoming
     * connection.
     */
    protected RFIDResults AcceptConnection(int readerID, long timeout, int connectionType, SecureConnectionInfo secureConnectionInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults Disconnect(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Like Connect, it leaves the readerID array unchanged; loginInfo and readerType are never
     * read, so null is accepted.
     */
    protected RFIDResults Login(int[] readerID, LoginInfo loginInfo, READER_TYPE readerType) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * antennaID is an output array that this default does not fill, so its elements keep the
     * caller's values.
     */
    protected RFIDResults GetAntennaMode(int readerID, int[] antennaID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetAntennaMode(int readerID, ANTENNA_MODE recommendedAntennaMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults EnableReadPoint(int readerID, short readPointID, READPOINT_STATUS readPointStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * pReadpointStatus stays as passed in. A caller that reads element 0 after this call sees
     * whatever it stored there, possibly null.
     */
    protected RFIDResults GetReadPointStatus(int readerID, short readPointID, READPOINT_STATUS[] pReadpointStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * pEventData is typed Object so one method can serve every RFID_EVENT_TYPE. The default
     * neither inspects nor fills it.
     */
    protected RFIDResults GetEventData(int readerID, RFID_EVENT_TYPE eventType, Object pEventData) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Integer.parseInt(null) throws NumberFormatException, so this default fails by exception
     * instead of returning a result code. A caller of any int-returning default must catch it or
     * use a subclass that overrides the method. pPreFilterID is not written before the throw.
     */
    protected int AddPreFilter(int readerID, short antennaID, PRE_FILTER pPreFilter, int[] pPreFilterID) {
        return Integer.parseInt(null);
    }

    /**
     * The array overload with singulation control behaves the same way, throwing before it looks
     * at pPreFilter.
     */
    protected int AddPreFilter(int readerID, PRE_FILTER[] pPreFilter, Antennas.SingulationControl singulationControl) {
        return Integer.parseInt(null);
    }

    /**
     * Throws in the same way, so even deleting a filter ID that was never added raises
     * NumberFormatException on a back end that does not override it.
     */
    protected int DeletePreFilter(int readerID, short antennaID, int preFilterID) {
        return Integer.parseInt(null);
    }

    /**
     * capabilities is a caller-owned holder that this default leaves unfilled. Its fields keep
     * whatever state they were built with.
     */
    protected RFIDResults GetReaderCaps(int readerID, ReaderCapabilities capabilities) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults UpdateReaderCaps(int readerID, ReaderCapabilities capabilities) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * URLAddress and pattern are ignored; no tag is located and nothing is started that
     * StopTagLocationing would need to stop.
     */
    protected RFIDResults PerformTagLocationing(int readerID, String URLAddress, String pattern, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults PerformNXPEASScan(int readerID, AntennaInfo antennaInfo, TriggerInfo triggerInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults StopNXPEASScan(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults StopTagLocationing(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Each stop method reports unsupported whether or not the matching start was ever called,
     * since no state is kept to compare against.
     */
    protected RFIDResults StopInventory(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults StopAccess(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Both output arrays stay as given. For example, pAccessError = {0} and pNumTagsReported = {0}
     * still read 0 and 0 afterwards, which must not be read as zero errors reported.
     */
    protected RFIDResults GetLastAccessResult(int readerID, int[] pAccessError, int[] pNumTagsReported) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults InitializeAccessSequence(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults StopAccessSequence(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults DeinitializeAccessSequence(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * pConnectionID stays unfilled, and no connection is opened, so
     * DisconnectLLRPConnectionFromReader has nothing to close.
     */
    protected RFIDResults InitiateLLRPConnectionFromReader(int readerID, int[] pConnectionID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults DisconnectLLRPConnectionFromReader(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * systemTime is not filled; its fields keep their constructed values.
     */
    protected RFIDResults GetLocalTime(int readerID, SYSTEMTIME systemTime) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetLocalTime(int readerID, SYSTEMTIME systemTime) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * portEnabled and pGPIPortState are output arrays that this default leaves untouched.
     */
    protected RFIDResults GetGPIState(int readerID, int port, boolean[] portEnabled, GPI_PORT_STATE[] pGPIPortState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Ignores pEvent and returns the string form of RFID_READER_FUNCTION_UNSUPPORTED for every
     * input, including null, since pEvent is never dereferenced.
     */
    protected String GetErrorDescription(RFIDResults pEvent) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.toString();
    }

    protected RFIDResults GetGPOState(int readerID, int port, boolean[] portEnabled) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * setGPO is ignored, so the port state does not change whichever value is passed.
     */
    protected RFIDResults SetGPOState(int readerID, int port, boolean setGPO) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults EnableGPIPort(int readerID, int port, boolean enable) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Neither pAntennaPortsEnabled nor noOfAntennaPort is written. For example, noOfAntennaPort =
     * {0} still reads 0 after the call.
     */
    protected RFIDResults GetPhysicalAntennaProperties(int readerID, short antennaID, boolean[] pAntennaPortsEnabled, int[] noOfAntennaPort) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetAntennaConfig(int readerID, short antennaID, Antennas.Config pAntennaConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetAntennaRfConfig(int readerID, short antennaID, Antennas.AntennaRfConfig pConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetAntennaRfConfig(int readerID, short antennaID, Antennas.AntennaRfConfig pConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetDutyCycle(int readerID, short numDutyCycle) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * numDutyCycle is a one-value output array in shape but is not written here; a caller passing
     * {5} still reads 5.
     */
    protected RFIDResults GetDutyCycle(int readerID, short[] numDutyCycle) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetTraceLevel(int readerID, int level) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetDllVersionInfo(VERSION_INFO versionInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Returns a code, unlike AllocateTag, which throws NumberFormatException. A pairing of the two
     * on a back end that overrides neither fails at the allocate step.
     */
    protected RFIDResults DeallocateTag(int readerID, int tagHandle) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetGPIDebounceTime(int readerID, int[] pPorts, int[] pDebounceTime) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * debounceTime is an array even though only one port is named; the default reads neither.
     */
    protected RFIDResults SetGPIDebounceTime(int readerID, int port, int[] debounceTime) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * pSource is not opened or checked, so a missing path gives the same unsupported result as a
     * valid one.
     */
    protected RFIDResults UpdateRadioFirmware(int readerID, String pSource) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults UpdateRadioConfig(int readerID, String pSource) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetUpdateStatus(int readerID, UpdateStatus updateStatusInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetUSBOperationMode(int readerID, USBOperationMode mode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetUSBOperationMode(int readerID, USBOperationMode mode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * pHealthStatus and pStringSize stay as passed in.
     */
    protected RFIDResults GetHealthStatus(int readerID, SERVICE_ID serviceID, HEALTH_STATUS[] pHealthStatus, int[] pStringSize) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetActiveProfile(int readerID, String szProfileName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetUserLED(int readerID, LedInfo ledInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Throws NumberFormatException through Integer.parseInt(null) instead of returning a handle.
     */
    protected int AllocateTag(int readerID) {
        return Integer.parseInt(null);
    }

    /**
     * pTimeZoneInfoBuffer and pBufferSize are left unchanged, so a caller sizing a buffer from
     * pBufferSize sees its own initial value.
     */
    protected RFIDResults GetTimeZoneList(int readerID, String[] pTimeZoneInfoBuffer, int[] pBufferSize) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetTimeZone(int readerID, short TIMEZONE) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetReaderInfo(int readerID, ReaderInfo readerInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetReaderInfo(int readerID, ReaderInfo readerInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetLLRPConnectionConfig(int readerID, LLRPConnectionConfig llrpConnectionConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetLLRPConnectionConfig(int readerID, LLRPConnectionConfig llrpConnectionConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Does nothing with the three portal settings, and returns nothing that could report a
     * failure.
     */
    protected void setportalModeSettings(int locationServiceState, String tagEventReportTrigger, int tagEventReportInterval) {
    }

    protected RFIDResults DeleteProfile(int readerID, String szProfilename) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Same output-buffer shape as GetTimeZoneList; neither array is written.
     */
    protected RFIDResults GetProfileList(int readerID, String[] pProfileListInfoBuffer, int[] pBufferSize) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetSystemInfo(int readerID, SystemInfo systemInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;

    }

    /**
     * This overload takes only the update info; a later overload adds an Android Context and a
     * list of file Uris. Overriding one does not affect the other.
     */
    protected RFIDResults UpdateSoftware(int readerID, SoftwareUpdateInfo softwareUpdateInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults TurnOffRadioWhenIdle(int readerID, int timeout) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * pTimeout is left unwritten, so it does not report the idle timeout set through
     * TurnOffRadioWhenIdle.
     */
    protected RFIDResults GetRadioIdleTimeout(int readerID, int[] pTimeout) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Install, uninstall, start, stop, run-status, auto-start and count of user apps all go
     * through Integer.parseInt(null) and throw NumberFormatException. ListUserApps alone returns a
     * result code.
     */
    protected int InstallUserApp(int readerID, String pAppPacketFilePath) {
        return Integer.parseInt(null);
    }

    protected int UninstallUserApp(int readerID, String pAppName) {
        return Integer.parseInt(null);
    }

    protected int StartUserApp(int readerID, String pAppName) {
        return Integer.parseInt(null);
    }

    protected int StopUserApp(int readerID, String pAppName) {
        return Integer.parseInt(null);
    }

    /**
     * pRunningStatus is not updated before the exception is thrown.
     */
    protected int GetCurrentUserAppRunStatus(int readerID, String pAppName, RUN_STATUS pRunningStatus) {
        return Integer.parseInt(null);
    }

    protected int SetAutoStartUserApp(int readerID, String pAppName, boolean enable) {
        return Integer.parseInt(null);
    }

    /**
     * pAppInfo is left as passed in; NumInstalledApps throws, so its count cannot be used to size
     * this array.
     */
    protected RFIDResults ListUserApps(int readerID, UserAppInfo[] pAppInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected int NumInstalledApps(int readerID) {
        return Integer.parseInt(null);
    }

    /**
     * Accepts an array of compensations while the getter takes a single holder; neither default
     * reads or fills them.
     */
    protected RFIDResults SetCableLossCompensation(int readerID, CableLossCompensation[] pCableLossCompensation) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetCableLossCompensation(int readerID, CableLossCompensation cableLossCompensation) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * errorInfo stays unfilled, so it holds no details for an earlier unsupported result.
     */
    protected RFIDResults GetLastErrorInfo(int readerID, ERROR_INFO errorInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetRadioPowerState(int readerID, RADIO_POWER_STATE[] pRadioPowerState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetRadioPowerState(int readerID, RADIO_POWER_STATE radioPowerState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Three GetDeviceStatus overloads all report unsupported. A subclass overriding one still
     * inherits the other two defaults, so callers get different results depending on which
     * overload they pick.
     */
    protected RFIDResults GetDeviceStatus(int readerID, boolean batteryStatus, boolean wifiStatus, boolean socStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetDeviceStatus(int readerID, boolean batteryStatus, boolean wifiStatus, boolean socStatus, boolean cradleStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetDeviceStatus(DeviceStatus deviceStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * The zip path is never opened, so the default neither creates nor reads a file.
     */
    protected RFIDResults ExportProfileToReader(int readerID, String profileName, String zipFilePath, boolean defaultProfile) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults ImportProfileFromReader(int readerID, String zipFilePath, String importProfileName) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetTagStorageSettings(int readerID, TagStorageSettings tagStorageSettings) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetTagStorageSettings(int readerID, TagStorageSettings tagStorageSettings) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * pConfig keeps its constructed values; the same holds for the singulation and RF mode getters
     * below.
     */
    protected RFIDResults GetAntennaConfig(int readerID, short antennaID, Antennas.Config pConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetSingulationControl(int readerID, short antennaID, Antennas.SingulationControl pControl) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetSingulationControl(int readerID, short antennaID, Antennas.SingulationControl pControl) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetRFMode(int readerID, short antennaid, Antennas.RFMode rfMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetRFMode(int readerID, short antennaid, Antennas.RFMode rfMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * pResult is not filled and tagCount and readBA are ignored, so no tag is read.
     */
    protected RFIDResults GetReadTag(int readerID, TagData pResult, int tagCount, boolean readBA) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Returns null rather than an empty array, so a loop over the result needs a null check. The
     * five-argument overload below throws instead.
     */
    protected TagData[] GetReadTags(int readerID, TAG_DATA[] pResultEx, int tagCount, boolean readBA) {
        return null;
    }

    /**
     * Throws NumberFormatException before touching pResultEx or pResult, so neither array receives
     * tags.
     */
    protected int GetReadTags(int readerID, TAG_DATA[] pResultEx, int tagCount, boolean readBA, TagData[] pResult) {
        return Integer.parseInt(null);
    }

    /**
     * Both batch retrieval and purging report unsupported; no stored tags are fetched or cleared.
     */
    protected RFIDResults GetBatchedTags(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults PurgeTags(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults ResetConfigToFactoryDefaults(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Registration, deregistration and CreateEventHandle each throw NumberFormatException.
     * CloseEventHandle is a no-op that accepts any handle value.
     */
    protected int RegisterEventNotification(int readerID, RFID_EVENT_TYPE RFEvent, int handle) {
        return Integer.parseInt(null);
    }

    /**
     * handle is a boxed Integer, so null is a legal argument, but the default throws before
     * reading it.
     */
    protected int DeregisterEventNotification(int readerID, RFID_EVENT_TYPE RFEvent, Integer handle) {
        return Integer.parseInt(null);
    }

    protected int CreateEventHandle() {
        return Integer.parseInt(null);
    }

    protected void CloseEventHandle(int handle) {
    }

    /**
     * Returns 0 at once, without blocking. The throws clause lets an override wait interruptibly,
     * but this default never throws InterruptedException.
     */
    protected int WaitForEventNotification() throws InterruptedException {
        return 0;
    }

    /**
     * The start and stop trigger getters leave their trigger objects in whatever state they were
     * constructed with.
     */
    protected RFIDResults GetStartTriggerSettings(int readerID, StartTrigger startTrigger) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetStartTriggerSettings(int readerID, StartTrigger startTrigger) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Takes two layout values; the default reads neither.
     */
    protected RFIDResults SetKeyLayoutType(int readerID, ENUM_NEW_KEYLAYOUT_TYPE layoutType,ENUM_NEW_KEYLAYOUT_TYPE layoutType1) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetStopTriggerSettings(int readerID, StopTrigger stopTrigger) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetStopTriggerSettings(int readerID, StopTrigger stopTrigger) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Takes no reader ID, unlike most methods here; it reports unsupported for any connected
     * reader.
     */
    protected RFIDResults GetTriggerStatus() {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * state is an output array that stays unwritten.
     */
    protected RFIDResults GetDPOState(int readerID, DYNAMIC_POWER_OPTIMIZATION[] state) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetDPOState(int readerID, DYNAMIC_POWER_OPTIMIZATION state) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * attributeInfo is not filled for any attributeId.
     */
    protected RFIDResults GetAttribute(int readerId, int attributeId, AttributeInfo attributeInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetAttribute(int readerId, SetAttribute setAttribute) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * configMode is ignored, so no configuration is persisted.
     */
    protected RFIDResults SaveConfig(int readerId, CONFIG_MODE configMode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetRegulatoryConfig(int readerID, RegulatoryConfig regulatoryConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetRegulatoryConfig(int readerID, RegulatoryConfig regulatoryConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetRegionInfo(int readerID, RegionInfo regionInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Takes a raw ArrayList, and no reader ID, and adds nothing to it, so a caller sees the list
     * unchanged, empty if it passed an empty one.
     */
    protected RFIDResults getPreFilterList(ArrayList preFilterArrayList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * varsMap is left without new entries.
     */
    protected RFIDResults GetDeviceVersionInfo(int readerID, HashMap<String, String> varsMap) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Takes a java.util.logging Level, but the level is never applied.
     */
    protected RFIDResults SetLogLevel(int readerID, Level level) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Neither log setter nor getter touches the file name or URL.
     */
    protected RFIDResults SetReaderLog(String filename, boolean enableLog) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetReaderLog(String url, boolean allLogs) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * This and the Wi-Fi and network methods below take no reader ID. Each reports unsupported and
     * leaves its list, map or profile argument unchanged.
     */
    protected RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE mode) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults wifi_power(boolean power) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE wifiConfigurationName, WifiProfile wifiProfile) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * arrayListProfile receives no scan entries, so a caller iterating it after this call sees
     * only what it put there.
     */
    protected RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE wifiConfigurationName, ArrayList<WifiProfile> arrayListProfile) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE wifiConfigurationName, HashMap<String, String> currentProfileMap) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE wifiConfigurationName, ArrayList<String> certificateList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetWifiScanData(int readerID, WifiScanData wifiScanData) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetDHCPEnable() {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * network_ipConfig is not read, so no static address is applied.
     */
    protected RFIDResults SetStaticIP(Network_IPConfig network_ipConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetNetworkStatus(Network_IPConfig network_ipConfig) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetDhcpStatus(DhcpStatus dhcpStatus) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetUniqueTagReport(int readerID, boolean enable) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * uniqueTagReport stays as passed in.
     */
    protected RFIDResults GetUniqueTagReport(int readerId,UNIQUE_TAG_REPORT_SETTING[] uniqueTagReport) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * handleCase is ignored, so the trigger mode does not change.
     */
    protected RFIDResults SetTriggerMode(int readerID, ENUM_TRIGGER_MODE handleCase) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults Reset(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Unlike the other RFIDResults defaults, this reports RFID_API_SUCCESS while changing nothing.
     * Switching NGE error logging on a back end that does not override it therefore reads as
     * succeeding.
     */
    protected RFIDResults setNGEErrorLogs(boolean enable) {
        return RFIDResults.RFID_API_SUCCESS;
    }

    /**
     * Same as the error-log switch: it returns RFID_API_SUCCESS whatever enable is.
     */
    protected RFIDResults setNGELogs(boolean enable) {
        return RFIDResults.RFID_API_SUCCESS;
    }

    /**
     * Makes no sound for any tone, duty cycle or duration, and has no return value to signal that.
     */
    protected void beep(int tone, int dutyCycle, int duration) {

    }

    protected RFIDResults SetLedBlinkEnable(boolean enable) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Takes the RF config, singulation, tag storage, two flags and an attribute list in one call,
     * yet applies none of them; a null attribute list is accepted.
     */
    protected RFIDResults SetDefaultConfigurations(int readerID, Antennas.AntennaRfConfig pConfig, Antennas.SingulationControl pControl, TagStorageSettings pTagStorageSettings, boolean btrigger, boolean b, SetAttribute[] setAttributeList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults DeleteAllPreFilters(int readerId) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * timeout is ignored, so access operations keep whatever wait time they had.
     */
    protected RFIDResults SetAccessOperationWaitTimeout(int readerID, int timeout) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults Logout(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * regionStandardList and, in the next method, regionInfoList receive no entries.
     */
    protected RFIDResults GetRegionStandardList(int readerID, String pCountryCode, ArrayList<CommunicationStandardInfo> regionStandardList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetSupportedRegionList(int readerID, ArrayList<String> regionInfoList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Takes no reader ID; the country code and standard are not checked or applied.
     */
    protected RFIDResults SetActiveRegion(String pCountryCode, String pCommunicationStandard) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * ntpList gets no server entries.
     */
    protected RFIDResults GetNtpServer(int readerId, ArrayList<String> ntpList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetNtpServer(int readerID, String server) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults GetActiveRegionStandardInfo(int readerID, CommunicationStandardInfo activeRegionInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults Restart(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * readerStatistics keeps its constructed values for every antennaID.
     */
    protected RFIDResults GetReaderStats(int readerID, short antennaID, ReaderStatistics readerStatistics) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * The frequency table is ignored, including its length; an empty array gives the same result
     * as a full one.
     */
    protected RFIDResults SetFrequencySetting(int readerID, boolean enable, int[] frequencyTableInKhz) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SaveLlrpConfig(int readerID) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }
    /**
     * status is ignored; the result is unsupported whether it is true or false.
     */
    protected RFIDResults SaveLlrpConfigStatus(boolean status) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * filepath is never opened.
     */
    protected RFIDResults getwifi_config(String filepath) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
        }
    /**
     * The Uri-and-Context variant of ExportProfileToReader; neither Android argument is used, so
     * nulls are accepted.
     */
    protected RFIDResults ExportProfileToReaderUri(int readerID, Uri profileUri, Context context, String profileName, boolean defaultProfile) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;    }

    /**
     * Here the profile location arrives as a String rather than a Uri, and it is not parsed.
     */
    protected RFIDResults importProfileFromUri(int readerID, Context context, String profileUri) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;    }
    /**
     * The Context-and-Uri overload of UpdateSoftware; fileUriList is not iterated, so null or an
     * empty list gives the same result.
     */
    protected RFIDResults UpdateSoftware(int readerID, SoftwareUpdateInfo softwareUpdateInfo,Context context, List<Uri>fileUriList) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults setChargeTerminalEnable(boolean enabled) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetFriendlyName(String SerialNo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * strArray is left unwritten, so it does not return the name passed to SetFriendlyName.
     */
    protected RFIDResults GetFriendlyName(String[] strArray) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * pszBluetoothAddr stays as passed in.
     */
    protected RFIDResults GetCradleStatus(String[] pszBluetoothAddr) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * mReaderPowerState is an output array that this default does not fill.
     */
    protected RFIDResults GetReaderPowerState(int readerID, READER_POWER_STATE[] mReaderPowerState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    protected RFIDResults SetReaderPowerState(int readerID, READER_POWER_STATE readerPowerState) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Public, unlike every other default here, so code outside the package can call it on any
     * instance. It still reports unsupported and ignores both LED timings.
     */
    public RFIDResults SetUserFeedback(int LedOnTime, int LedOffTime) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * cycleCount is a boxed Integer array that stays unwritten, so its elements may still be null
     * after the call.
     */
    protected RFIDResults GetBatteryHealth(int readerID, Integer[] cycleCount) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * patternBase, params and antennaInfo are never read, so null arrays or empty patterns give
     * the same unsupported result.
     */
    protected RFIDResults PerformMultiTagLocationing(int readerID, TagPatternBase[] patternBase, MultiLocateParams params, AntennaInfo antennaInfo) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * batteryStatistics keeps its constructed values.
     */
    protected RFIDResults GetBatteryStats(BatteryStatistics batteryStatistics) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }

    /**
     * Returns null, so callers must null-check before using the profile name.
     */
    protected String GetDefaultProfile() {
        return null;
    }

    /**
     * toVersion and imageFilePath are ignored; no image is opened or checked.
     */
    protected RFIDResults UpdateFirmware(String toVersion, String imageFilePath) {
        return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
    }
    /**
     * The no-argument blink does nothing, with no way to report it.
     */
    protected void LedBlink() {

    }
    /**
     * All four blink parameters are ignored, so even a TotalBlinks of 0 or a negative LedIndex
     * passes without error.
     */
    protected void LedBlink(int ledOnTime, int ledOffTime, int TotalBlinks, int LedIndex) {

    }
}
