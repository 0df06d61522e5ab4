/*
 * Declares the annotation that ties a notification field to a payload key; runtime retention keeps
 * it visible to reflection while the app runs.
 */
package com.miroro.platform.mobile.push.sumosdk.notification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a SumoNotification field that is filled from the payload key of the given name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SumoNotificationField {
    String jsonFieldName();
}
