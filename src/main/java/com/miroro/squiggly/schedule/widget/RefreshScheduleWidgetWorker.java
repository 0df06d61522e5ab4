/*
 * A WorkManager worker, marked deprecated, that cancels the unique work named
 * "refreshScheduleWidgetRequest". It logs the un-scheduling, cancels by that name through the
 * application-wide WorkManager, and always returns success, so repeated runs cause no errors.
 */
package com.miroro.squiggly.schedule.widget;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.WorkManager;

/**
 * A worker to remove the periodic refresh job.
 */
@Deprecated
public class RefreshScheduleWidgetWorker extends Worker {

    private static final String REFRESH_SCHEDULE_JOB_NAME = "refreshScheduleWidgetRequest";

    private static final String TAG = "RefreshScheduleWidgetWo";

    public RefreshScheduleWidgetWorker(
            Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Log.i(TAG, "Un-scheduling the automatic widget refresh");

        // If no work is enqueued under this name, the cancel has no effect and the worker still
        // succeeds.
        WorkManager.getInstance(getApplicationContext()).cancelUniqueWork(REFRESH_SCHEDULE_JOB_NAME);
        return ListenableWorker.Result.success();
    }
}
