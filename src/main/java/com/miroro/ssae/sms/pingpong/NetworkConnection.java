/*
 * Wraps the Android connectivity and Wi-Fi services to report whether a network is up and, if it
 * is, a Wi-Fi signal level from 0 to 4.
 */
package com.miroro.ssae.sms.pingpong;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.Objects;

public class NetworkConnection {
	
	private Context mContext;
    private final String TAG = "Network-Connection";
	public NetworkConnection(Context context) {
		mContext = context;
	}

	/**
	 * Returns true only when there is an active network that is both available and connected. It
	 * returns false when there is no active network, or when a null context or service raises the
	 * NullPointerException caught below.
	 */
	public boolean isNetworkAvailable() {
		boolean isOnline = false;
		try {
			
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getActiveNetworkInfo();

			if (netInfo != null && netInfo.isAvailable()
					&& netInfo.isConnected()) {
				isOnline = true;
			}
			
		} catch (NullPointerException e) {
            Log.d(TAG, "Exception while checking if device is online:");
			e.printStackTrace();
		}
		return isOnline;
	}

    public int getNetworkConnectionStrength() {
    	int wifiLevel = -1;
		// Signal level is only read while a network is available
		if (this.isNetworkAvailable()) {
			try {
				WifiManager wifiManager = (WifiManager) mContext
						.getApplicationContext().getSystemService(
								Context.WIFI_SERVICE);

				// The RSSI is bucketed into 5 levels, so the result is 0 to 4. A null WifiManager
				// makes requireNonNull throw, and the catch then leaves the result at -1.
				wifiLevel = WifiManager.calculateSignalLevel(Objects
						.requireNonNull(wifiManager).getConnectionInfo().getRssi(), 5);
			} catch (Exception e) {
                Log.e(TAG, "Exception while trying to get network strength: " + e);
			}
		}
    	return wifiLevel;
    }


}
