package com.miroro.platform.mobile.push.sumosdk;

import com.miroro.platform.mobile.push.sumosdk.service.device.SumoDeviceUpdateHandler;

/**
 * Callback interface for device registration.  Contains methods that will
 * return the result of device registration and notify of potential push messaging 
 * configuration issues.
 */
public interface SumoChargeHandler extends SumoDeviceUpdateHandler {

    /**
     * Warning indicating that Google Play Services aren't available.
     */
    void onGooglePlayServicesWarning(int result);
    
    /**
     * Generic warning.  The supplied warning code should indicate the exact issue.
     */
    void onWarning(int warningCode, String message);
}
