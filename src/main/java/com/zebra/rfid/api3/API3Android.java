/*
 * Implements the reader operations declared by API3Abstract for Android by forwarding nearly every
 * call to a static method of API3ProtocolWrapper with the same arguments and returning its result
 * unchanged. Opening and closing a session also drives API3TransportWrapper: Connect,
 * ConnectForCSP and Reconnect open the transport first and only then run the protocol step, and
 * Disconnect closes the protocol before the transport. LED, beep and reader-action calls go
 * straight to the transport wrapper, and a group of overrides simply call the API3Abstract
 * implementation. No instance field is passed to either wrapper, so which instance receives a call
 * makes no difference to what is forwarded.
 */
package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import org.json.JSONObject;

class API3Android extends API3Abstract
{
    /**
     * Logger used in this class only by Connect, to record the protocol status code at INFO level;
     * the tag string is used as it stands.
     */
    private IRFIDLogger LOGGER = IRFIDLogger.getLogger("API3Abstart");

    /**
     * Nothing to set up beyond the logger field; every operation takes its inputs from its own
     * arguments.
     */
    public API3Android() {}

    /**
     * Forwards an inventory request; filter, antennaInfo and triggerInfo are passed by reference,
     * so the wrapper sees the caller's objects, and the result code comes back without any check
     * here.
     */
    @Override
    protected RFIDResults PerformInventory(int antennaID, PostFilter filter, AntennaInfo antennaInfo, TriggerInfo triggerInfo) {
        return API3ProtocolWrapper.PerformInventory(antennaID, filter, antennaInfo, triggerInfo);
    }

    /**
     * Stream data and its declared length reach the wrapper as separate arguments; nothing here
     * checks that dataLength matches streamData.
     */
    @Override
    protected RFIDResults PerformBrandCheck(int antennaID, String streamData, int dataLength) {
        return API3ProtocolWrapper.PerformBrandCheck(antennaID, streamData, dataLength);
    }

    /**
     * Returns the wrapper's int as is rather than an RFIDResults value, so callers interpret the
     * raw code themselves.
     */
    @Override
    protected int RegisterEventNotification(int antennaID, RFID_EVENT_TYPE eventType , int callback) {
        return API3ProtocolWrapper.RegisterEventNotification(antennaID, eventType, callback);
    }

    /**
     * Counterpart of RegisterEventNotification; the int result is the wrapper's own code, passed
     * back unchanged.
     */
    @Override
    protected int DeregisterEventNotification(int antennaID, RFID_EVENT_TYPE eventType, Integer callback) {
        return API3ProtocolWrapper.DeregisterEventNotification(antennaID, eventType);
    }

    /**
     * Declares InterruptedException, so a caller whose thread is interrupted inside the wrapper
     * receives it here; otherwise the wrapper's int is returned untouched.
     */
    @Override
    protected int WaitForEventNotification() throws InterruptedException {
        return API3ProtocolWrapper.WaitForEventNotification();
    }

    /**
     * All twelve access arguments go on in the same order, including tagData and opData, which the
     * wrapper receives as references and can write into; lockMask and the blocking and encryption
     * flags are not checked here.
     */
    @Override
    protected RFIDResults C1G2AccessOperation(int antennaID, String tagID, AccessOperationParams accessParams, AccessFilter accessFilter, AntennaInfo antennaInfo, TriggerInfo triggerInfo, TagData tagData, TAG_DATA opData, int lockMask, boolean operationBlocking, boolean blockScan, boolean isPwdEncrypted) {
        return API3ProtocolWrapper.C1G2AccessOperation(antennaID, tagID, accessParams, accessFilter,antennaInfo, triggerInfo, tagData, opData, lockMask, operationBlocking, blockScan, isPwdEncrypted);
    }

    /**
     * writeOption selects the field to write, and the params and antenna settings are handed on
     * unchanged.
     */
    @Override
    protected RFIDResults C1G2SpecificFieldWriteAccessOperation(int antennaID, String tagID, TagAccess.WriteSpecificFieldAccessParams writeSpecificFieldAccessParams, WRITE_FIELD_CODE writeOption, AntennaInfo antennaInfo) {
        return API3ProtocolWrapper.C1G2SpecificFieldWriteAccessOperation(antennaID, tagID, writeSpecificFieldAccessParams, writeOption, antennaInfo);
    }

    /**
     * The four Gen2v2 operations below share one parameter list and each forwards it unchanged to
     * the wrapper method of the same name; tagData is passed by reference, so anything the wrapper
     * stores there is visible to the caller.
     */
    @Override
    protected RFIDResults G2V2AuthenticateOperation(int antennaID, Gen2v2Params g2V2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo)  {
        return API3ProtocolWrapper.G2V2AuthenticateOperation(antennaID,g2V2Params,accessFilter,tagData,antennaInfo);
    }

    /**
     * Same forwarding pattern as G2V2AuthenticateOperation, aimed at the wrapper's read-buffer
     * method.
     */
    @Override
    protected RFIDResults G2V2ReadBufferOperation(int antennaID, Gen2v2Params g2V2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return API3ProtocolWrapper.G2V2ReadBufferOperation(antennaID,g2V2Params,accessFilter,tagData,antennaInfo);
    }

    /**
     * Same forwarding pattern as the other Gen2v2 calls, aimed at the wrapper's untraceable
     * method.
     */
    @Override
    protected RFIDResults G2V2UntraceableOperation(int antennaID, Gen2v2Params g2V2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return API3ProtocolWrapper.G2V2UntraceableOperation(antennaID,g2V2Params,accessFilter,tagData,antennaInfo);
    }

    /**
     * Same forwarding pattern as the other Gen2v2 calls, aimed at the wrapper's crypto method.
     */
    @Override
    protected RFIDResults G2V2CryptoOperation(int antennaID, Gen2v2Params g2V2Params, AccessFilter accessFilter, TagData tagData, AntennaInfo antennaInfo) {
        return API3ProtocolWrapper.G2V2CryptoOperation(antennaID,g2V2Params,accessFilter,tagData,antennaInfo);
    }

    /**
     * The operation object is forwarded by reference, not copied, so later changes the caller
     * makes to it are seen by whatever the wrapper keeps.
     */
    @Override
    protected RFIDResults AddOperationToAccessSequence(int antennaID, TagAccess.Sequence.Operation sequenceOP) {
        return API3ProtocolWrapper.AddOperationToAccessSequence(antennaID, sequenceOP);
    }

    /**
     * Removes an operation by the sequence ID the caller supplies; no lookup or validation of that
     * ID happens in this class.
     */
    @Override
    protected RFIDResults DeleteOperationFromAccessSequence(int antennaID, int opSequenceID) {
        return API3ProtocolWrapper.DeleteOperationFromAccessSequence(antennaID, opSequenceID);
    }

    /**
     * Opens the transport to hostName, then runs the protocol connect that address_mode selects,
     * and closes the transport again if that step ends with one of six failure codes.
     */
    @Override
    protected RFIDResults Connect(int[] deviceID, String hostName, int hostPort, int transportHandle, SecureConnectionInfo secConnectionInfo, String address_mode, String extraParam, String bluetoothAddress) {
        // Returned unchanged when the transport cannot be opened, so callers see
        // RFID_COMM_OPEN_ERROR without any protocol attempt.
        RFIDResults retVal = RFIDResults.RFID_COMM_OPEN_ERROR;

        // The transport has to be up before any protocol connect; if API3TransportWrapper.Connect
        // returns false the method skips straight to the final return.
        if(API3TransportWrapper.Connect(hostName))
        {
           // equals is called on address_mode, so it must not be null once the transport is open,
           // and the match is case-sensitive: "fx" is not "FX" and falls through to the last
           // branch.
           if(address_mode.equals("FX"))
           {
                retVal = API3ProtocolWrapper.Connect(hostName, transportHandle);
            }
            else if(address_mode.equals("ZIOTC"))
            {
                // ZIOTC mode is the only branch that uses hostPort, passing it together with
                // hostName and bluetoothAddress.
                retVal = API3ProtocolWrapper.Connect(hostName, hostPort, bluetoothAddress);
            }
            else
            {
                // Any other mode, including an empty string, connects by bluetoothAddress and
                // transportHandle; in this branch hostName was used only for the transport step
                // above.
                retVal = API3ProtocolWrapper.Connect(bluetoothAddress, transportHandle);
            }

            // Logs the numeric code of whichever branch ran, before deciding whether to tear the
            // transport down.
            LOGGER.log(Level.INFO,"API3Android Connect status = "+retVal.getValue());
            // Codes are compared by getValue. For example a RFID_API_COMMAND_TIMEOUT result closes
            // the transport, while RFID_API_SUCCESS, or any code not among these six, leaves it
            // open for the session.
            if(retVal.getValue() == RFIDResults.RFID_API_COMMAND_TIMEOUT.getValue() ||
                    retVal.getValue() == RFIDResults.RFID_API_PARAM_ERROR.getValue() ||
                    retVal.getValue() == RFIDResults.RFID_API_CANNOT_ALLOC_MEM.getValue() ||
                    retVal.getValue() == RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue() ||
                    retVal.getValue() == RFIDResults.RFID_COMM_OPEN_ERROR.getValue() ||
                    retVal.getValue() == RFIDResults.RFID_COMM_NO_CONNECTION.getValue())
            {
                // Closing here keeps a failed protocol connect from leaving the transport open;
                // the failure code is still returned to the caller.
                API3TransportWrapper.Disconnect();
            }


            // Both exits return retVal: this path reports the protocol result, the other the
            // default open error.
            return retVal;
        }
        return retVal;
    }

    /**
     * Same transport-first order as Connect, but the protocol step takes no arguments and a
     * failing protocol result does not close the transport here.
     */
    @Override
    protected RFIDResults ConnectForCSP(String hostName) {
        RFIDResults retVal = RFIDResults.RFID_COMM_OPEN_ERROR;
        if(API3TransportWrapper.Connect(hostName))
        {
            retVal = API3ProtocolWrapper.ConnectForCSP();
            return retVal;
        }
        return retVal;
    }

    @Override
    protected RFIDResults Reconnect(int commSessionID, String readerName) {
        RFIDResults retVal = RFIDResults.RFID_COMM_OPEN_ERROR;
        if(API3TransportWrapper.ReConnect())
        {
            retVal = API3ProtocolWrapper.ReConnect(readerName);
            return retVal;
        }
        return retVal;
    }

    /**
     * Defers to API3Abstract, so the result is whatever the base class produces; neither wrapper
     * is called from here.
     */
    @Override
    protected RFIDResults AcceptConnection(int readerID, long t, int timeout, SecureConnectionInfo pInfo) {
        return super.AcceptConnection(readerID, t, timeout, pInfo);
    }

    /**
     * Closes the protocol layer before the transport, the reverse of the connect order, and
     * reports RFID_API_SUCCESS whatever either wrapper does, so this result says nothing about
     * whether teardown succeeded.
     */
    @Override
    protected RFIDResults Disconnect(int commSessionID) {
        API3ProtocolWrapper.Disconnect();
        API3TransportWrapper.Disconnect();
        return RFIDResults.RFID_API_SUCCESS;
    }

    /**
     * deviceID is an array and loginInfo an object, both passed by reference, so values the
     * wrapper writes into them reach the caller.
     */
    @Override
    protected RFIDResults Login(int[] deviceID, LoginInfo loginInfo, READER_TYPE pEventType) {
        return API3ProtocolWrapper.Login(deviceID, loginInfo, pEventType);
    }

    /**
     * pConfig is the caller's array, forwarded as is; reading the mode out of it is left to the
     * caller.
     */
    @Override
    protected RFIDResults GetAntennaMode(int deviceID, int[] pConfig) {
        return API3ProtocolWrapper.GetAntennaMode(deviceID, pConfig);
    }

    /**
     * Base-class implementation; this override adds nothing, so antenna-mode behaviour is changed
     * in API3Abstract, not here.
     */
    @Override
    protected RFIDResults SetAntennaMode(int antennaID, ANTENNA_MODE modeConfig) {
        return super.SetAntennaMode(antennaID, modeConfig);
    }

    /**
     * Enables a read point; GetReadPointStatus below uses the same deviceID and readPointID pair
     * with an array for the status.
     */
    @Override
    protected RFIDResults EnableReadPoint(int deviceID, short readPointID, READPOINT_STATUS pReadPointStatus) {
        return API3ProtocolWrapper.EnableReadPoint(deviceID, readPointID, pReadPointStatus);
    }

    @Override
    protected RFIDResults GetReadPointStatus(int deviceID, short readPointID, READPOINT_STATUS[] pReadPointStatus) {
        return API3ProtocolWrapper.GetReadPointStatus(deviceID, readPointID, pReadPointStatus);
    }

    /**
     * eventData is typed Object, so the concrete type the wrapper expects depends on eventType;
     * the session ID is forwarded as the first argument.
     */
    @Override
    protected RFIDResults GetEventData(int commSessionID, RFID_EVENT_TYPE eventType, Object eventData) {
        return API3ProtocolWrapper.GetEventData(commSessionID,eventType, eventData);
    }

    /**
     * A raw ArrayList forwarded by reference; this signature does not fix the element type.
     */
    @Override
    protected RFIDResults getPreFilterList(ArrayList list) {
        return API3ProtocolWrapper.getPreFilterList(list);
    }

    /**
     * Returns a raw int, not RFIDResults; the length array is the caller's and goes to the wrapper
     * unchanged.
     */
    @Override
    protected int AddPreFilter(int antennaID,short readPointID, PRE_FILTER preFilter, int[] length) {
        return API3ProtocolWrapper.AddPreFilter(antennaID, readPointID,preFilter,length);
    }

    /**
     * Overload taking a whole filter array plus singulation settings, also returning the wrapper's
     * int unchanged.
     */
    @Override
    protected int AddPreFilter(int antennaID,PRE_FILTER[] preFilterArray, Antennas.SingulationControl singCtrlList) {
        return API3ProtocolWrapper.AddPreFilter(antennaID,preFilterArray,singCtrlList);
    }

    /**
     * Deletes by filter reference and antenna index; the int code is passed back without
     * interpretation.
     */
    @Override
    protected int DeletePreFilter(int antennaID,short antennaIndex, int filterReference) {
        return API3ProtocolWrapper.DeletePreFilter(antennaID, antennaIndex, filterReference);
    }

    /**
     * GetReaderCaps and UpdateReaderCaps use the same ReaderCapabilities type; the first keys on
     * deviceID, the second on antennaID.
     */
    @Override
    protected RFIDResults GetReaderCaps(int deviceID, ReaderCapabilities readerCaps) {
        return API3ProtocolWrapper.GetReaderCaps(deviceID, readerCaps);
    }

    @Override
    protected RFIDResults UpdateReaderCaps(int antennaID, ReaderCapabilities readerCaps) {
        return API3ProtocolWrapper.UpdateReaderCaps(antennaID, readerCaps);
    }

    /**
     * Starts single-tag locationing; StopTagLocationing below goes to the same wrapper with only
     * the antenna ID.
     */
    @Override
    protected RFIDResults PerformTagLocationing(int antennaID, String tagID, String searchTagID, AntennaInfo antennaInfo) {
        return API3ProtocolWrapper.PerformTagLocationing(antennaID,tagID,searchTagID,antennaInfo);
    }

    /**
     * The NXP EAS scan start and stop both use the base class, unlike the tag-locationing pair,
     * which goes to the protocol wrapper.
     */
    @Override
    protected RFIDResults PerformNXPEASScan(int antennaID, AntennaInfo antennaInfo, TriggerInfo pEASScanTrigger) {
        return super.PerformNXPEASScan(antennaID, antennaInfo, pEASScanTrigger);
    }

    @Override
    protected RFIDResults StopNXPEASScan(int antennaID) {
        return super.StopNXPEASScan(antennaID);
    }

    @Override
    protected RFIDResults StopTagLocationing(int antennaID) {
        return API3ProtocolWrapper.StopTagLocationing(antennaID);
    }

    /**
     * StopInventory and StopAccess each forward only the antenna ID.
     */
    @Override
    protected RFIDResults StopInventory(int antennaID) {
        return API3ProtocolWrapper.StopInventory(antennaID);
    }

    @Override
    protected RFIDResults StopAccess(int antennaID) {
        return API3ProtocolWrapper.StopAccess(antennaID);
    }

    /**
     * opStatus and opSequenceID are caller arrays passed by reference, so the wrapper can report
     * through them.
     */
    @Override
    protected RFIDResults GetLastAccessResult(int antennaID, int[] opStatus, int[] opSequenceID) {
        return API3ProtocolWrapper.GetLastAccessResult(antennaID, opStatus, opSequenceID);
    }

    /**
     * The three access-sequence lifecycle calls forward a single ID each; this class keeps no
     * record of whether a sequence is initialised.
     */
    @Override
    protected RFIDResults InitializeAccessSequence(int antennaID) {
        return API3ProtocolWrapper.InitializeAccessSequence(antennaID);
    }

    @Override
    protected RFIDResults StopAccessSequence(int antennaID) {
        return API3ProtocolWrapper.StopAccessSequence(antennaID);
    }

    @Override
    protected RFIDResults DeinitializeAccessSequence(int deviceID) {
        return API3ProtocolWrapper.DeinitializeAccessSequence(deviceID);
    }

    /**
     * Base-class implementation; timeout is an array passed by reference to API3Abstract.
     */
    @Override
    protected RFIDResults InitiateLLRPConnectionFromReader(int deviceID, int[] timeout) {
        return super.InitiateLLRPConnectionFromReader(deviceID, timeout);
    }

    /**
     * GetLocalTime and SetLocalTime share the SYSTEMTIME type; the get form relies on the wrapper
     * writing into the caller's object.
     */
    @Override
    protected RFIDResults GetLocalTime(int deviceID, SYSTEMTIME localTime) {
        return API3ProtocolWrapper.GetLocalTime(deviceID, localTime);
    }

    @Override
    protected RFIDResults SetLocalTime(int deviceID, SYSTEMTIME localTime) {
        return API3ProtocolWrapper.SetLocalTime(deviceID, localTime);
    }

    /**
     * Two output arrays, gpiState and pGpiPortStateInfo, go to the wrapper together with the port
     * number.
     */
    @Override
    protected RFIDResults GetGPIState(int deviceID, int portNumber, boolean[] gpiState, GPI_PORT_STATE[] pGpiPortStateInfo) {
        return API3ProtocolWrapper.GetGPIState(deviceID, portNumber, gpiState, pGpiPortStateInfo);
    }

    /**
     * Returns the wrapper's text for the given code; together with GetDefaultProfile it is one of
     * the two String-returning calls in this class.
     */
    @Override
    protected String GetErrorDescription(RFIDResults error) {
        return API3ProtocolWrapper.GetErrorDescription(error);
    }

    /**
     * GPO get and set and GPI enable all address a port by number and forward it unchanged, with
     * no range check.
     */
    @Override
    protected RFIDResults GetGPOState(int deviceID, int portNumber, boolean[] gpoState) {
        return API3ProtocolWrapper.GetGPOState(deviceID, portNumber, gpoState);
    }

    @Override
    protected RFIDResults SetGPOState(int deviceID, int portNumber, boolean state) {
        return API3ProtocolWrapper.SetGPOState(deviceID, portNumber, state);
    }

    @Override
    protected RFIDResults EnableGPIPort(int deviceID, int portNumber, boolean enable) {
        return API3ProtocolWrapper.EnableGPIPort(deviceID, portNumber, enable);
    }

    /**
     * antennaConnected and antennaGain are caller arrays the wrapper can write into; antennaID is
     * a short here, as in the other per-antenna configuration calls.
     */
    @Override
    protected RFIDResults GetPhysicalAntennaProperties(int deviceID, short antennaID, boolean[] antennaConnected, int[] antennaGain) {
        return API3ProtocolWrapper.GetPhysicalAntennaProperties(deviceID, antennaID, antennaConnected, antennaGain);
    }

    /**
     * Antenna configuration and RF configuration set and get below are all keyed by deviceID and a
     * short antennaID.
     */
    @Override
    protected RFIDResults SetAntennaConfig(int deviceID, short antennaID, Antennas.Config antennaConfig) {
        return API3ProtocolWrapper.SetAntennaConfig(deviceID,antennaID,antennaConfig);
    }

    @Override
    protected RFIDResults SetAntennaRfConfig(int deviceID, short antennaID, Antennas.AntennaRfConfig antennaRfConfig) {
        return API3ProtocolWrapper.SetAntennaRfConfig(deviceID,antennaID,antennaRfConfig);
    }

    @Override
    protected RFIDResults GetAntennaRfConfig(int deviceID, short antennaID, Antennas.AntennaRfConfig antennaRfConfig) {
        return API3ProtocolWrapper.GetAntennaRfConfig(deviceID,antennaID,antennaRfConfig);
    }

    /**
     * Duty cycle set and get both use the base class; GetDutyCycle reports through a short array.
     */
    @Override
    protected RFIDResults SetDutyCycle(int deviceID, short dutyCycle) {
        return super.SetDutyCycle(deviceID, dutyCycle);
    }

    @Override
    protected RFIDResults GetDutyCycle(int deviceID, short[] dutyCycle) {
        return super.GetDutyCycle(deviceID, dutyCycle);
    }

    /**
     * Trace level and reader log settings go to the protocol wrapper; strFileName and bFile are
     * forwarded without any file access in this class.
     */
    @Override
    protected RFIDResults SetTraceLevel(int deviceID, int level) {
        return API3ProtocolWrapper.SetTraceLevel(deviceID, level);
    }

    @Override
    protected RFIDResults SetReaderLog(String strFileName, boolean bFile) {
        return API3ProtocolWrapper.SetReaderLog(strFileName, bFile);
    }

    @Override
    protected RFIDResults GetReaderLog(String strFileName, boolean bFile) {
        return API3ProtocolWrapper.GetReaderLog(strFileName, bFile);
    }

    /**
     * The Bluetooth mode goes through without a device ID, like the Wi-Fi and network calls that
     * follow.
     */
    @Override
    protected RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE bluetoothMode) {
        return API3ProtocolWrapper.SetBluetoothMode(bluetoothMode);
    }


    /**
     * The Wi-Fi calls from here to GetWifiScanData all forward to the protocol wrapper; the list
     * and map arguments are the caller's collections, passed by reference.
     */
    @Override
    protected RFIDResults wifi_power(boolean state) {
        return API3ProtocolWrapper.wifi_power(state);
    }

    @Override
    protected RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE commandType, WifiProfile wifiProfile) {
        return API3ProtocolWrapper.WpaSet(commandType, wifiProfile);
    }

    @Override
    protected RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE commandtype, ArrayList<WifiProfile> wifiProfile) {
        return API3ProtocolWrapper.WpaGetListBss(commandtype, wifiProfile);
    }

    @Override
    protected RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE commandType, HashMap<String, String> responseKeyVal) {
        return API3ProtocolWrapper.WpaGetStatus(commandType, responseKeyVal);
    }

    @Override
    protected RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE certificateCommandType, ArrayList<String> certificates) {
        return API3ProtocolWrapper.WpaGetCertificates(certificateCommandType, certificates);
    }

    @Override
    protected RFIDResults GetWifiScanData(int deviceID, WifiScanData wifiScanData) {
        return API3ProtocolWrapper.GetWifiScanData(deviceID, wifiScanData);
    }

    /**
     * DHCP enable takes no arguments; static IP and network status share the Network_IPConfig
     * type.
     */
    @Override
    protected RFIDResults SetDHCPEnable() {
        return API3ProtocolWrapper.SetDHCPEnable();
    }

    @Override
    protected RFIDResults SetStaticIP(Network_IPConfig networkIPConfig) {
        return API3ProtocolWrapper.SetStaticIP(networkIPConfig);
    }

    @Override
    protected RFIDResults GetNetworkStatus(Network_IPConfig networkIPConfig) {
        return API3ProtocolWrapper.GetNetworkStatus(networkIPConfig);
    }

    /**
     * Calls the wrapper's getDhcpStatus, whose name starts in lower case unlike this override; the
     * DhcpStatus object is forwarded unchanged.
     */
    @Override
    protected RFIDResults GetDhcpStatus(DhcpStatus pStatus) {
        return API3ProtocolWrapper.getDhcpStatus(pStatus);
    }

    @Override
    protected RFIDResults GetDllVersionInfo(VERSION_INFO versionInfo) {
        return API3ProtocolWrapper.GetDllVersionInfo(versionInfo);
    }

    /**
     * Pairs with AllocateTag further down, which returns a plain int from the wrapper; no handle
     * bookkeeping happens in this class.
     */
    @Override
    protected RFIDResults DeallocateTag(int deviceID, int pAllocateTagTable) {
        return API3ProtocolWrapper.DeallocateTag(deviceID, pAllocateTagTable);
    }

    /**
     * Debounce get reads ports from a list, while set addresses one port number; both use a caller
     * array for the times.
     */
    @Override
    protected RFIDResults GetGPIDebounceTime(int deviceID, int[] portNumberList, int[] portDebounceTimeList) {
        return API3ProtocolWrapper.GetGPIDebounceTime(deviceID, portNumberList, portDebounceTimeList);
    }

    @Override
    protected RFIDResults SetGPIDebounceTime(int deviceID, int portNumber, int[] portDebounceTimeList) {
        return API3ProtocolWrapper.SetGPIDebounceTime(deviceID, portNumber, portDebounceTimeList);
    }

    /**
     * Radio firmware and radio config updates use the base class, while GetUpdateStatus right
     * after them goes to the protocol wrapper.
     */
    @Override
    protected RFIDResults UpdateRadioFirmware(int deviceID, String pFWFilePath) {
        return super.UpdateRadioFirmware(deviceID, pFWFilePath);
    }

    @Override
    protected RFIDResults UpdateRadioConfig(int deviceID, String pRCFileLocation) {
        return super.UpdateRadioConfig(deviceID, pRCFileLocation);
    }

    @Override
    protected RFIDResults GetUpdateStatus(int deviceID, UpdateStatus pUpdateStat) {
        return API3ProtocolWrapper.GetUpdateStatus(deviceID, pUpdateStat);
    }

    /**
     * USB operation mode get and set both use the base class with the same USBOperationMode type.
     */
    @Override
    protected RFIDResults GetUSBOperationMode(int deviceID, USBOperationMode usbOperationMode) {
        return super.GetUSBOperationMode(deviceID, usbOperationMode);
    }

    @Override
    protected RFIDResults SetUSBOperationMode(int deviceID, USBOperationMode usbOperationMode) {
        return super.SetUSBOperationMode(deviceID, usbOperationMode);
    }

    /**
     * pStatus and pError are caller arrays, so status and error code can both come back alongside
     * the result.
     */
    @Override
    protected RFIDResults GetHealthStatus(int deviceID, SERVICE_ID id, HEALTH_STATUS[] pStatus, int[] pError) {
        return API3ProtocolWrapper.GetHealthStatus(deviceID, id, pStatus, pError);
    }

    /**
     * Profile, LED, time zone, reader info, LLRP connection and system info calls below each
     * forward their arguments unchanged and return the wrapper's result.
     */
    @Override
    protected RFIDResults SetActiveProfile(int deviceID, String profileName) {
        return API3ProtocolWrapper.SetActiveProfile(deviceID, profileName);
    }

    @Override
    protected RFIDResults SetUserLED(int deviceID, LedInfo ledInfo) {
        return API3ProtocolWrapper.SetUserLED(deviceID, ledInfo);
    }

    @Override
    protected int AllocateTag(int deviceID) {
        return API3ProtocolWrapper.AllocateTag(deviceID);
    }

    @Override
    protected RFIDResults GetTimeZoneList(int deviceID, String[] timezoneDescription, int[] numofTimeZones) {
        return API3ProtocolWrapper.GetTimeZoneList(deviceID, timezoneDescription, numofTimeZones);
    }

    @Override
    protected RFIDResults SetTimeZone(int deviceID, short offset) {
        return API3ProtocolWrapper.SetTimeZone(deviceID, offset);
    }

    @Override
    protected RFIDResults GetReaderInfo(int deviceID, ReaderInfo pReaderInfo) {
        return API3ProtocolWrapper.GetReaderInfo(deviceID, pReaderInfo);
    }

    @Override
    protected RFIDResults SetReaderInfo(int deviceID, ReaderInfo pReaderInfo) {
        return API3ProtocolWrapper.SetReaderInfo(deviceID, pReaderInfo);
    }

    @Override
    protected RFIDResults SetLLRPConnectionConfig(int deviceID, LLRPConnectionConfig pConnCfg) {
        return API3ProtocolWrapper.SetLLRPConnectionConfig(deviceID, pConnCfg);
    }

    @Override
    protected RFIDResults GetLLRPConnectionConfig(int deviceID, LLRPConnectionConfig pConnCfg) {
        return API3ProtocolWrapper.GetLLRPConnectionConfig(deviceID, pConnCfg);
    }

    @Override
    protected RFIDResults DeleteProfile(int deviceID, String profileName) {
        return API3ProtocolWrapper.DeleteProfile(deviceID, profileName);
    }

    /**
     * buf and bytesNeeded are caller arrays passed by reference to the wrapper.
     */
    @Override
    protected RFIDResults GetProfileList(int deviceID, String[] buf, int[] bytesNeeded) {
        return API3ProtocolWrapper.GetProfileList(deviceID, buf, bytesNeeded);
    }

    @Override
    protected RFIDResults GetSystemInfo(int deviceID, SystemInfo sysInfo) {
        return API3ProtocolWrapper.GetSystemInfo(deviceID, sysInfo);
    }

    /**
     * Overload without Android types; the Context and Uri list form near the end of the class goes
     * to a separate wrapper method.
     */
    @Override
    protected RFIDResults UpdateSoftware(int deviceID, SoftwareUpdateInfo softwareUpdateInfo) {
        return API3ProtocolWrapper.UpdateSoftware(deviceID, softwareUpdateInfo);
    }

    /**
     * Radio idle timeout set and get both use the base class; the get form reports through an int
     * array.
     */
    @Override
    protected RFIDResults TurnOffRadioWhenIdle(int deviceID, int timeOutInMin) {
        return super.TurnOffRadioWhenIdle(deviceID, timeOutInMin);
    }

    @Override
    protected RFIDResults GetRadioIdleTimeout(int deviceID, int[] timeOutInMin) {
        return super.GetRadioIdleTimeout(deviceID, timeOutInMin);
    }

    /**
     * The user-app calls from here to SetAutoStartUserApp return the wrapper's raw int;
     * ListUserApps and NumInstalledApps below instead use the base class.
     */
    @Override
    protected int InstallUserApp(int deviceID, String filePath) {
        return API3ProtocolWrapper.InstallUserApp(deviceID, filePath);
    }

    @Override
    protected int UninstallUserApp(int deviceID, String appName) {
        return API3ProtocolWrapper.UninstallUserApp(deviceID, appName);
    }

    @Override
    protected int StartUserApp(int deviceID, String appName) {
        return API3ProtocolWrapper.StartUserApp(deviceID, appName);
    }

    @Override
    protected int StopUserApp(int deviceID, String appName) {
        return API3ProtocolWrapper.StopUserApp(deviceID, appName);
    }

    @Override
    protected int GetCurrentUserAppRunStatus(int deviceID, String appName, RUN_STATUS runStatus) {
        return API3ProtocolWrapper.GetCurrentUserAppRunStatus(deviceID, appName, runStatus);
    }

    @Override
    protected int SetAutoStartUserApp(int deviceID, String appName, boolean autoStart) {
        return API3ProtocolWrapper.SetAutoStartUserApp(deviceID, appName, autoStart);
    }

    @Override
    protected RFIDResults ListUserApps(int deviceID, UserAppInfo[] userAppInfo) {
        return super.ListUserApps(deviceID, userAppInfo);
    }

    @Override
    protected int NumInstalledApps(int deviceID) {
        return super.NumInstalledApps(deviceID);
    }

    /**
     * Set takes an array of cable loss entries, get a single object; both are forwarded by
     * reference.
     */
    @Override
    protected RFIDResults SetCableLossCompensation(int deviceID, CableLossCompensation[] cableLossCompensation) {
        return API3ProtocolWrapper.SetCableLossCompensation(deviceID, cableLossCompensation);
    }

    @Override
    protected RFIDResults GetCableLossCompensation(int deviceID, CableLossCompensation cableLossCompensation) {
        return API3ProtocolWrapper.GetCableLossCompensation(deviceID, cableLossCompensation);
    }

    /**
     * errorInfo is the caller's object, handed to the wrapper as is.
     */
    @Override
    protected RFIDResults GetLastErrorInfo(int deviceID, ERROR_INFO errorInfo) {
        return API3ProtocolWrapper.GetLastErrorInfo(deviceID, errorInfo);
    }

    /**
     * Radio power state uses the base class; reader power state further down goes to the protocol
     * wrapper.
     */
    @Override
    protected RFIDResults GetRadioPowerState(int deviceID, RADIO_POWER_STATE[] radioPowerState) {
        return super.GetRadioPowerState(deviceID, radioPowerState);
    }

    @Override
    protected RFIDResults SetRadioPowerState(int deviceID, RADIO_POWER_STATE radioPowerState) {
        return super.SetRadioPowerState(deviceID, radioPowerState);
    }

    /**
     * Three GetDeviceStatus overloads: two select parts of the status with boolean flags and one
     * takes a DeviceStatus object; each maps to the wrapper overload with the same parameters.
     */
    @Override
    protected RFIDResults GetDeviceStatus(int deviceID, boolean isBatteryStateRequest, boolean isBtVersionRequest, boolean isUsbVersionRequest) {
        return API3ProtocolWrapper.GetDeviceStatus(deviceID, isBatteryStateRequest, isBtVersionRequest, isUsbVersionRequest);
    }

    @Override
    protected RFIDResults GetDeviceStatus(DeviceStatus deviceStatus) {
        return API3ProtocolWrapper.GetDeviceStatus(deviceStatus);
    }

    @Override
    protected RFIDResults GetDeviceStatus(int deviceID, boolean isBatteryInfo, boolean isBluetoothState, boolean isVersionInfo, boolean isSlotInfo) {
        return API3ProtocolWrapper.GetDeviceStatus(deviceID, isBatteryInfo, isBluetoothState, isVersionInfo, isSlotInfo);
    }

    /**
     * Takes no arguments and returns the wrapper's String directly.
     */
    @Override
    protected String GetDefaultProfile() {
        return API3ProtocolWrapper.GetDefaultProfile();
    }

    /**
     * Profile export and import by file path; the Uri-based versions near the end take an Android
     * Context instead.
     */
    @Override
    protected RFIDResults ExportProfileToReader(int deviceID, String profileName, String filePath, boolean overwrite) {
        return API3ProtocolWrapper.ExportProfileToReader(deviceID, profileName, filePath, overwrite);
    }

    @Override
    protected RFIDResults ImportProfileFromReader(int deviceID, String profileName, String filePath) {
        return API3ProtocolWrapper.ImportProfileFromReader(deviceID, profileName, filePath);
    }

    /**
     * Tag storage get and set share one TagStorageSettings type, forwarded by reference.
     */
    @Override
    protected RFIDResults GetTagStorageSettings(int deviceID, TagStorageSettings tagStorageSettings) {
        return API3ProtocolWrapper.GetTagStorageSettings(deviceID, tagStorageSettings);
    }

    @Override
    protected RFIDResults SetTagStorageSettings(int deviceID, TagStorageSettings tagStorageSettings) {
        return API3ProtocolWrapper.SetTagStorageSettings(deviceID, tagStorageSettings);
    }

    /**
     * Antenna config, singulation control and RF mode calls below all key on deviceID and a short
     * antennaID.
     */
    @Override
    protected RFIDResults GetAntennaConfig(int deviceID, short antennaID, Antennas.Config antennaConfig) {
        return API3ProtocolWrapper.GetAntennaConfig(deviceID,antennaID,antennaConfig);
    }

    @Override
    protected RFIDResults GetSingulationControl(int deviceID, short antennaID, Antennas.SingulationControl singulationControl) {
        return API3ProtocolWrapper.GetSingulationControl(deviceID,antennaID,singulationControl);
    }

    @Override
    protected RFIDResults SetSingulationControl(int deviceID, short antennaID, Antennas.SingulationControl singulationControl) {
        return API3ProtocolWrapper.SetSingulationControl(deviceID,antennaID,singulationControl);
    }

    @Override
    protected RFIDResults GetRFMode(int deviceID, short antennaID, Antennas.RFMode mode) {
        return API3ProtocolWrapper.GetRFMode(deviceID, antennaID, mode);
    }

    @Override
    protected RFIDResults SetRFMode(int deviceID, short antennaID, Antennas.RFMode mode) {
        return API3ProtocolWrapper.SetRFMode(deviceID, antennaID, mode);
    }

    /**
     * Single-tag read: waitForTagTimeout and cachedData are forwarded; pTagData is the caller's
     * object.
     */
    @Override
    protected RFIDResults GetReadTag(int antennaID, TagData pTagData, int waitForTagTimeout, boolean cachedData) {
        return API3ProtocolWrapper.GetReadTag(antennaID, pTagData, waitForTagTimeout, cachedData);
    }

    /**
     * This overload returns an int and passes the caller's TagData array; the next one returns a
     * TagData array from the wrapper instead. arraySize is forwarded without being checked against
     * either array's length.
     */
    @Override
    protected int GetReadTags(int antennaID, TAG_DATA[] pTagDataArray, int arraySize, boolean responseFormat, TagData[] pTagDataJArray) {
        return API3ProtocolWrapper.GetReadTags(antennaID,pTagDataArray,arraySize,responseFormat,pTagDataJArray);
    }

    @Override
    protected TagData[] GetReadTags(int antennaID, TAG_DATA[] pTagDataArray, int arraySize, boolean responseFormat) {
        return API3ProtocolWrapper.GetReadTags(antennaID,pTagDataArray,arraySize,responseFormat);
    }

    /**
     * Batched-tag retrieval and tag purge each forward only the antenna ID.
     */
    @Override
    protected RFIDResults GetBatchedTags(int antennaID) {
        return API3ProtocolWrapper.GetBatchedTags(antennaID);
    }

    @Override
    protected RFIDResults PurgeTags(int antennaID) {
        return API3ProtocolWrapper.PurgeTags(antennaID);
    }

    /**
     * The factory reset is keyed by antennaID, forwarded unchanged.
     */
    @Override
    protected RFIDResults ResetConfigToFactoryDefaults(int antennaID) {
        return API3ProtocolWrapper.ResetConfigToFactoryDefaults(antennaID);
    }

    /**
     * SaveLlrpConfig keys on a device ID, while SaveLlrpConfigStatus takes only a flag.
     */
    @Override
    protected RFIDResults SaveLlrpConfig(int deviceID) {
        return API3ProtocolWrapper.SaveLlrpConfig(deviceID);
    }

    @Override
    protected RFIDResults SaveLlrpConfigStatus(boolean isActive) {
        return API3ProtocolWrapper.SaveLlrpConfigStatus(isActive);
    }

    /**
     * Forwards the SSID string unchanged and returns the wrapper's result.
     */
    @Override
    public RFIDResults getwifi_config(String userSsid) {
        return API3ProtocolWrapper.getwifi_config(userSsid);
    }

    /**
     * Start and stop trigger get and set below each use a trigger object passed by reference.
     */
    @Override
    protected RFIDResults GetStartTriggerSettings(int deviceID, StartTrigger startTrigger) {
        return API3ProtocolWrapper.GetStartTriggerSettings(deviceID, startTrigger);
    }

    @Override
    protected RFIDResults SetStartTriggerSettings(int deviceID, StartTrigger startTrigger) {
        return API3ProtocolWrapper.SetStartTriggerSettings(deviceID, startTrigger);
    }

    /**
     * Both key layout arguments share the ENUM_NEW_KEYLAYOUT_TYPE type and go through in the given
     * order.
     */
    @Override
    protected RFIDResults SetKeyLayoutType(int deviceID, ENUM_NEW_KEYLAYOUT_TYPE keyProfileName, ENUM_NEW_KEYLAYOUT_TYPE keyProfileKeyCode) {
        return API3ProtocolWrapper.SetKeyLayoutType(deviceID, keyProfileName, keyProfileKeyCode);
    }

    @Override
    protected RFIDResults GetStopTriggerSettings(int deviceID, StopTrigger stopTrigger) {
        return API3ProtocolWrapper.GetStopTriggerSettings(deviceID, stopTrigger);
    }

    @Override
    protected RFIDResults SetStopTriggerSettings(int deviceID, StopTrigger stopTrigger) {
        return API3ProtocolWrapper.SetStopTriggerSettings(deviceID, stopTrigger);
    }

    /**
     * Takes no device ID; the wrapper is called with no arguments.
     */
    @Override
    protected RFIDResults GetTriggerStatus() {
        return API3ProtocolWrapper.GetTriggerStatus();
    }

    /**
     * DPO get reports through a caller array; set takes a single value.
     */
    @Override
    protected RFIDResults GetDPOState(int antennaID, DYNAMIC_POWER_OPTIMIZATION[] pDynamicPowerOptimization) {
        return API3ProtocolWrapper.GetDPOState(antennaID, pDynamicPowerOptimization);
    }

    @Override
    protected RFIDResults SetDPOState(int antennaID, DYNAMIC_POWER_OPTIMIZATION dynamicPowerOptimization) {
        return API3ProtocolWrapper.SetDPOState(antennaID, dynamicPowerOptimization);
    }

    /**
     * Attribute get, attribute set and config save forward their arguments unchanged.
     */
    @Override
    protected RFIDResults GetAttribute(int deviceID, int attributes, AttributeInfo attributeInfo) {
        return API3ProtocolWrapper.GetAttribute(deviceID, attributes, attributeInfo);
    }

    @Override
    protected RFIDResults SetAttribute(int deviceID, SetAttribute attribute) {
        return API3ProtocolWrapper.SetAttribute(deviceID, attribute);
    }

    @Override
    protected RFIDResults SaveConfig(int deviceID, CONFIG_MODE configMode) {
        return API3ProtocolWrapper.SaveConfig(deviceID, configMode);
    }

    /**
     * Regulatory config get and set and region info below each forward a device ID and one object.
     */
    @Override
    protected RFIDResults GetRegulatoryConfig(int deviceID, RegulatoryConfig regulatoryConfig) {
        return API3ProtocolWrapper.GetRegulatoryConfig(deviceID, regulatoryConfig);
    }

    @Override
    protected RFIDResults SetRegulatoryConfig(int deviceID, RegulatoryConfig regulatoryConfig) {
        return API3ProtocolWrapper.SetRegulatoryConfig(deviceID, regulatoryConfig);
    }

    @Override
    protected RFIDResults GetRegionInfo(int deviceID, RegionInfo regionInfo) {
        return API3ProtocolWrapper.GetRegionInfo(deviceID, regionInfo);
    }

    /**
     * The caller's map is forwarded by reference, so any entries the wrapper puts into it are
     * visible to the caller.
     */
    @Override
    protected RFIDResults GetDeviceVersionInfo(int deviceID, HashMap<String, String> deviceVersionInfo) {
        return API3ProtocolWrapper.GetDeviceVersionInfo(deviceID, deviceVersionInfo);
    }

    /**
     * Takes a java.util.logging Level and forwards it with the device ID.
     */
    @Override
    protected RFIDResults SetLogLevel(int deviceID, Level level) {
        return API3ProtocolWrapper.SetLogLevel(deviceID, level);
    }

    /**
     * Unique tag report set takes a flag; get reports through a caller array.
     */
    @Override
    protected RFIDResults SetUniqueTagReport(int deviceID, boolean enable) {
        return API3ProtocolWrapper.SetUniqueTagReport(deviceID, enable);
    }

    @Override
    protected RFIDResults GetUniqueTagReport(int deviceID, UNIQUE_TAG_REPORT_SETTING[] pUniqueTagReportSetting) {
        return API3ProtocolWrapper.GetUniqueTagReport(deviceID, pUniqueTagReportSetting);
    }

    @Override
    protected RFIDResults SetTriggerMode(int deviceID, ENUM_TRIGGER_MODE enumTriggerMode) {
        return API3ProtocolWrapper.SetTriggerMode(deviceID, enumTriggerMode);
    }

    /**
     * Reset, Logout and Restart each forward only a device index.
     */
    @Override
    protected RFIDResults Reset(int deviceIdx) {
        return API3ProtocolWrapper.Reset(deviceIdx);
    }

    /**
     * Both NGE log switches forward a single flag.
     */
    @Override
    protected RFIDResults setNGEErrorLogs(boolean state) {
        return API3ProtocolWrapper.setNGEErrorLogs(state);
    }

    @Override
    protected RFIDResults setNGELogs(boolean state) {
        return API3ProtocolWrapper.setNGELogs(state);
    }


    /**
     * Only the transport wrapper is told; the result is fixed at RFID_API_SUCCESS and does not
     * reflect that call.
     */
    @Override
    protected RFIDResults SetLedBlinkEnable(boolean state) {
        API3TransportWrapper.SetLedBlinkEnable(state);
        return RFIDResults.RFID_API_SUCCESS;
    }

    /**
     * LedBlink, beep and performReaderAction all go to the transport wrapper rather than the
     * protocol wrapper, and being void they give the caller nothing to check.
     */
    @Override
    protected void LedBlink() {
        API3TransportWrapper.LedBlink();
    }

    /**
     * Passes colour, on and off times and a blink count straight through; no range checks happen
     * here.
     */
    @Override
    protected void LedBlink(int color, int on_time, int off_time, int Blink_Count) {
        API3TransportWrapper.LedBlink(color,on_time,off_time,Blink_Count);
    }

    @Override
    protected void beep(int volume, int beep_duration, int g1_tone) {
        API3TransportWrapper.beep(volume,beep_duration,g1_tone);
    }

    @Override
    protected void performReaderAction(int nAction) {
        API3TransportWrapper.performReaderAction(nAction);
    }

    /**
     * Several configuration objects go to the wrapper in one call; the Attribute array and both
     * boolean options are forwarded as given.
     */
    @Override
    protected RFIDResults SetDefaultConfigurations(int deviceID, Antennas.AntennaRfConfig antennaRfConfig, Antennas.SingulationControl singulationControl, TagStorageSettings tagStorageSettings, boolean firstOption, boolean secondOption, SetAttribute[] Attribute) {
        return API3ProtocolWrapper.SetDefaultConfigurations(deviceID,antennaRfConfig,singulationControl,tagStorageSettings,firstOption,secondOption,Attribute);
    }

    @Override
    protected RFIDResults DeleteAllPreFilters(int antennaID) {
        return API3ProtocolWrapper.DeleteAllPreFilters(antennaID);
    }

    /**
     * The timeout is forwarded without a range check.
     */
    @Override
    protected RFIDResults SetAccessOperationWaitTimeout(int deviceID, int timeout) {
        return API3ProtocolWrapper.SetAccessOperationWaitTimeout(deviceID,timeout);
    }

    /**
     * stats is the caller's object, passed by reference with the antenna number.
     */
    @Override
    protected RFIDResults GetReaderStats(int antennaID, short antena, ReaderStatistics stats) {
        return  API3ProtocolWrapper.GetReaderStats(antennaID,antena,stats);
    }

    @Override
    protected RFIDResults Logout(int deviceIdx) {
        return API3ProtocolWrapper.Logout(deviceIdx);
    }

    /**
     * Region list and region standard list calls pass caller lists by reference.
     */
    @Override
    protected RFIDResults GetSupportedRegionList(int deviceID, ArrayList<String> regionList) {
        return API3ProtocolWrapper.GetSupportedRegionList(deviceID,regionList);
    }

    @Override
    protected RFIDResults GetRegionStandardList(int deviceID, String regionID, ArrayList<CommunicationStandardInfo> regionStandardList) {
        return API3ProtocolWrapper.GetRegionStandardList(deviceID,regionID,regionStandardList);
    }

    @Override
    protected RFIDResults Restart(int deviceIdx) {
        return API3ProtocolWrapper.Restart(deviceIdx);
    }

    @Override
    protected RFIDResults GetActiveRegionStandardInfo(int deviceID, CommunicationStandardInfo cStandardInfo) {
        return API3ProtocolWrapper.GetActiveRegionStandardInfo(deviceID,cStandardInfo);
    }

    /**
     * Takes region and standard IDs as strings with no device ID.
     */
    @Override
    protected RFIDResults SetActiveRegion(String regionId, String communicationStandardID) {
        return API3ProtocolWrapper.SetActiveRegion(regionId,communicationStandardID);
    }

    /**
     * hopping and the frequency list are forwarded together; nothing here checks the list against
     * the hopping flag.
     */
    @Override
    protected RFIDResults SetFrequencySetting(int deviceID, boolean hopping, int[] freqerencyList) {
        return API3ProtocolWrapper.SetFrequencySetting(deviceID,hopping,freqerencyList);
    }

    /**
     * Uri plus Context variant of profile export; both Android objects are forwarded as given.
     */
    @Override
    protected RFIDResults ExportProfileToReaderUri(int deviceID, Uri select_uriLocation, Context context, String profileName, boolean overwrite) {
        return API3ProtocolWrapper.ExportProfileToReaderUri(deviceID,select_uriLocation,context,profileName,overwrite);
    }

    @Override
    protected RFIDResults importProfileFromUri(int deviceID, Context context, String profileName) {
        return  API3ProtocolWrapper.importProfileFromUri(deviceID,context,profileName);
    }

    /**
     * Uri list variant of UpdateSoftware; the list and Context are forwarded as given.
     */
    @Override
    protected RFIDResults UpdateSoftware(int deviceID, SoftwareUpdateInfo softwareUpdateInfo, Context context, List<Uri> uriList) {
        return API3ProtocolWrapper.UpdateSoftware(deviceID,softwareUpdateInfo,context,uriList);
    }

    @Override
    protected RFIDResults setChargeTerminalEnable(boolean enable) {
        return API3ProtocolWrapper.setChargeTerminalEnable(enable);
    }

    /**
     * Set takes one string; get reports through a caller array.
     */
    @Override
    protected RFIDResults SetFriendlyName(String friendlyNameInfoStr) {
        return API3ProtocolWrapper.SetFriendlyName(friendlyNameInfoStr) ;
    }

    @Override
    protected RFIDResults GetFriendlyName(String[] readerNameInfo) {
        return API3ProtocolWrapper.GetFriendlyName(readerNameInfo);
    }



    /**
     * cradleStatusStr is a caller array passed by reference.
     */
    @Override
    protected RFIDResults GetCradleStatus(String[] cradleStatusStr) {
        return API3ProtocolWrapper.GetCradleStatus(cradleStatusStr);
    }

    /**
     * Reader power state get reports through a caller array; set takes a single value.
     */
    @Override
    protected RFIDResults GetReaderPowerState(int deviceID, READER_POWER_STATE[] readerPowerState) {
        return API3ProtocolWrapper.GetReaderPowerState(deviceID,readerPowerState);
    }

    @Override
    protected RFIDResults SetReaderPowerState(int deviceID, READER_POWER_STATE readerPowerState) {
        return API3ProtocolWrapper.SetReaderPowerState(deviceID,readerPowerState);
    }

    @Override
    public RFIDResults SetUserFeedback(int deviceID, int duration) {
        return API3ProtocolWrapper.SetUserFeedback(deviceID,duration);
    }

    /**
     * batteryHealth is an Integer array, not int, passed by reference.
     */
    @Override
    protected RFIDResults GetBatteryHealth(int deviceID, Integer[] batteryHealth) {
        return API3ProtocolWrapper.GetBatteryHealth(deviceID,batteryHealth);
    }

    /**
     * The pattern array and locate parameters go to the wrapper unchanged.
     */
    @Override
    protected RFIDResults PerformMultiTagLocationing(int deviceID, TagPatternBase[] pattern, MultiLocateParams multiLocateParams, AntennaInfo antennaInfo) {
        return API3ProtocolWrapper.PerformMultiTagLocationing(deviceID,pattern,multiLocateParams,antennaInfo);
    }

    @Override
    protected RFIDResults GetBatteryStats(BatteryStatistics batteryStats) {
        return API3ProtocolWrapper.GetBatteryStats(batteryStats);
    }

    /**
     * Returns the wrapper's JSONObject directly, so callers receive that same object reference.
     */
    @Override
    protected JSONObject getMode() {
        return API3ProtocolWrapper.getMode();
    }

    /**
     * The three mode setters are void and forward their arguments; any failure inside the wrapper
     * is not reported through a return value.
     */
    @Override
    protected void setOperatingMode(ENUM_OPERATING_MODE enumOperatingMode) {
        API3ProtocolWrapper.setOperatingMode(enumOperatingMode);
    }

    @Override
    protected void setInventoryModeSettings(String strEnable, int nValue) {
        API3ProtocolWrapper.setInventoryModeSettings(strEnable,nValue);
    }

    @Override
    protected void setportalModeSettings(int bPermanentFlash, String strEnable, int nValue) {
        API3ProtocolWrapper.setportalModeSettings(bPermanentFlash,strEnable,nValue);
    }

    /**
     * Forwards the file path and component name as given and returns the wrapper's result.
     */
    @Override
    protected RFIDResults UpdateFirmware(String dataFilePath, String affectedComponent) {
        return API3ProtocolWrapper.UpdateFirmware(dataFilePath,affectedComponent);
    }
}
