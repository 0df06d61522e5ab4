/*
 * Gathers device facts once, in the constructor: the active network's search domain, a store
 * number and country code parsed from that domain, the Android ID, and whether Google Play
 * services are usable. The call order in the constructor matters because setStoreInfo reads the
 * domain that setDomain writes. Store number, country code and the Play services flag keep their
 * empty or false defaults when a lookup fails. The domain and Android ID take whatever the
 * platform calls return, and that can be null.
 */
package com.miroro.sumo.deviceconfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class DeviceConfig {

    private static final String TAG = "SumoLogger";
    private Context context;
    private LinkProperties props;

    private String domain = "";
    private String storeNbr = "";
    private String countryCode = "";
    private String androidId = "";
    private boolean playServicesAvailable = false;

    public DeviceConfig(Context context) {
        this.context = context;
        setDomain();
        setStoreInfo();
        setAndroidId();
        setPlayServicesAvailable();
    }

    /**
     * Does nothing while the domain is empty, so it must run after setDomain. A domain that
     * StoreConfig rejects leaves storeNbr and countryCode empty.
     */
    public void setStoreInfo() {
        if (!TextUtils.isEmpty(domain)) {
            StoreConfig site = new StoreConfig(domain);
            this.storeNbr = site.getStoreNbr();
            this.countryCode = site.getCountryCode();
        }
    }

    public void setDomain() {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        this.props = cm.getLinkProperties(network);
        // When there are no link properties, domain keeps its empty default and setStoreInfo then
        // skips parsing.
        if(props != null) {
            Timber.d("network connection props: " + props.toString());
            this.domain = props.getDomains();
        }
    }

    public void setAndroidId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        this.androidId = androidId;
    }

    public void setPlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Any status other than SUCCESS counts as unavailable, including statuses such as a
        // required update.
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            playServicesAvailable = false;
            Timber.d("google play services are NOT available. gsm status code: " + status +
                            "\n https://developers.google.com/android/reference/com/google/android/gms/common" +
                            "/ConnectionResult");
        } else {
            playServicesAvailable = true;
            Timber.d("google play services are available. gsm status code: " + status);
        }
    }

    /**
     * Returns the zone's long display name in the default locale, not its ID, e.g. a name like
     * Central Standard Time rather than America/Chicago.
     */
    public static String getDeviceTimeZone() {
        String tz = Calendar.getInstance().getTimeZone().getDisplayName();
        return tz;
    }

    /**
     * The literal Z in the pattern is accurate only because the zone is set to UTC before
     * formatting. A new formatter per call means no SimpleDateFormat is shared between threads.
     */
    public static String getCurrentDeviceTimeUTC() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        return sdf.format(now);
    }

    public String getDomain() {
        return domain;
    }

    public String getStoreNbr() {
        return storeNbr;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAndroidId() { return androidId; }

    public boolean isPlayServicesAvailable() {
        return playServicesAvailable;
    }
}
