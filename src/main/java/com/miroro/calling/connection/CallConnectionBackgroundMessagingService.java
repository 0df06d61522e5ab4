/*
 * Turns the start intent's extras into the task's arguments. An intent with no extras yields no
 * config, so no task runs. The final true lets the task run while the app is in the foreground
 * too.
 */
package com.miroro.calling.connection;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

/**
 * Wakes the JS side for a call while the app is in the background: runs the headless task
 * "CallConnectionBackgroundMessage" with the call's callUUID, name and handle.
 */
public class CallConnectionBackgroundMessagingService extends HeadlessJsTaskService {
    /**
     * Task timeout of 60000 ms, that is one minute.
     */
    private static final long TIMEOUT_MS = 60000;

    @Override
    protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        return new HeadlessJsTaskConfig("CallConnectionBackgroundMessage", Arguments.fromBundle(extras), TIMEOUT_MS, true);
    }
}
