/*
 * Turns each Event subtype into a PulseEventObject. The object holds the event name and the enum
 * names of its source and category. Its PulseData is filled from the userProps keys storeNumber,
 * userId, os and deviceId, plus the event timestamp and extraProps. The two call subtypes also
 * fill call id, call type, webex user id and correlationId, which comes from extTrackingId. The
 * UserEvent, CallEvent and CallNotificationEvent branches write into the event's own extraProps
 * before passing that map on, so the caller's event keeps the added keys. The JvmName annotation
 * fixes the Java-facing class name as PulseEventTrackerKt.
 */
@file:JvmName("PulseEventTrackerKt")

package com.miroro.calling.analytics.trackers

import com.miroro.calling.analytics.models.Event
import com.miroro.calling.libs.pulse.models.PulseData
import com.miroro.calling.libs.pulse.models.PulseEventObject
import com.miroro.calling.utis.getOrEmpty

/**
 * As a when expression with no else branch, this only compiles while the four cases cover every
 * Event subtype, so adding a subtype forces a new branch here.
 */
internal fun mapEventToWalmartEventObj(
    event: Event,
    userProps: Map<String, String>,
): PulseEventObject =
    when (event) {
        is Event.GeneralEvent ->
            PulseEventObject(
                event.eventName,
                event.eventSource.name,
                event.eventCategory.name,
                PulseData(
                    storeNumber = userProps.getOrEmpty("storeNumber"),
                    userId = userProps.getOrEmpty("userId"),
                    timeStamp = event.timestamp,
                    os = userProps.getOrEmpty("os"),
                    deviceId = userProps.getOrEmpty("deviceId"),
                    extraProps = event.extraProps,
                ),
            )

        is Event.UserEvent -> {
            // An empty screenName adds no key, while a non-empty one overwrites any screenName
            // already in extraProps.
            if (event.screenName.isNotEmpty()) {
                event.extraProps["screenName"] = event.screenName
            }
            PulseEventObject(
                event.eventName,
                event.eventSource.name,
                event.eventCategory.name,
                PulseData(
                    storeNumber = userProps.getOrEmpty("storeNumber"),
                    userId = userProps.getOrEmpty("userId"),
                    timeStamp = event.timestamp,
                    os = userProps.getOrEmpty("os"),
                    deviceId = userProps.getOrEmpty("deviceId"),
                    extraProps = event.extraProps,
                ),
            )
        }

        is Event.CallEvent -> {
            // Each id is copied only when non-empty, so an event with screenName "" and
            // sumoMessageId "m1" gains only sumoMessageId=m1.
            if (event.screenName.isNotEmpty()) {
                event.extraProps["screenName"] = event.screenName
            }
            if (event.sumoMessageId.isNotEmpty()) {
                event.extraProps["sumoMessageId"] = event.sumoMessageId
            }
            PulseEventObject(
                event.eventName,
                event.eventSource.name,
                event.eventCategory.name,
                PulseData(
                    storeNumber = userProps.getOrEmpty("storeNumber"),
                    callId = event.callId,
                    callType = event.callType.name,
                    webexUserId = event.webexUserId,
                    correlationId = event.extTrackingId,
                    userId = userProps.getOrEmpty("userId"),
                    timeStamp = event.timestamp,
                    os = userProps.getOrEmpty("os"),
                    deviceId = userProps.getOrEmpty("deviceId"),
                    extraProps = event.extraProps,
                ),
            )
        }

        is Event.CallNotificationEvent -> {
            // These three ids are written even when empty, overwriting any extraProps entries with
            // the same keys.
            event.extraProps["trackingId"] = event.trackingId
            event.extraProps["notificationId"] = event.notificationId
            event.extraProps["sumoMessageId"] = event.sumoMessageId
            // callType is always INCOMING for notification events, whatever the event itself
            // carries.
            PulseEventObject(
                event.eventName,
                event.eventSource.name,
                event.eventCategory.name,
                PulseData(
                    storeNumber = userProps.getOrEmpty("storeNumber"),
                    callId = event.callId,
                    callType = "INCOMING",
                    webexUserId = event.webexUserId,
                    correlationId = event.extTrackingId,
                    userId = userProps.getOrEmpty("userId"),
                    timeStamp = event.timestamp,
                    os = userProps.getOrEmpty("os"),
                    deviceId = userProps.getOrEmpty("deviceId"),
                    extraProps = event.extraProps,
                ),
            )
        }
    }
