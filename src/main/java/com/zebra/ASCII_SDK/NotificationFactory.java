/*
 * Turns a named notification message into a typed Notification object. The name picks which
 * notification class parses the message text, and that class's FromString builds the object from
 * the comma-separated fields. Names are matched exactly and case-sensitively, and a name with no
 * case gives null, so callers must handle a null result.
 */
package com.zebra.ASCII_SDK;

import com.zebra.rfid.api3.IRFIDLogger;

abstract class NotificationFactory {

    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("API3");

    /**
     * For example, the name "InfoEvent" sends msg unchanged to Notification_InfoEvent.FromString,
     * which fills only Cause.
     */
    public static Notification getNotificationInstance(String notificationName, String msg)
    {

        // notificationName must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (notificationName) {

            case "CradleEvent":
                return Notification_CradleEvent.FromString(msg);
            case "BatteryEvent":
                return Notification_BatteryEvent.FromString(msg);
            case "StartOperation":
                return Notification_StartOperation.FromString(msg);
            case "StopOperation":
                return Notification_StopOperation.FromString(msg);
            case "OperEndSummary":
                return Notification_OperEndSummary.FromString(msg);
            case "TriggerEvent":
                return Notification_TriggerEvent.FromString(msg);
            case "PowerEvent":
                return Notification_PowerEvent.FromString(msg);
            case "TemperatureEvent":
                return Notification_TemperatureEvent.FromString(msg);
            case "DatabaseEvent":
                return Notification_DatabaseEvent.FromString(msg);
            case "BatchModeEvent":
                return Notification_BatchModeEvent.FromString(msg);
            case "WPAEvent":
                return Notification_WPAEvent.FromString(msg);
            case "RadioErrorEvent":
                return Notification_RadioErrorEvent.FromString(msg);
            case "InfoEvent":
                return Notification_InfoEvent.FromString(msg);
        }

        return null;
    }
}
