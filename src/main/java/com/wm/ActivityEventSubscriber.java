package com.wm;

import android.app.Activity;
import android.content.Intent;

/**
 * Receives lifecycle and result events of an activity.
 */
public interface ActivityEventSubscriber {
    /**
     * Implementations receive these events from the host activity.
     */
    void onActivityDestroy(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResume(Activity activity);
}
