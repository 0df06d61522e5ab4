/*
 * Parses an info notification by splitting on commas, keeping trailing empty fields, and sets
 * Cause only when its value is non-blank, otherwise leaving it null.
 */
package com.zebra.ASCII_SDK;

public class Notification_InfoEvent extends Notification {
    public String Cause;
    public static Notification_InfoEvent FromString(String metadata){
        String[] tokens = metadata.split(",",-1);
        Notification_InfoEvent notification = new Notification_InfoEvent();

        String cause = ASCIIUtil.GetNodeValue1(tokens,"Cause");
        if (!ASCIIUtil.isNullOrBlank(cause))
        {
            notification.Cause = cause;
        }
        return notification;
    }
}
