package com.miroro;

import android.app.Activity;
import android.content.Intent;

/**
 * Allow a component to listen for Activity changes
 */
public interface ActivityEventSubscriber {
    void onActivityResume(Activity activity);
    void onActivityPause(Activity activity);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onActivityDestroy(Activity activity);
}
