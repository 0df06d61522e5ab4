/*
 * Routes SDK calls to one active reader protocol implementation, chosen at runtime from four
 * families named by the strings "ASCII", "FX", "ZIOTC" and "NGE". AssignMethods picks the family,
 * builds its implementation through initProtocol the first time, and caches it in a per-family
 * static field so a later switch back reuses the same object. It also hands the shared btData
 * queue to the transport layer. Most remaining static methods just pass their arguments to the
 * active instance and return its result. AssignMethods must therefore have set that instance
 * before any of them runs.
 */
package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.zebra.ASCII_SDK.ResponseMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.logging.Level;

import org.json.JSONObject;

/**
 * Holds only static state, so every caller in the process shares the same active protocol and
 * cached instances, whichever wrapper object (if any) it holds.
 */
class API3ProtocolWrapper
{

    /**
     * API3Protocol is the active implementation and always refers to one of the four caches or is
     * null. The field named API3ProtocolLLRP caches the instance built for "FX", and API3Protocol
     * is never assigned to a fresh object other than through these caches. API3Protocol is null
     * until an AssignMethods call on Android succeeds.
     */
    private static ProtocolAbstract API3Protocol, APIProtocolASCII, API3ProtocolNGE, API3ProtocolZIOTC, API3ProtocolLLRP;
    /**
     * One queue is created at class load and never replaced. The ASCII and ZIOTC implementations
     * and the transport layer all receive this same object, so data pushed by one side is seen by
     * the others.
     */
    protected static BlockingQueue<String> btData = new LinkedBlockingDeque<String>();

    /**
     * Does nothing; all members are static, so construction is not needed before use.
     */
    public API3ProtocolWrapper()
    {
    }

    /**
     * Selects the active protocol for val. For example, "ASCII" then "FX" then "ASCII" first
     * builds and queue-initializes the ASCII instance, then builds the FX instance, and on the
     * third call makes the cached ASCII instance active again without re-initializing it. An
     * unrecognized val leaves API3Protocol as it was.
     */
    protected static void AssignMethods(String val)
    {
        // Logs the requested value at error level on every call, whichever branch follows.
        Log.e("protocol val is", val);
        // Selection happens only when the runtime's java.vendor property is exactly "The Android
        // Project". On any other runtime the branches are skipped and API3Protocol keeps its
        // previous value, which is null on a first call.
        if (System.getProperty("java.vendor").compareTo("The Android Project") == 0)
        {
            if(val.equals("ASCII")) {
                // If initProtocol returns null, the cache stays null, so the next "ASCII" request
                // tries to build the instance again instead of reusing a failed result.
                if (APIProtocolASCII == null) {
                    APIProtocolASCII = initProtocol(val);
                    API3Protocol = APIProtocolASCII;
                    if (API3Protocol != null) {
                        // Binds btData once per instance, right after creation. Later selections
                        // of the cached instance skip this step, so the instance keeps the queue
                        // it was first given.
                        API3Protocol.initProtocol(btData);
                    }
                } else
                    API3Protocol = APIProtocolASCII;
            }else if(val.equals("FX")) {
                // Unlike the ASCII and ZIOTC branches, this one never calls initProtocol(btData)
                // on the new instance. It sets the active field first and then copies it into the
                // cache, so a null result leaves both null and a later "FX" call retries.
                if (API3ProtocolLLRP == null) {
                    API3Protocol = initProtocol(val);
                    API3ProtocolLLRP = API3Protocol;
                } else {
                    API3Protocol = API3ProtocolLLRP;
                }
            }
            else if(val.equals("ZIOTC")) {
                // Mirrors the ASCII branch: build once, bind btData once, and reuse the cached
                // instance afterwards.
                if (API3ProtocolZIOTC == null) {
                    API3ProtocolZIOTC = initProtocol(val);
                    API3Protocol = API3ProtocolZIOTC;
                    if (API3Protocol != null) {
                        API3Protocol.initProtocol(btData);
                    }
                } else {
                    API3Protocol = API3ProtocolZIOTC;
                }
            }
            else if(val.equals("NGE")) {
                    // As with FX, the NGE instance is created without being given the btData queue
                    // here.
                    if(API3ProtocolNGE == null) {
                        API3ProtocolNGE = initProtocol(val);
                        API3Protocol = API3ProtocolNGE;
                    }else{
                        API3Protocol = API3ProtocolNGE;
                    }
            }
        }
        // Runs on every call, including unknown values and non-Android runtimes. The transport
        // therefore always gets the shared queue even when no protocol was selected.
        API3TransportWrapper.SetQueue(btData);
    }

    /**
     * Initializes protocol apis
     */
    private static ProtocolAbstract initProtocol(String val) {
        // Returns a new implementation for val, or null when the class cannot be found or a
        // SecurityException occurs. AssignMethods only ever passes one of the four recognized
        // strings.
        Class cl = null;
        Object ioType = null;
        try {
            if ("ASCII".equals(val)) {
                // Referenced by class literal, unlike the other three families, which are located
                // by name at run time.
                cl = ProtocolASCII.class;
                // reading the static field loads and initializes ProtocolASCII
                BlockingQueue<ResponseMsg> msg = ProtocolASCII.singleAccessResponseMsg;
                // A class literal is never null, so for "ASCII" this check does not end the method
                // early.
                if (cl == null) return null;
            }
            else if ("FX".equals(val)) {

                try {

                    // Class.forName loads and initializes the class by its fully qualified name.
                    // If the class is absent, the stack trace is printed, cl stays null, and the
                    // next check returns null instead of letting the exception escape.
                    cl = Class.forName("com.zebra.rfid.api3.ProtocolFX");
                } catch (ClassNotFoundException e) {

                    e.printStackTrace();
                }
                if (cl == null) return null;
            }
            else if ("ZIOTC".equals(val)) {

                try {
                    // Same name-based lookup as FX. A missing class yields null.
                    cl = Class.forName("com.zebra.rfid.api3.ProtocolZIOTC");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (cl == null) return null;
            }
            else if ("NGE".equals(val)) {
                try {
                    // The class looked up for "NGE" is NGEAPIAccess, and its instance must also be
                    // a ProtocolAbstract for the cast at the end to succeed.
                    cl = Class.forName("com.zebra.rfid.api3.NGEAPIAccess");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                if (cl == null) return null;
            }
            // Class.newInstance needs an accessible no-argument constructor. Any exception thrown
            // by that constructor propagates to the caller as-is, checked or not, because only the
            // listed types are caught here.
            ioType = cl.newInstance();
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            // Access and instantiation failures are not recoverable here, so they are rethrown
            // unchecked and escape AssignMethods as well.
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
        // The cast throws ClassCastException if the loaded class does not extend ProtocolAbstract.
        // A null instance, reached only through the null returns above, is never cast.
        return (ProtocolAbstract)ioType;
    }


    /**
     * Converts an SDK object to JSON using the active protocol's encoding, so the output format
     * depends on which family AssignMethods last selected.
     */
    protected static JSONObject SerializeData(Object data)
    {
        return API3Protocol.SerializeData(data);
    }

    /**
     * Inverse direction of SerializeData: the active protocol decodes a string received from the
     * reader into an SDK object.
     */
    public static Object ParseData(String compressed)
    {
        return API3Protocol.ParseData(compressed);
    }

    /**
     * Starts an inventory on the active protocol. Like every plain forwarder here, it throws
     * NullPointerException if no protocol has been selected yet.
     */
    protected static RFIDResults PerformInventory(int antennaId, PostFilter postFilter, AntennaInfo antennaInfo,
                                           TriggerInfo triggerInfo) {
        return API3Protocol.PerformInventory(antennaId, postFilter,antennaInfo,triggerInfo);
    }

    protected static RFIDResults PerformBrandCheck(int antennaId, String destName, int waitTime) {
        return API3Protocol.PerformBrandCheck( antennaId, destName, waitTime);
    }

    protected static RFIDResults PerformTagLocationing(int readerID, String tagPattern, String cir_parm, AntennaInfo antennaInfo) {
        return API3Protocol.PerformTagLocationing( readerID, tagPattern, cir_parm, antennaInfo);
    }

    /**
     * Returns the active protocol's integer result rather than an RFIDResults value, so callers
     * must interpret the code themselves.
     */
    protected static int RegisterEventNotification(int readerID, RFID_EVENT_TYPE event, int batchRequestEventsCount) {
        return API3Protocol.RegisterEventNotification(readerID, event, batchRequestEventsCount);
    }

    protected static int DeregisterEventNotification(int readerID, RFID_EVENT_TYPE event) {
        return API3Protocol.DeregisterEventNotification(readerID, event);
    }

    /**
     * Blocks in the active protocol. An InterruptedException from that wait passes straight
     * through to the caller.
     */
    public static int WaitForEventNotification() throws InterruptedException {
        return API3Protocol.WaitForEventNotification();
    }

    /**
     * eventData is handed over by reference, so the protocol can write the event's contents into
     * the caller's object.
     */
    protected static RFIDResults GetEventData(int readerID, RFID_EVENT_TYPE event, Object eventData) {
        return API3Protocol.GetEventData(readerID, event, eventData);
    }

    protected static RFIDResults GetReaderCaps(int readerID, ReaderCapabilities readerCapabilities) {
        return API3Protocol.GetReaderCaps(readerID, readerCapabilities);
    }

    protected static RFIDResults UpdateReaderCaps(int readerID, ReaderCapabilities readerCapabilities) {
        return API3Protocol.UpdateReaderCaps(readerID, readerCapabilities);
    }

    /**
     * Returns an integer handle from the protocol; the same value is what DeallocateTag later
     * receives as tagHandle.
     */
    protected static int AllocateTag(int readerID) {
        return API3Protocol.AllocateTag(readerID);
    }

    protected static RFIDResults GetReadTag(int readerID, TagData tagData, int secTimeout, boolean bBlocking) {
        return API3Protocol.GetReadTag(readerID, tagData, secTimeout, bBlocking);
    }

    /**
     * Overload that takes a caller-supplied TagData array and returns an int, unlike the next
     * overload, which returns a TagData array itself.
     */
    protected static int GetReadTags(int readerID, TAG_DATA[] tagsList, int secTimeout, boolean bBlocking, TagData[] tagDataList) {
        return API3Protocol.GetReadTags(readerID, tagsList, secTimeout, bBlocking, tagDataList);
    }

    protected static TagData[] GetReadTags(int readerID, TAG_DATA[] tagsList, int secTimeout, boolean bBlocking) {
        return API3Protocol.GetReadTags(readerID, tagsList, secTimeout, bBlocking);
    }

    protected static RFIDResults DeallocateTag(int readerID, int tagHandle) {
        return API3Protocol.DeallocateTag(readerID, tagHandle);
    }

    protected static Object GetStatus(String key)
    {
        return null;
    }

    protected static String SetAccess(Object setObject)
    {
        return null;
    }

    /**
     * Entry point for incoming transport data. There is no null check here, so data arriving
     * before AssignMethods has selected a protocol raises NullPointerException.
     */
    public static void DataReceivedFromTransport(String jsonStr) {
        API3Protocol.DataFromTransport(jsonStr);
    }

    /**
     * The only forwarder that guards against a missing protocol. Notifications that arrive before
     * selection are dropped without error.
     */
    public static void NotificationsFromTransport(String codes, String eventDesc) {
        if(API3Protocol!= null)
            API3Protocol.NotificationsFromTransport(codes, eventDesc);
    }

    public static RFIDResults StopInventory(int readerID) {
        return API3Protocol.StopInventory( readerID);
    }

    public static RFIDResults StopAccess(int readerID) {
        return API3Protocol.StopAccess( readerID);
    }

    /**
     * Two-argument connect. A protected three-argument overload further down takes a reader type
     * and a password instead of options.
     */
    public static RFIDResults Connect(String readerName, int options){
        return API3Protocol.Connect(readerName, options);
    }

    /**
     * Takes no arguments; the protocol decides what to connect to.
     */
    public static RFIDResults ConnectForCSP() {
        return API3Protocol.ConnectForCSP();
    }

    public static RFIDResults SetTraceLevel(int readerID, int pktCount) {
        return API3Protocol.SetTraceLevel( readerID, pktCount);
    }

    public static RFIDResults SetReaderLog(String path,boolean pktCount) {
        return API3Protocol.SetReaderLog( path,pktCount);
    }


    public static RFIDResults GetReaderLog(String path,boolean pktCount) {
        return API3Protocol.GetReaderLog( path,pktCount);
    }

    /**
     * Reader radio and network settings below are forwarded as-is. Whether a given family supports
     * them is up to its implementation.
     */
    public static RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE bluetootMode) {
        return API3Protocol.SetBluetoothMode(bluetootMode);
    }
    public static RFIDResults wifi_power(boolean value) {
        return API3Protocol.wifi_power(value);
    }
    protected static RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE type, WifiProfile wifiConfig) {
        return API3Protocol.WpaSet(type, wifiConfig);
    }

    /**
     * list_ap is passed by reference, so the protocol can fill the caller's list with the access
     * points it finds.
     */
    protected static RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE type, ArrayList<WifiProfile> list_ap) {
        return API3Protocol.WpaGetListBss(type, list_ap);
    }

    /**
     * The caller's map is handed to the protocol, which can place status entries into it.
     */
    protected static RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE type, HashMap<String, String> member_list) {
        return API3Protocol.WpaGetStatus(type, member_list);
    }

    protected static RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE type, ArrayList<String> member_list) {
        return API3Protocol.WpaGetCertificates(type, member_list);
    }

    protected static RFIDResults GetWifiScanData(int readerID, WifiScanData wfs) {
        return API3Protocol.GetWifiScanData(readerID, wfs);
    }

    protected static RFIDResults SetDHCPEnable() {
        return API3Protocol.SetDHCPEnable();
    }

    protected static RFIDResults SetStaticIP(Network_IPConfig ipconfig) {
        return API3Protocol.SetStaticIP(ipconfig);
    }

    protected static RFIDResults GetNetworkStatus(Network_IPConfig ipconfig) {
        return API3Protocol.GetNetworkStatus(ipconfig);
    }

    protected static RFIDResults getDhcpStatus(DhcpStatus status) {
        return API3Protocol.GetDhcpStatus(status);
    }

    public static void Disconnect(){
        API3Protocol.Disconnect();
    }

    public static RFIDResults StopTagLocationing(int readerID){
        return API3Protocol.StopTagLocationing(readerID);
    }

    public static RFIDResults GetTagStorageSettings(int readerID, TagStorageSettings tagStorageSettings) {
        return API3Protocol.GetTagStorageSettings(  tagStorageSettings );
    }

    /**
     * Setter counterpart of GetTagStorageSettings. Reader ID and settings object are both passed
     * on.
     */
    public static RFIDResults SetTagStorageSettings(int readerID, TagStorageSettings tagStorageSettings) {
        return API3Protocol.SetTagStorageSettings( readerID, tagStorageSettings );
    }

    /**
     * The antenna is identified by a short ID. Singulation settings travel in the caller's
     * SingulationControl object.
     */
    public static RFIDResults GetSingulationControl(int readerID, short antennaID, Antennas.SingulationControl singulationCtrl) {
        return API3Protocol.GetSingulationControl( readerID, antennaID, singulationCtrl );
    }

    public static RFIDResults SetSingulationControl(int readerID, short antennaID, Antennas.SingulationControl singulationCtrl) {
        return API3Protocol.SetSingulationControl( readerID, antennaID, singulationCtrl );
    }

    public static RFIDResults GetStartTriggerSettings(int readerID, StartTrigger startTrigger) {
        return API3Protocol.GetStartTriggerSettings( readerID, startTrigger );
    }

    public static RFIDResults SetStartTriggerSettings(int readerID, StartTrigger startTrigger) {
        return API3Protocol.SetStartTriggerSettings( readerID, startTrigger );
    }

    protected static RFIDResults SetKeyLayoutType(int readerID, ENUM_NEW_KEYLAYOUT_TYPE key1, ENUM_NEW_KEYLAYOUT_TYPE key2) {
        return API3Protocol.SetKeyLayoutType(readerID, key1, key2);
    }

    protected static RFIDResults GetStopTriggerSettings(int readerID, StopTrigger stopTrigger) {
        return API3Protocol.GetStopTriggerSettings( readerID, stopTrigger );
    }

    public static RFIDResults SetStopTriggerSettings(int readerID, StopTrigger stopTrigger) {
        return API3Protocol.SetStopTriggerSettings( readerID, stopTrigger );
    }

    public static RFIDResults GetTriggerStatus() {
        return API3Protocol.GetTriggerStatus();
    }

    public static RFIDResults GetDPOState(int readerID, DYNAMIC_POWER_OPTIMIZATION[] dpoState) {
        return API3Protocol.GetDPOState(readerID, dpoState);
    }

    /**
     * Three GetDeviceStatus overloads exist: this four-argument form, one taking a DeviceStatus
     * object, and a five-argument form that adds a charging-change flag.
     */
    public static RFIDResults GetDeviceStatus(int readerID, boolean bLatest, boolean bwaitForBatteryStatChange, boolean bBatterycharging) {
        return API3Protocol.GetDeviceStatus(readerID, bLatest, bwaitForBatteryStatChange, bBatterycharging);
    }

    public static RFIDResults GetDeviceStatus(DeviceStatus deviceStatus) {
        return API3Protocol.GetDeviceStatus(deviceStatus);
    }

    public static RFIDResults GetDeviceStatus(int readerID, boolean bLatest, boolean bwaitForBatteryStatChange, boolean bBatterycharging,boolean charging_changed) {
        return API3Protocol.GetDeviceStatus(readerID, bLatest, bwaitForBatteryStatChange, bBatterycharging,charging_changed);
    }

    public static String GetDefaultProfile() {
        return API3Protocol.GetDefaultProfile();
    }

    public static String GetRfidProfile() {
        return API3Protocol.GetRfidProfile();
    }
    /**
     * Returns a plain boolean instead of an RFIDResults code, unlike most setters here.
     */
    public static boolean SetRfidProfile(String mode) {
        return API3Protocol.SetRfidProfile(mode);
    }

    public static RFIDResults SetDPOState(int readerID, DYNAMIC_POWER_OPTIMIZATION dpoState) {
        return API3Protocol.SetDPOState( readerID, dpoState );
    }

    /**
     * sAttr is given to the protocol by reference for the attribute with ID attrId.
     */
    public static RFIDResults GetAttribute(int readerID, int attrId, AttributeInfo sAttr) {
        return API3Protocol.GetAttribute( readerID, attrId, sAttr );
    }

    public static RFIDResults SetAttribute(int readerID, SetAttribute attrib) {
        return API3Protocol.SetAttribute( readerID, attrib );
    }

    public static RFIDResults SaveConfig(int readerID, CONFIG_MODE configMode) {
        return API3Protocol.SaveConfig( readerID, configMode );
    }


    /**
     * The largest forwarder: every access parameter, filter, antenna and trigger setting, both tag
     * data forms, the buffer size, and three boolean switches are passed in the same order the
     * protocol method declares them.
     */
    protected static RFIDResults C1G2AccessOperation(int readerID, String tagID, AccessOperationParams accessParams,
                                              AccessFilter accessFilter, AntennaInfo antennaInfo,
                                              TriggerInfo triggerInfo, TagData tagData, TAG_DATA tagdata,
                                              int readBufferSize,boolean read_sanitize,boolean isSanitization,boolean thermostatSetting) {
        return API3Protocol.C1G2AccessOperation (readerID, tagID, accessParams, accessFilter, antennaInfo, triggerInfo,tagData, tagdata, readBufferSize, read_sanitize, isSanitization, thermostatSetting);
    }

    /**
     * Writes one field selected by field_code. It takes no AccessFilter or TriggerInfo, unlike
     * C1G2AccessOperation.
     */
    protected static RFIDResults C1G2SpecificFieldWriteAccessOperation(int readerID, String tagID, TagAccess.WriteSpecificFieldAccessParams accessParams, WRITE_FIELD_CODE field_code, AntennaInfo antennaInfo){
        return API3Protocol.C1G2SpecificFieldWriteAccessOperation(readerID, tagID, accessParams, field_code, antennaInfo);
    }

    /**
     * The four G2V2 operations share one parameter shape and differ only in which protocol method
     * receives them.
     */
    protected static RFIDResults G2V2AuthenticateOperation(int readerID, Gen2v2Params g2v2Params, AccessFilter filter,
                                                           TagData tagData, AntennaInfo antennaInfo) {
        return API3Protocol.G2V2AuthenticateOperation(readerID, g2v2Params, filter, tagData, antennaInfo);
    }

    protected static RFIDResults G2V2ReadBufferOperation(int readerID, Gen2v2Params g2v2Params, AccessFilter filter,
                                                         TagData tagData, AntennaInfo antennaInfo) {
        return API3Protocol.G2V2ReadBufferOperation(readerID, g2v2Params, filter, tagData, antennaInfo);
    }

    protected static RFIDResults G2V2UntraceableOperation(int readerID, Gen2v2Params g2v2Params, AccessFilter filter,
                                                          TagData tagData, AntennaInfo antennaInfo) {
        return API3Protocol.G2V2UntraceableOperation(readerID, g2v2Params, filter, tagData, antennaInfo);
    }

    protected static RFIDResults G2V2CryptoOperation(int readerID, Gen2v2Params g2v2Params, AccessFilter filter,
                                                     TagData tagData, AntennaInfo antennaInfo)
    {
        return API3Protocol.G2V2CryptoOperation(readerID, g2v2Params, filter, tagData, antennaInfo);
    }
    /**
     * Add access operation to sequence
     */
    protected static RFIDResults AddOperationToAccessSequence(int readerID, TagAccess.Sequence.Operation op) {
        return API3Protocol.AddOperationToAccessSequence(readerID, op);
    }
    /**
     * Delete access operation from sequence
     */
    protected static RFIDResults DeleteOperationFromAccessSequence(int readerID, int index) {
        return API3Protocol.DeleteOperationFromAccessSequence(readerID, index);
    }

    /**
     * initialize access sequence
     */
    protected static RFIDResults InitializeAccessSequence(int readerID) {
        return API3Protocol.InitializeAccessSequence(readerID);
    }

    protected static RFIDResults StopAccessSequence(int readerID) {
        return API3Protocol.StopAccessSequence(readerID);
    }

    protected static RFIDResults DeinitializeAccessSequence(int readerID) {
        return API3Protocol.DeinitializeAccessSequence(readerID);
    }

    /**
     * Single-element arrays let the protocol report two counts back to the caller through shared
     * references.
     */
    protected static RFIDResults GetLastAccessResult(int readerID, int[] numResult, int[] remainingResult) {
        return API3Protocol.GetLastAccessResult(readerID, numResult, remainingResult);
    }

    protected static RFIDResults GetRegulatoryConfig(int readerID, RegulatoryConfig regulatoryConfig) {
        return API3Protocol.GetRegulatoryConfig(readerID, regulatoryConfig);
    }

    protected static RFIDResults SetRegulatoryConfig(int readerID, RegulatoryConfig regulatoryConfig) {
        return API3Protocol.SetRegulatoryConfig(readerID, regulatoryConfig);
    }

    protected static RFIDResults GetRegionInfo(int readerID, RegionInfo regulatoryConfig) {
        return API3Protocol.GetRegionInfo(readerID, regulatoryConfig);
    }

    /**
     * Get and set antenna calls share one protocol method each, with three optional slots: basic
     * config, RF config and RF mode. Each wrapper fills exactly one slot and passes null for the
     * other two.
     */
    public static RFIDResults GetAntennaConfig(int readerID, short antennaID, Antennas.Config antennaConfig) {
        return API3Protocol.GetAntennaConfig(readerID, antennaID, antennaConfig, null,null );
    }

    public static RFIDResults SetAntennaConfig(int readerID, short antennaID, Antennas.Config antennaConfig) {
        return API3Protocol.SetAntennaConfig(readerID, antennaID, antennaConfig,  null,null);
    }

    /**
     * Same protocol method as GetAntennaConfig, with only the RF-config slot filled.
     */
    public static RFIDResults GetAntennaRfConfig(int readerID, short antennaID, Antennas.AntennaRfConfig antennaRfConfig) {
        return API3Protocol.GetAntennaConfig(readerID, antennaID, null, antennaRfConfig,null );
    }

    public static RFIDResults SetAntennaRfConfig(int readerID, short antennaID, Antennas.AntennaRfConfig antennaRfConfig) {
        return API3Protocol.SetAntennaConfig(readerID, antennaID, null, antennaRfConfig,null);
    }

    /**
     * Same protocol method again, with only the RF-mode slot filled.
     */
    public static RFIDResults GetRFMode(int readerID, short antennaID, Antennas.RFMode rFMode) {
        return API3Protocol.GetAntennaConfig(readerID, antennaID, null, null, rFMode  );
    }

    public static RFIDResults SetRFMode(int readerID, short antennaID, Antennas.RFMode rFMode) {
        return API3Protocol.SetAntennaConfig(readerID, antennaID, null, null, rFMode);
    }

    /**
     * The list is raw-typed, so whatever element type the protocol stores is not checked at
     * compile time.
     */
    public static RFIDResults getPreFilterList(ArrayList prefilterList) {
        return API3Protocol.getPreFilterList(prefilterList);
    }

    /**
     * Two AddPreFilter overloads: this one targets a single antenna and receives the new filter's
     * index in prefilterIndex, while the next applies an array of filters together with a
     * SingulationControl.
     */
    public static int AddPreFilter(int readerID, short antennaId, PRE_FILTER prefilter, int[] prefilterIndex) {
        return API3Protocol.AddPreFilter(readerID, antennaId, prefilter, prefilterIndex);
    }

    public static int AddPreFilter(int readerID, PRE_FILTER[] prefilter,  Antennas.SingulationControl ch) {
        return API3Protocol.AddPreFilter(readerID, prefilter, ch);
    }

    /**
     * Pre-filters are removed by pool and filter ID. DeleteAllPreFilters below clears them all for
     * a reader.
     */
    public static int DeletePreFilter(int readerID, short poolId, int preFilterId) {
        return API3Protocol.DeletePreFilter(readerID, poolId, preFilterId);
    }

    public static RFIDResults GetLastErrorInfo(int readerID, ERROR_INFO errInfo) {
        return API3Protocol.GetLastErrorInfo(readerID, errInfo);
    }

    /**
     * Maps a result code to text using the active protocol, so the description can differ between
     * families.
     */
    public static String GetErrorDescription(RFIDResults errorCode) {
        return API3Protocol.GetErrorDescription(errorCode);
    }

    public static RFIDResults PurgeTags(int readerID) {
        return API3Protocol.PurgeTags(readerID);
    }

    public static RFIDResults GetBatchedTags(int readerID) {
        return API3Protocol.GetBatchedTags(readerID);
    }

    public static RFIDResults GetDeviceVersionInfo(int readerID, HashMap<String, String> versionInfo ) {
        return API3Protocol.GetDeviceVersionInfo(readerID, versionInfo);
    }

    public static RFIDResults GetDllVersionInfo(VERSION_INFO versionInfo ) {
        return API3Protocol.GetDllVersionInfo(versionInfo);
    }

    public static RFIDResults ReConnect(String readerID) {
        return API3Protocol.ReConnect(readerID);
    }

    /**
     * Takes the SDK's numeric level together with a java.util.logging Level for the root logger.
     */
    public static RFIDResults SetLogLevel(int level, Level rootLevel) {
        return API3Protocol.SetLogLevel( level,rootLevel);
    }

    public static RFIDResults SetUniqueTagReport(int readerID, boolean enable) {
        return API3Protocol.SetUniqueTagReport( readerID, enable);
    }

    public static RFIDResults GetUniqueTagReport(int readerID, UNIQUE_TAG_REPORT_SETTING[] setting) {
        return API3Protocol.GetUniqueTagReport( readerID, setting);
    }

    public static RFIDResults SetTriggerMode(int readerID, ENUM_TRIGGER_MODE triggerMode) {
        return API3Protocol.SetTriggerMode(readerID, triggerMode );
    }

    public static RFIDResults Reset(int mode) {
        return API3Protocol.Reset(mode);
    }

    public static RFIDResults ResetConfigToFactoryDefaults(int readerID) {
        return API3Protocol.ResetConfigToFactoryDefaults(readerID);
    }

    public static RFIDResults SaveLlrpConfig(int readerID) {
        return API3Protocol.SaveLlrpConfig(readerID);
    }

    public static RFIDResults SaveLlrpConfigStatus(boolean readerID) {
        return API3Protocol.SaveLlrpConfigStatus(readerID);
    }

    /**
     * Applies a batch of defaults in one call. The two booleans tell the protocol whether to reset
     * antenna and singulation settings as part of it.
     */
    public static RFIDResults SetDefaultConfigurations(int readerID, Antennas.AntennaRfConfig antennaRfConfig, Antennas.SingulationControl singulationCtrl, TagStorageSettings tagStorageSettings, boolean resetAntennaConfig, boolean resetSingulationControl, SetAttribute[] attrib_list) {
        return API3Protocol.SetDefaultConfigurations(readerID,  antennaRfConfig,  singulationCtrl, tagStorageSettings,  resetAntennaConfig,  resetSingulationControl, attrib_list);
    }

    public static RFIDResults DeleteAllPreFilters(int readerID) {
        return API3Protocol.DeleteAllPreFilters(readerID);
    }

    public static RFIDResults SetAccessOperationWaitTimeout(int readerID, int secTimeout) {
        return API3Protocol.SetAccessOperationWaitTimeout(readerID, secTimeout);
    }

    public static RFIDResults GetPhysicalAntennaProperties(int readerID, short antennaID, boolean[] powerList, int[] dwellList) {
        return API3Protocol.GetPhysicalAntennaProperties(readerID, antennaID, powerList, dwellList);
    }

    /**
     * readerID is an int array, so the protocol can return the assigned reader ID through its
     * first element.
     */
    public static RFIDResults Login(int[] readerID, LoginInfo loginInfo, READER_TYPE type) {
        return API3Protocol.Login(readerID, loginInfo, type);
    }

    public static RFIDResults SetTimeZone(int readerID, short timeZoneid) {
        return API3Protocol.SetTimeZone( readerID, timeZoneid);
    }

    /**
     * Two parallel arrays are handed over: one of time zone names and one of integers.
     */
    public static RFIDResults GetTimeZoneList(int readerID, String[] timeZoneids,int[] timeZoneList) {
        return API3Protocol.GetTimeZoneList(readerID, timeZoneids, timeZoneList);
    }

    public static RFIDResults SetActiveProfile(int readerID, String profileids) {
        return API3Protocol.SetActiveProfile(readerID, profileids);
    }

    public static RFIDResults DeleteProfile(int readerID, String profileids) {
        return API3Protocol.DeleteProfile(readerID, profileids);
    }

    public static RFIDResults ExportProfileToReader(int readerID, String profileids, String path, boolean localTrue) {
        return API3Protocol.ExportProfileToReader( readerID, profileids, path, localTrue);
    }

    public static RFIDResults ImportProfileFromReader(int readerID, String profileids, String exportID) {
        return API3Protocol.ImportProfileFromReader( readerID, profileids, exportID);
    }

    /**
     * The profile names and the active profile index both come back through the caller's arrays.
     */
    public static RFIDResults GetProfileList(int readerID, String[] profileList, int[] activeProfile) {
        return API3Protocol.GetProfileList(readerID, profileList, activeProfile);
    }

    public static RFIDResults GetLocalTime(int readerID, SYSTEMTIME systemTime) {
        return API3Protocol.GetLocalTime(readerID, systemTime  );
    }

    public static RFIDResults SetLocalTime(int readerID, SYSTEMTIME systemTime) {
        return API3Protocol.SetLocalTime(readerID, systemTime  );
    }

    public static RFIDResults GetReaderInfo(int readerID, ReaderInfo readerInfo) {
        return API3Protocol.GetReaderInfo(readerID, readerInfo  );
    }

    public static RFIDResults SetReaderInfo(int readerID, ReaderInfo readerInfo) {
        return API3Protocol.SetReaderInfo(readerID, readerInfo  );
    }

    /**
     * The caller's list is handed to the protocol for the standards of the named region.
     */
    protected static RFIDResults GetRegionStandardList(int readerID, String regionInfo, ArrayList<CommunicationStandardInfo> standardInfoList) {
        return API3Protocol.GetRegionStandardList(readerID, regionInfo,standardInfoList);
    }

    protected static RFIDResults GetSupportedRegionList (int readerID, ArrayList<String> regionInfo) {
        return API3Protocol.GetSupportedRegionList(readerID, regionInfo);
    }

    protected static RFIDResults SetActiveRegion(String regionInfo, String standardInfo) {
        return API3Protocol.SetActiveRegion(regionInfo,standardInfo);
    }

    protected static RFIDResults GetNtpServer(int readerID, ArrayList<String> ntpServerInfoList) {
        return API3Protocol.GetNtpServer(readerID, ntpServerInfoList);
    }

    protected static RFIDResults SetNtpServer(int readerID, String ntpServerInfo) {
        return API3Protocol.SetNtpServer(readerID, ntpServerInfo);
    }

    protected static RFIDResults GetActiveRegionStandardInfo(int readerID, CommunicationStandardInfo communicationStandardInfo) {
        return API3Protocol.GetActiveRegionStandardInfo(readerID, communicationStandardInfo);
    }

    protected static RFIDResults GetGPIDebounceTime(int readerID, int[] info2, int[] info1) {
        return API3Protocol.GetGPIDebounceTime(readerID, info2, info1);
    }

    /**
     * The debounce time is passed by value here, while its getter passes two arrays.
     */
    protected static RFIDResults SetGPIDebounceTime(int readerID, int info2, int[] info1) {
        return API3Protocol.SetGPIDebounceTime(readerID, info2, info1);
    }

    protected static RFIDResults SetUserLED(int readerID, LedInfo ledInfo) {
        return API3Protocol.SetUserLED(readerID, ledInfo);
    }

    protected static RFIDResults SetCableLossCompensation(int readerID, CableLossCompensation[] info1) {
        return API3Protocol.SetCableLossCompensation(readerID, info1);
    }

    protected static RFIDResults GetCableLossCompensation(int readerID, CableLossCompensation info1) {
        return API3Protocol.GetCableLossCompensation(readerID, info1);
    }

    protected static RFIDResults Restart(int readerID) {
        return API3Protocol.Restart(readerID);
    }

    /**
     * Health status results come back through the HEALTH_STATUS array and the int array supplied
     * by the caller.
     */
    protected static RFIDResults GetHealthStatus(int readerID, SERVICE_ID  info2, HEALTH_STATUS[] service_statusInfo, int[] info3) {
        return API3Protocol.GetHealthStatus(readerID, info2, service_statusInfo, info3);
    }

    protected static RFIDResults GetSystemInfo(int readerID, SystemInfo info1) {
        return API3Protocol.GetSystemInfo(readerID, info1);
    }

    protected static RFIDResults SetLLRPConnectionConfig(int readerID, LLRPConnectionConfig info1) {
        return API3Protocol.SetLLRPConnectionConfig(readerID, info1);
    }

    protected static RFIDResults GetLLRPConnectionConfig(int readerID, LLRPConnectionConfig info1) {
        return API3Protocol.GetLLRPConnectionConfig(readerID, info1);
    }

    protected static RFIDResults GetReaderStats(int readerID, short info2, ReaderStatistics info1) {
        return API3Protocol.GetReaderStats(readerID, info2, info1);
    }

    protected static RFIDResults UpdateSoftware(int readerID, SoftwareUpdateInfo info1) {
        return API3Protocol.UpdateSoftware(readerID, info1);
    }

    protected static RFIDResults GetUpdateStatus(int readerID, UpdateStatus info2) {
        return API3Protocol.GetUpdateStatus(readerID, info2);
    }

    protected static RFIDResults SetFrequencySetting(int readerID, boolean info2, int[] info1) {
        return API3Protocol.SetFrequencySetting(readerID, info2,  info1);
    }

    protected static RFIDResults GetGPIState(int readerID, int info2, boolean[] info3, GPI_PORT_STATE[] info4) {
        return API3Protocol.GetGPIState(readerID, info2, info3, info4);
    }

    protected static RFIDResults GetGPOState(int readerID, int info2, boolean[] info) {
        return API3Protocol.GetGPOState(readerID, info2, info);
    }

    protected static RFIDResults SetGPOState(int readerID, int info2, boolean info1 ) {
        return API3Protocol.SetGPOState(readerID, info2, info1);
    }

    protected static RFIDResults EnableGPIPort(int readerID, int info2, boolean info1 ) {
        return API3Protocol.EnableGPIPort(readerID, info2, info1);
    }

    /**
     * User application calls return raw integers from the protocol instead of RFIDResults.
     */
    protected static int InstallUserApp(int readerID, String info2) {
        return API3Protocol.InstallUserApp(readerID, info2);
    }

    protected static int UninstallUserApp(int readerID, String info2) {
        return API3Protocol.UninstallUserApp(readerID, info2);
    }

    protected static int StartUserApp(int readerID, String info2) {
        return API3Protocol.StartUserApp(readerID, info2);
    }

    protected static int StopUserApp(int readerID, String info2) {
        return API3Protocol.StopUserApp(readerID, info2);
    }

    protected static int GetCurrentUserAppRunStatus(int readerID, String info2, RUN_STATUS info1) {
        return API3Protocol.GetCurrentUserAppRunStatus(readerID, info2,info1);
    }

    protected static int SetAutoStartUserApp(int readerID, String info2, boolean info1) {
        return API3Protocol.SetAutoStartUserApp(readerID, info2,info1);
    }

    protected static RFIDResults Logout(int readerID) {
        return API3Protocol.Logout(readerID);
    }

    protected static RFIDResults GetReadPointStatus(int readerID, short info2, READPOINT_STATUS[] info1) {
        return API3Protocol.GetReadPointStatus(readerID, info2, info1);
    }

    protected static RFIDResults EnableReadPoint(int readerID, short info2, READPOINT_STATUS info1) {
        return API3Protocol.EnableReadPoint(readerID, info2, info1);
    }

    protected static RFIDResults GetAntennaMode(int readerID, int[] info1) {
        return API3Protocol.GetAntennaMode(readerID, info1);
    }

    /**
     * Looks up Wi-Fi configuration by the given string; only the result code comes back.
     */
    protected static RFIDResults getwifi_config(String wmac) {
        return API3Protocol.getwifi_config( wmac);
    }

    /**
     * The Android Uri and Context let the protocol reach a file through a content resolver rather
     * than a plain path.
     */
    public static RFIDResults ExportProfileToReaderUri(int readerID, Uri info2,Context context, String info1, boolean info) {
        return API3Protocol.ExportProfileToReaderUri(readerID, info2,context,info1, info);
    }

    protected static RFIDResults importProfileFromUri(int readerID, Context info2, String fileName) {
        return API3Protocol.importProfileFromUri(readerID, info2,fileName);
    }

    // UpdateSoftware
    protected static RFIDResults UpdateSoftware(int readerID, SoftwareUpdateInfo softwareUpdateInfo,Context context, List<Uri> uriList) {
        return API3Protocol.UpdateSoftware(readerID, softwareUpdateInfo,context,uriList);
    }

    public static RFIDResults setChargeTerminalEnable(boolean enable) {
        return API3Protocol.setChargeTerminalEnable(enable);
    }

    /**
     * The wrapper's name starts with an upper-case letter, but it calls the protocol's lower-case
     * getChargeTerminalState.
     */
    protected static RFIDResults GetChargeTerminalState(String[] chargeTerminalState) {
        return API3Protocol.getChargeTerminalState(chargeTerminalState);
    }

    protected static RFIDResults SetFriendlyName(String friendlyName) {
        return API3Protocol.SetFriendlyName(friendlyName);
    }

    protected static RFIDResults GetFriendlyName(String[] friendlyName) {
        return API3Protocol.GetFriendlyName(friendlyName);
    }

    protected static RFIDResults GetCradleStatus(String[] charging_state) {
        return API3Protocol.GetCradleStatus(charging_state);
    }

    // Power ON OFF reader
    public static RFIDResults GetReaderPowerState(int readerID, READER_POWER_STATE[] pwr_state) { return API3Protocol.GetReaderPowerState(readerID, pwr_state); }
    /**
     * Power state is passed as a single value here, whereas the getter above uses an array so the
     * protocol can return it.
     */
    public static RFIDResults SetReaderPowerState(int readerID, READER_POWER_STATE pwr_state) { return API3Protocol.SetReaderPowerState(readerID, pwr_state); }


    /**
     * Locates several tag patterns in one operation with shared parameters, unlike
     * PerformTagLocationing, which takes one pattern string.
     */
    public static RFIDResults PerformMultiTagLocationing(int readerID, TagPatternBase[] tags, MultiLocateParams params, AntennaInfo antennaInfo) {return API3Protocol.PerformMultiTagLocationing( readerID, tags, params, antennaInfo);}

    public static RFIDResults SetUserFeedback(int readerID, int intensity){ return API3Protocol.SetUserFeedback(readerID, intensity); }
    /**
     * Battery health comes back through the caller's Integer array.
     */
    public static RFIDResults GetBatteryHealth(int readerID, Integer[] battery_state){return API3Protocol.GetBatteryHealth(readerID, battery_state); }

    protected static RFIDResults GetBatteryStats(BatteryStatistics pBattery_st){return API3Protocol.GetBatteryStats(pBattery_st); }

    /**
     * Protected overload that identifies the reader by name, integer type and password.
     */
    protected static RFIDResults Connect(String readerName, int readerType, String password) {return API3Protocol.Connect(readerName, readerType, password);}

    /**
     * The operating mode is returned as a JSON object built by the protocol; the setter below
     * takes the enum form and returns nothing.
     */
    protected static JSONObject getMode(){return API3Protocol.getMode();}
    protected static void setOperatingMode(ENUM_OPERATING_MODE mode){API3Protocol.setOperatingMode(mode);}

    /**
     * The two mode-setting calls return void, so any failure inside the protocol is not reported
     * to the caller.
     */
    protected static void setInventoryModeSettings (String mac, int powerLevel){API3Protocol.setInventoryModeSettings(mac, powerLevel);}

    protected static void setportalModeSettings (int antenna, String mac, int powerLevel){API3Protocol.setportalModeSettings(antenna, mac, powerLevel);}

    /**
     * Firmware is given as a directory path and a file name, unlike UpdateSoftware, which uses an
     * info object.
     */
    protected static RFIDResults UpdateFirmware(String rfidImagePath, String fileName){return API3Protocol.UpdateFirmware(rfidImagePath, fileName);}

    /**
     * Forwards the boolean flag unchanged to the protocol's NGE error-log switch.
     */
    public static RFIDResults setNGEErrorLogs (boolean readerID){return API3Protocol.setNGEErrorLogs( readerID);}

    /**
     * Forwards the boolean flag unchanged to the protocol's general NGE log switch.
     */
    public static RFIDResults setNGELogs (boolean readerID){return API3Protocol.setNGELogs(readerID);}

}
