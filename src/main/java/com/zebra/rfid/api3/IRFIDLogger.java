/*
 * Supplies one shared logger whose level-based log calls write to the Android debug log under
 * fixed tags. It also keeps an on/off map of log settings keyed by string. Both getLogger
 * overloads create the instance lazily and return the same object. The overload that takes a
 * reader also records that reader in a static field.
 */
package com.zebra.rfid.api3;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.MemoryHandler;

/**
 * Logger with a java.util.logging-like interface that forwards
 * messages to the Android log and keeps per-key log configuration.
 */
 public class IRFIDLogger {
    static   private IRFIDLogger mLogger;
    private boolean loggerstatus;
    public boolean mDebugLoggerState = false;
    public boolean mBufferedLogState = false;
    private Map<String, String> logmap = new HashMap<String, String>();
    static IRFIDReader mConnectedReader = null;
    private static IRFIDLogger rfidLogger;
    /**
     * propertyName has no effect on the result. The reader is stored on every call, replacing any
     * earlier one, even when the instance already exists.
     */
    public static IRFIDLogger getLogger(String propertyName, IRFIDReader rfidReader){
        mConnectedReader =rfidReader;

        if (mLogger == null){
            mLogger = new IRFIDLogger();
        }
        return mLogger;
    }

    public static IRFIDLogger getLogger(String propertyName){
        if (mLogger == null)
            mLogger = new IRFIDLogger();
        return mLogger;
    }

    /**
     * Writes Msg at debug level whatever the level, and does not output the exception.
     */
    public void log(Level LogLevel, String Msg, Exception exception){
        Log.d("123RFID",Msg);
    }

    public void log(Level Msglevel, String Msg, String eventName){
        Log.d("123RFID",Msg);
    }

    public void setRFIDReader(IRFIDReader rfidReader){
        mConnectedReader = rfidReader;

    }

    private boolean mRealTimeLoggerState = false;
    private boolean EnableDebugLog = false;

    public void setLevel(Level debugLevel) {

    }

    /**
     * Stores "ON" or "OFF" for the key, replacing any earlier value, and always returns true.
     */
    public boolean setLogConfig(String configKey, boolean enable) {
        if(logmap != null) {
            String val = enable ? "ON" : "OFF";
            logmap.put(configKey, val);
        }
        return true;
    }

    /**
     * An unknown key reads as "OFF", the same as a key that was switched off.
     */
    public String getLogConfig(String configKey) {
        if(logmap != null && logmap.containsKey(configKey))
            return logmap.get(configKey);
        else
            return "OFF";
    }

    public void addHandler(MemoryHandler memHandler) {

    }

    public void setRFIDReader() {
    }

    public void EnableDebugLogs(boolean enable) {
        if (enable) {
            EnableDebugLog = true;
        } else {
            EnableDebugLog = false;
        }
    }

    public void setRfidReaderLog(String logCategory, boolean logLevel) throws InvalidUsageException, OperationFailureException {


    }

    public void getRfidReaderLogs(String logCategory, boolean logLevel) throws InvalidUsageException, OperationFailureException {


    }

    /**
     * Drops null messages. INFO is written only after EnableDebugLogs(true), WARNING is always
     * written, and every other level is discarded.
     */
    public void log(Level LogLevel, String Msg) {

        if (Msg == null)
            return;
        if(EnableDebugLog && (LogLevel == Level.INFO))
            Log.d("IRFIDinfo",Msg);
        if(LogLevel == Level.WARNING)
            Log.d("IRFIDError",Msg);
    }



}
