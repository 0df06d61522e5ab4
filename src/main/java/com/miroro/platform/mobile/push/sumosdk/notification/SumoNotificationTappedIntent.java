/*
 * Pairs a tapped notification's Intent with its component type. Both are fixed in the constructor
 * and have no setters, so readers get the same two references for the object's whole life.
 */
package com.miroro.platform.mobile.push.sumosdk.notification;

import android.content.Intent;

/**
 * The intent a notification performs when tapped, with the kind of component it targets.
 */
public class SumoNotificationTappedIntent {
    private Intent intent;
    private SumoComponentType componentType;

    public SumoNotificationTappedIntent(Intent intent, SumoComponentType componentType) {
        this.intent = intent;
        this.componentType = componentType;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public SumoComponentType getComponentType() {
        return this.componentType;
    }
}
