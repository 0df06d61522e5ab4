/*
 * Supplies a WebexBridgeInterface from either a plain Android Context or a React application
 * context.
 */
package com.miroro.calling.webex;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;

public interface WebexInterface {

    WebexBridgeInterface getWebexBridge(Context context);

    WebexBridgeInterface getWebexBridge(ReactApplicationContext reactContext);

}
