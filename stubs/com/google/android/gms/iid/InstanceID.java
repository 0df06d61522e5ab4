// Stand-in for Google Play services' InstanceID (play-services-iid, not served): GCM tokens come
// from Google's servers, which are not here, so getToken fails as it does without Play services.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;

public class InstanceID {

    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        // Always throws here, even where Play services exist.
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
