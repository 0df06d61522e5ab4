/*
 * Tracks whether the app is in the foreground by writing SumoApplicationState's flag from every
 * activity callback and logging the result with Timber. startedActivityCount goes up on start and
 * down on stop, so stop and save-state clear the flag only when no activity is left started. The
 * other callbacks set or clear the flag without checking the count. The flag changes only after
 * this object is registered as the application's activity lifecycle callbacks.
 */
package com.miroro.sumo.messaging.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import javax.inject.Inject
import timber.log.Timber

/**
 * Keeps SumoApplicationState's single flag in step with activity callbacks: created, started and
 * resumed set it true; paused and destroyed set it false, and stopped and save-state set it false
 * once no started activity remains.
 */
open class SumoApplicationLifecycleMonitor @Inject constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Read and written only inside lifecycle callbacks, which Android delivers on the main thread.
     */
    private var startedActivityCount = 0
    override fun onActivityPaused(activity: Activity) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to Paused State")
        // Pausing clears the flag whatever the count. When A opens B, A paused gives false, B
        // created gives true, and A stopped then drops the count from 2 to 1, so the flag stays
        // true.
        SumoApplicationState.setInForeground(false)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    override fun onActivityStarted(activity: Activity) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to Started State")
        startedActivityCount++
        SumoApplicationState.setInForeground(true)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to Destroyed State")
        // Clears the flag even when another activity is still started.
        SumoApplicationState.setInForeground(false)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    /**
     * Saving state, which follows the stop of an activity left for another, clears the flag only
     * when no started activity remains.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to SaveInstance State")
        if (startedActivityCount == 0) SumoApplicationState.setInForeground(false)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    override fun onActivityStopped(activity: Activity) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to Stopped State")
        // maxOf keeps the count from going below zero when a stop arrives without a matching
        // start. For one activity, a stop takes the count from 1 to 0 and clears the flag.
        startedActivityCount = maxOf(0, startedActivityCount - 1)
        if (startedActivityCount == 0) SumoApplicationState.setInForeground(false)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to Created State")
        SumoApplicationState.setInForeground(true)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    override fun onActivityResumed(activity: Activity) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to Resumed State")
        SumoApplicationState.setInForeground(true)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }
}
