/*
 * A WorkManager worker, marked deprecated, whose only job is to cancel the unique work named
 * "refreshScheduleWidgetRequest_midnight". It logs the un-scheduling, cancels that work through
 * the application-wide WorkManager, and always reports success, so running it again is harmless.
 */
package com.miroro.squiggly.schedule.widget;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.WorkManager;

/**
 * A worker to remove the midnight refresh job.
 */
@Deprecated
public class RefreshScheduleWidgetUiWorker extends Worker {

    private static final String REFRESH_SCHEDULE_AT_MIDNIGHT_JOB_NAME =
            "refreshScheduleWidgetRequest_midnight";

    private static final String TAG = "RefreshScheduleWidgetUi";

    public RefreshScheduleWidgetUiWorker(
            Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Log.i(TAG, "Un-scheduling the midnight widget refresh");

        // Cancelling by unique name does nothing when no work with that name is enqueued, so the
        // worker succeeds either way.
        WorkManager.getInstance(getApplicationContext()).
                cancelUniqueWork(REFRESH_SCHEDULE_AT_MIDNIGHT_JOB_NAME);
        return ListenableWorker.Result.success();
    }
}
