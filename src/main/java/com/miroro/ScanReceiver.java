package com.miroro;

import android.content.Context;

/**
 * Interface to listen for scan events
 *
 */
public interface ScanReceiver {

        void onScanReceived(Context context, int type, String data, String rawData);

        void onScanError(Context context, int errorCode, String msg, String scannerName);

}
