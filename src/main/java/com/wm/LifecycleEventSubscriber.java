/*
 * Callbacks a subscriber receives when its host pauses, resumes or is destroyed.
 */
package com.wm;

public interface LifecycleEventSubscriber {
    void onPause();
    void onResume();
    void onDestroy();
}
