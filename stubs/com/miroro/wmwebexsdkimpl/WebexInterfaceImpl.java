// Stand-in for the closed calling SDK's entry point in the "webex_dynamic_module" split, which
// DownloadHelper loads by name: it hands out one in-memory WebexBridge.
package com.miroro.wmwebexsdkimpl;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.miroro.calling.webex.WebexBridgeInterface;
import com.miroro.calling.webex.WebexInterface;

public class WebexInterfaceImpl implements WebexInterface {
    private static final WebexBridge BRIDGE = new WebexBridge();

    @Override
    public WebexBridgeInterface getWebexBridge(Context context) {
        return BRIDGE;
    }

    @Override
    public WebexBridgeInterface getWebexBridge(ReactApplicationContext reactContext) {
        return BRIDGE;
    }
}
