package com.miroro.platform.mobile.push.sumosdk.notification;

/**
 * The types of Android components.
 */
public enum SumoComponentType {
    /**
     * Indicates this is an Activity component type.
     */
    Activity(),
    /**
     * Indicates this is a Broadcast component type.
     */
    Broadcast(),
    /**
     * Indicates this is a Service component type.
     */
    Service()
}
