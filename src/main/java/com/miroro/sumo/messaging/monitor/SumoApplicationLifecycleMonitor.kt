package com.miroro.sumo.messaging.monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import javax.inject.Inject
import timber.log.Timber

/**
 * Keeps SumoApplicationState's single flag in step with activity callbacks: created, started and
 * resumed set it true; paused, save-state, stopped and destroyed set it false.
 */
open class SumoApplicationLifecycleMonitor @Inject constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * With several activities the last callback wins, so switching between two activities can
     * briefly read false.
     */
    override fun onActivityPaused(activity: Activity) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to Paused State")
        SumoApplicationState.setInForeground(false)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    override fun onActivityStarted(activity: Activity) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to Started State")
        SumoApplicationState.setInForeground(true)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to Destroyed State")
        SumoApplicationState.setInForeground(false)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    /**
     * Saving state also clears the flag; it is set true again only when an activity is next
     * created, started or resumed.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to SaveInstance State")
        SumoApplicationState.setInForeground(false)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    override fun onActivityStopped(activity: Activity) {
        Timber.d("Detected activity with name: ${activity.localClassName} has moved to Stopped State")
        SumoApplicationState.setInForeground(false)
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
