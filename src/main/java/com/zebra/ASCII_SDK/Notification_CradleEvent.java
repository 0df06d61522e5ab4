/*
 * Parses a cradle notification from its comma-separated fields, keeping Cause only when it is
 * non-blank and treating a missing onCradle field as false.
 */
package com.zebra.ASCII_SDK;

public class Notification_CradleEvent extends Notification {
 public boolean onCradle;
 public String Cause;
    public static Notification_CradleEvent FromString(String metadata){
        // The -1 limit keeps trailing empty fields, so a last field with no value is still a
        // token.
        String[] tokens = metadata.split(",",-1);
        Notification_CradleEvent notification = new Notification_CradleEvent();

        String cause = ASCIIUtil.GetNodeValue1(tokens,"Cause");
        if (!ASCIIUtil.isNullOrBlank(cause))
        {
            notification.Cause = cause;
        }

        if (ASCIIUtil.IsNodePresent(tokens, "onCradle")  )
        {
            notification.onCradle = (Boolean) ASCIIUtil.ParseValueTypeFromString(ASCIIUtil.GetNodeValue1(tokens,"onCradle"),"boolean", "");
        }
        else
        {
            notification.onCradle = false;
        }

        return notification;
    }
}
