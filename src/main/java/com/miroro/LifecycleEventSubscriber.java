package com.miroro;

/**
 * Allow a component to listen for Activity changes
 */
public interface LifecycleEventSubscriber {
    void onResume();
    void onPause();
}
