/*
 * Each observer method logs the event, writes the shared foreground flag in SumoApplicationState
 * and logs the value it reads back. The presenters read that flag to choose a delivery path. Only
 * START and STOP touch the started-owner count, and only STOP consults it. CREATE, START and
 * RESUME set the flag to foreground, while PAUSE and DESTROY clear it whatever the count is.
 */
package com.miroro.sumo.messaging.monitor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.miroro.sumo.messaging.monitor.SumoApplicationState

import timber.log.Timber

/**
 * Keeps SumoApplicationState.isInForeground in step with a lifecycle owner: CREATE, START and
 * RESUME mark it foreground, PAUSE and DESTROY mark it background, and STOP marks it background
 * once no started owner remains.
 */
class SumoActivityLifecycleObserver : LifecycleObserver {

    /**
     * The companion object is shared by every observer instance, so one count spans all observed
     * owners.
     */
    private companion object {
        /**
         * Counts STARTs not yet matched by a STOP; the guard in onActivityStopped keeps it from
         * going below zero.
         */
        var startedOwnerCount = 0
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onActivityPaused() {
        Timber.d("Detected activity has moved to Paused State")
        // This clears the flag at once, even while other owners are still started; the count is
        // not consulted.
        SumoApplicationState.setInForeground(false)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityStarted() {
        Timber.d("Detected activity has moved to Started State")
        // The count rises before the flag is set, so a later STOP from another owner will not
        // clear the flag while this one is still started.
        startedOwnerCount++
        SumoApplicationState.setInForeground(true)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroyed() {
        Timber.d("Detected activity has moved to Destroyed State")
        // DESTROY clears the flag whatever the count is, and it leaves the count unchanged.
        SumoApplicationState.setInForeground(false)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStopped() {
        Timber.d("Detected activity has moved to Stopped State")
        // A STOP with no matching START would otherwise drive the count negative, and the flag
        // could then never be cleared again.
        if (startedOwnerCount > 0) startedOwnerCount--
        if (startedOwnerCount == 0) SumoApplicationState.setInForeground(false)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onActivityCreated() {
        Timber.d("Detected activity has moved to Created State")
        // CREATE marks the app as foreground before any START has raised the count.
        SumoApplicationState.setInForeground(true)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResumed() {
        Timber.d("Detected activity has moved to Resumed State")
        SumoApplicationState.setInForeground(true)
        Timber.d("Foreground state is set to ${SumoApplicationState.isInForeground()}")
    }
}
