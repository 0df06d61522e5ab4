/*
 * Callbacks for scan outcomes: onScanReceived carries the scan count, logger data, message,
 * identifier, duration in milliseconds, success flag and parameters, while onScanError carries an
 * error code and message instead.
 */
package com.wm;

import android.content.Context;

import com.wm.wmscanner.model.WMLoggerData;

import java.util.Map;

public interface ScanReceiver {
    void onScanReceived(
            Context context,
            int totalScans, WMLoggerData scanResults, String scanMessage,
            String uuid,
            long durationMillis,
            boolean success, Map scanParams
    );

    void onScanError(
            Context context,
            int errorCode, WMLoggerData scanResults, String errorMessage,
            String uuid
    );
}
