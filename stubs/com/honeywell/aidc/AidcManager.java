// Stand-in for Honeywell's AIDC SDK AidcManager (closed device SDK, not served): the manager connects to
// the device's AIDC service, which only Honeywell devices have; elsewhere it never connects, so the
// callback is not called and the scanner stays unavailable.
package com.honeywell.aidc;

import android.content.Context;
import android.content.Intent;

public final class AidcManager {
    static final String SERVICE_PACKAGE = "com.honeywell.aidc";

    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    private AidcManager() {
    }

    public static void create(Context context, CreatedCallback callback) {
        Intent service = new Intent().setPackage(SERVICE_PACKAGE);
        // The callback runs synchronously inside create here; Honeywell's SDK calls it later, once
        // its service is bound.
        if (context.getPackageManager().resolveService(service, 0) != null) {
            callback.onCreated(new AidcManager());
        }
    }

    public BarcodeReader createBarcodeReader() {
        return new BarcodeReader();
    }

    public void close() {
    }
}
