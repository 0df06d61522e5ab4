/*
 * Routes RFID transport calls through one active TransportAbstract, chosen by a connection-type
 * name. AssignMethods picks the transport for a name. It creates the transport through
 * initTransport on first use, caches it in a static field for that kind, and points API3Transport
 * at it. Every other method forwards to that shared instance. AssignMethods must run first,
 * because forwarding methods without a null check throw NullPointerException while API3Transport
 * is null. All state is static, so one transport is active per process.
 */
package com.zebra.rfid.api3;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

class API3TransportWrapper {

    private static final String TAG="RFIDAPI3TPwrap";
    private static Context mContext = null;

    /**
     * API3Transport is the active instance that every forwarding method uses. The other fields
     * cache one instance per transport kind, and each stays null until its kind is first selected
     * and created.
     */
    private static TransportAbstract API3Transport = null, API3TransportBT = null, API3TransportUsbSerial = null, API3TransportSerial = null;
    private static TransportAbstract API3TransportLLRP = null, API3TransportNGE = null, API3TransportNGEUSB = null, API3TransportZIOTC = null;

    public API3TransportWrapper() {
    }

    /**
     * Selection happens only when the java.vendor system property is exactly "The Android
     * Project"; otherwise nothing changes. Names are matched case-sensitively against BLUETOOTH,
     * SERVICE_USB, SERVICE_SERIAL, FX, RE_SERIAL, RE_USB and ZIOTC, and any other name leaves
     * API3Transport as it was. Selecting a name again reuses its cached instance. For example,
     * switching BLUETOOTH, then FX, then BLUETOOTH gives back the first Bluetooth transport
     * together with its state.
     */
    protected static void AssignMethods(String CPTransport) {
        if(System.getProperty("java.vendor").compareTo("The Android Project") == 0) {
            if (CPTransport.equals("BLUETOOTH")) {
                // If initTransport yields null, both API3Transport and the cache field become
                // null, so the next call with this name tries to create the transport again.
                if (API3TransportBT == null)
                    API3Transport = API3TransportBT = (TransportAbstract) initTransport(CPTransport);
                else
                    API3Transport = API3TransportBT;
            } else if (CPTransport.equals("SERVICE_USB")) {
                if (API3TransportUsbSerial == null)
                    API3Transport = API3TransportUsbSerial = (TransportAbstract) initTransport(CPTransport);
                else
                    API3Transport = API3TransportUsbSerial;
            } else if (CPTransport.equals("SERVICE_SERIAL")) {
                if (API3TransportSerial == null)
                    API3Transport = API3TransportSerial = (TransportAbstract) initTransport(CPTransport);
                else
                    API3Transport = API3TransportSerial;
            }else if (CPTransport.equals("FX")) {
                    if (API3TransportLLRP== null)
                        API3Transport = API3TransportLLRP = (TransportAbstract) initTransport(CPTransport);
                    else
                        API3Transport = API3TransportLLRP;
            } else if (CPTransport.equals("RE_SERIAL")) {
                if (API3TransportNGE == null)
                    API3Transport = API3TransportNGE = (TransportAbstract) initTransport(CPTransport);
                else
                    API3Transport = API3TransportNGE;
            } else if (CPTransport.equals("RE_USB")) {
                if (API3TransportNGEUSB == null)
                    API3Transport = API3TransportNGEUSB = (TransportAbstract) initTransport(CPTransport);
                else
                API3Transport = API3TransportNGEUSB;
            }
            else if (CPTransport.equals("ZIOTC")) {
                if (API3TransportZIOTC == null)
                    API3Transport = API3TransportZIOTC = (TransportAbstract) initTransport(CPTransport);
                else
                    API3Transport = API3TransportZIOTC;
            }

        }
    }

    /**
     * Maps a transport name to a class and creates it with its no-argument constructor. BLUETOOTH,
     * SERVICE_USB and SERVICE_SERIAL use class literals. ZIOTC, FX, RE_SERIAL and RE_USB are
     * looked up by name at runtime, so a missing class gives null through the caught
     * ClassNotFoundException. Unknown names also return null.
     */
    private static TransportAbstract initTransport(String CPTransport)  {
        TransportAbstract t = null;
        Class transportclass = null;

        try {
            if (CPTransport.equals("BLUETOOTH")) {
                transportclass = TransportBT.class;
                IRFIDLogger l = TransportBT.LOGGER;
            }
            else if (CPTransport.equals("SERVICE_USB")) {
                transportclass = TransportUsbSerial.class;
                IRFIDLogger l = TransportUsbSerial.LOGGER;
            }
            else if (CPTransport.equals("ZIOTC"))
                try {
                    // For ZIOTC and FX a missing class prints a stack trace, while RE_SERIAL and
                    // RE_USB fall through silently; in every case the result is null.
                    transportclass = Class.forName("com.zebra.rfid.api3.TransportZIOTC");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    transportclass = null;
                }
            else if (CPTransport.equals("SERVICE_SERIAL")) {
                transportclass = TransportSerial.class;
                IRFIDLogger l = TransportSerial.LOGGER;
            }
            else if (CPTransport.equals("FX"))
                try {
                    transportclass = Class.forName("com.zebra.rfid.api3.TransportFX");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    transportclass = null;
                }
            else if (CPTransport.equals("RE_SERIAL"))
                try {
                    transportclass = Class.forName("com.zebra.rfid.api3.TransportNGE");
                } catch (ClassNotFoundException e) {
                    transportclass = null;
                }
            else if (CPTransport.equals("RE_USB"))
                try {
                    transportclass = Class.forName("com.zebra.rfid.api3.TransportUSBNGE");
                } catch (ClassNotFoundException e) {
                    transportclass = null;
                }

            if(transportclass == null)
                return null;

            // newInstance needs an accessible no-argument constructor. Access or instantiation
            // failures are rethrown unchecked as RuntimeException, while a SecurityException is
            // printed and gives null.
            t = (TransportAbstract) transportclass.newInstance();
        } catch ( SecurityException e) {
            e.printStackTrace();
            t = null;
        } catch (IllegalAccessException e) {throw new RuntimeException(e);
        } catch (InstantiationException e) {throw new RuntimeException(e);}


        return t;
    }

    /**
     * Opens a connection on the active transport; like every forwarding method without a null
     * guard, it needs AssignMethods to have set a transport first.
     */
    protected static boolean Connect(String address) {
        return API3Transport.Connect(address);
    }

    protected static void Disconnect() {
        API3Transport.Disconnect();
    }

    protected static String ReadData() {
        return null;
    }

    protected static boolean WriteData(String buffer) throws IOException {
        API3Transport.WriteData(buffer);
        return Boolean.parseBoolean(null);
    }

    /**
     * AssignMethods never re-sends the queue, so a transport selected later receives it only
     * through another SetQueue call.
     */
    public static void SetQueue(BlockingQueue<String> mQueue) {
        API3Transport.SetQueue(mQueue);
    }

    public static boolean ReConnect() {
        return API3Transport.ReConnect();
    }

    public static ArrayList<String> GetAvailableReader() {
        return API3Transport.GetAvailableReaders();
    }

    /**
     * DeInit and the LED, beep and reader-action methods check for a null transport and do nothing
     * when there is none.
     */
    public static void DeInit() {
        if(API3Transport != null)
            API3Transport.DeInit();
    }

    protected static void SetLedBlinkEnable(boolean enabled)
    {
        if(API3Transport != null)
            API3Transport.SetLedBlinkEnable(enabled);
    }
    public static void LedBlink() {
        if(API3Transport != null)
            API3Transport.LedBlink();
    }
    public static void LedBlink(int blinkpattern, int timeOn, int timeOff, int toneID) {
        if(API3Transport != null)
            API3Transport.LedBlink(blinkpattern, timeOn, timeOff, toneID);
    }
    public static void beep(int timeOn, int timeOff, int cycles) {
        if(API3Transport != null)
            API3Transport.beep(timeOn, timeOff, cycles);
    }

    public static void performReaderAction(int actionID) {
        if(API3Transport != null)
            API3Transport.performReaderAction(actionID);
    }

    public static boolean doFirmwareUpdate(String filePath, Boolean iscsv) {
        return API3Transport.doFirmwareUpdate(filePath, iscsv);
    }

    public static void setRfidPowerEnable(int status) {
        API3Transport.setRfidPowerEnable(status);
    }

    public static int getRfidPowerEnable() {
        return API3Transport.getRfidPowerEnable();
    }

    public static String getServiceConfig(String configName) {
        return API3Transport.getServiceConfig(configName);
    }

    public static boolean setServiceConfig(String configName, String configValue) {
        return API3Transport.setServiceConfig(configName, configValue);
    }

    public static String fetchRegulatoryRecord(int configID) {
        return API3Transport.fetchRegulatoryRecord(configID);
    }

    public static boolean openPort(){
        return API3Transport.openPort();
    }

    public static String getBatteryStatus() {
        return API3Transport.getBatteryStatus();
    }

    public static HashMap<Integer, String> queueEvents(){
        return API3Transport.queueEvents();
    }

    public static void switchMode(){
        API3Transport.switchMode();
    }

    /**
     * This overload takes a host, a port and an ROSpec string, and unlike Connect(String) it
     * returns no result.
     */
    public static void Connect(String hostAddress, int port , String ROSpec) {
        API3Transport.Connect(hostAddress,port,ROSpec);
    }

    public static void WriteData(JSONObject parms) {
        API3Transport.WriteData(parms);
    }

    public static void SecureConnection(boolean sec) {
        API3Transport.SecureConnection(sec);
    }

    public static boolean isConnected() {
        return API3Transport.isConnected();
    }

    public static int ReadData(byte buffer[], int buflen) {

        return API3Transport.ReadData(buffer, buflen);

    }

    public static boolean writeData(byte[] data) {
        return API3Transport.writeData(data);
    }

    public static boolean wakeUp(){
        return API3Transport.wakeUp();
    }

    public static boolean ProgramBaudRate(int baudrate){
        return API3Transport.ProgramBaudRate(baudrate);
    }
}
