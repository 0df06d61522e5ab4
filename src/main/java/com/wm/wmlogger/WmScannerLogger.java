/*
 * Process-wide singleton that turns scanner lifecycle data into analytics events and sends them
 * through one shared WMLogger. A caller gets the instance with getInstance, then calls initLogger
 * once. After that, the session start, session end, scan error and scan success methods each build
 * a map of key/value pairs and log it under a fixed event name. Until initLogger has run, every
 * event method returns without doing anything. Every event carries scannerSessionId, featureApp,
 * correlationId, scannerVersion and SDKName, so events from one session can be joined on these
 * keys.
 */
package com.wm.wmlogger;

import android.content.Context;

import com.wm.wmlogger.utils.LoggerUtil;
import com.wm.wmscanner.model.WMLoggerData;

import java.util.HashMap;
import java.util.Map;

public class WmScannerLogger {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static WmScannerLogger instance = null;
    /**
     * Stays null until initLogger runs, and every event method checks it, so events raised earlier
     * are dropped.
     */
    private WMLogger wmLogger = null;

    private WmScannerLogger() {

    }

    /**
     * The unlocked first check skips the lock once the instance exists, and the second check
     * inside the lock keeps a thread that waited on the lock from replacing an instance another
     * thread has just created.
     */
    public static WmScannerLogger getInstance() {
        if (instance == null) {
            synchronized (WmScannerLogger.class){
                if(instance == null){
                    instance = new WmScannerLogger();
                }
            }
        }
        return  instance;
    }


    /**
     * Locks on the same class object as getInstance. Only the first call stores, initialises and
     * wires its WMLogger; every later call does nothing, even if it passes a different logger.
     */
    public void initLogger(Context applicationContext, WMLogger wmLogger){
        synchronized (WmScannerLogger.class) {
            if (this.wmLogger == null) {
                this.wmLogger = wmLogger;
                this.wmLogger.init();
                // The engine gets the application context taken from the argument, not the
                // argument itself, so passing an Activity still hands over the application
                // context.
                this.wmLogger.addDefaultFirebaseEngine(applicationContext.getApplicationContext());
            }
        }
    }

    /**
     * Dropped when either the logger or wmLoggerData is null. The scanner open time comes from the
     * session's initiate timestamp and openTimestamp, in that argument order.
     */
    public void sessionStartEvent(WMLoggerData wmLoggerData,
                                  String scanType,
                                  String scanMode,
                                  int batteryPercentage,
                                  String sdkName,
                                  Long openTimestamp) {
        if (wmLogger != null && wmLoggerData != null) {
            Map<String, Object> eventMap = new HashMap<>();
            // getSessionId() is converted with toString(), so the map holds a string and not the
            // id object.
            eventMap.put("scannerSessionId", wmLoggerData.getSessionId().toString());
            eventMap.put("scanInitiateTimestamp", wmLoggerData.getScanInitiateTimestamp());
            eventMap.put("featureApp", wmLoggerData.getFeatureAppName());
            eventMap.put("correlationId", wmLoggerData.getCorrelationId());
            eventMap.put("scanType", scanType);
            eventMap.put("scanMode", scanMode);
            eventMap.put("scannerVersion", LoggerUtil.getScannerVersion());
            eventMap.put("batteryPercentage", batteryPercentage);
            // A boxed Long goes into LoggerUtil.getTimeDifference here, while the other methods
            // pass primitive longs.
            eventMap.put("scannerOpenTime", LoggerUtil.getTimeDifference(wmLoggerData.getScanInitiateTimestamp(), openTimestamp));
            eventMap.put("SDKName", sdkName);
            wmLogger.log("scanner_session_start", eventMap);
        }
    }

    /**
     * Takes raw values rather than a WMLoggerData, so only a missing logger blocks the event.
     * Unlike the start event, it reports the completion timestamp and no derived duration, and
     * sessionInitTimestamp is accepted but never put in the map.
     */
    public void sessionEndEvent(String sessionId,
                                String featureAppName,
                                long sessionCompleteTimestamp,
                                String correlationId,
                                String scanType,
                                String scanMode,
                                long sessionInitTimestamp,
                                int batteryPercentage,
                                String sdkName) {
        if (wmLogger != null) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("scannerSessionId", sessionId);
            eventMap.put("sessionCompleteTimestamp", sessionCompleteTimestamp);
            eventMap.put("featureApp", featureAppName);
            eventMap.put("correlationId", correlationId);
            eventMap.put("scanType", scanType);
            eventMap.put("scanMode", scanMode);
            eventMap.put("scannerVersion", LoggerUtil.getScannerVersion());
            eventMap.put("batteryPercentage", batteryPercentage);
            eventMap.put("SDKName", sdkName);
            wmLogger.log("scanner_session_end", eventMap);
        }
    }

    /**
     * Needs both the logger and wmLoggerData. The error code and message are stored as given, even
     * when null.
     */
    public void sendScannerErrorEvent(WMLoggerData wmLoggerData,
                                      String scanErrorCode,
                                      String scanErrorMessage,
                                      String sdkName){
        if (wmLogger != null && wmLoggerData != null) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("scannerSessionId", wmLoggerData.getSessionId().toString());
            eventMap.put("scanErrorCode", scanErrorCode);
            eventMap.put("scanErrorMessage", scanErrorMessage);
            eventMap.put("featureApp", wmLoggerData.getFeatureAppName());
            eventMap.put("correlationId", wmLoggerData.getCorrelationId());
            eventMap.put("scannerVersion", LoggerUtil.getScannerVersion());
            eventMap.put("SDKName", sdkName);
            wmLogger.log("scanner_scan_error", eventMap);
        }
    }

    /**
     * Needs both the logger and wmLoggerData. It records the raw timestamps and two durations
     * computed from them.
     */
    public void sendScannerEvent(WMLoggerData wmLoggerData,
                                 long scannerOutputTimeStamp,
                                 long belritraOutputTimeStamp,
                                 String symbology,
                                 String scanId,
                                 String sdkName) {
        if (wmLogger != null && wmLoggerData != null) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("scanId", scanId);
            eventMap.put("scannerSessionId", wmLoggerData.getSessionId().toString());
            eventMap.put("scanInitiateTimestamp", wmLoggerData.getScanInitiateTimestamp());
            eventMap.put("lastScanTimestamp", wmLoggerData.getLastScanTimestamp());
            eventMap.put("featureApp", wmLoggerData.getFeatureAppName());
            eventMap.put("symbology", symbology);
            eventMap.put("correlationId", wmLoggerData.getCorrelationId());
            eventMap.put("belritraOutputTimeStamp", belritraOutputTimeStamp);
            eventMap.put("scannerOutputTimeStamp", scannerOutputTimeStamp);
            // The SDK duration is measured from the session's last scan timestamp to
            // belritraOutputTimeStamp, and the scanner duration below from belritraOutputTimeStamp
            // to scannerOutputTimeStamp. Sharing that middle point makes the two durations cover
            // back-to-back intervals.
            eventMap.put("sdkProcessingTime", LoggerUtil.getTimeDifference(belritraOutputTimeStamp, wmLoggerData.getLastScanTimestamp()));
            eventMap.put("scannerProcessingTime", LoggerUtil.getTimeDifference(scannerOutputTimeStamp, belritraOutputTimeStamp));
            eventMap.put("scannerVersion", LoggerUtil.getScannerVersion());
            eventMap.put("SDKName", sdkName);
            wmLogger.log("scanner_scan_success", eventMap);
        }
    }
}
