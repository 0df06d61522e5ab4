/*
 * Sets the single Timber tree for the SDK from the profile's debug flag.
 */
package com.miroro.corevoice.timber;

import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.logging.TimberReleaseTree;

import timber.log.Timber;

public final class TimberLog {
    private TimberLog() {
    }

    /** Logs to logcat when the profile enables debugging; otherwise log calls are dropped. */
    public static void initTimber(CoreVoiceSDKProfile profile) {
        // Removing the trees first stops repeated calls from logging every line twice.
        Timber.uprootAll();
        Timber.plant(profile.getIsDebugEnabled() ? new Timber.DebugTree() : new TimberReleaseTree());
    }
}
