/*
 * Carries one push message's fields and moves them through an Android Bundle. asBundle writes each
 * field under a fixed string key and nests customData as its own Bundle. fromBundle reads those
 * same keys back, so a key renamed on one side must be renamed on the other. toString changes its
 * output depending on contentAvailable, and messageAskey flattens the message into one
 * underscore-joined string.
 */
package com.miroro.sumo.messaging.models

import android.os.Bundle
import com.miroro.sumo.common.models.PushType

/**
 * @suppress
 */
data class SumoNotificationMessage(
    var notificationId: Int,                      // unique id for each push message
    var sumoMessageId: String,                    // SUMO server message Id
    var correlationId: String,                    // SUMO feed correlation Id
    var title: String,                            // sumo message body title text
    var body: String,                             // sumo message body
    var category: String,                         // sumo push message category
    var sound: String = "",                       // sumo push message sound
    var deliveryType: String = "",                // sumo push message delivery type
    var channelId: String = "",                   // sumo push message channel
    var contentAvailable: Int = 0,                // sumo push message content availability
    var mutableContent: Int = 0,                  // sumo push message mutable content availability
    var image: String = "",                       // sumo push message image
    var audio: String = "",                       // sumo push message audio
    var customData: Map<String, String> = mutableMapOf(), // key-value plain-text payload
    var pushType: PushType = PushType.MESSAGE,     // push type
    var immediateAck: Boolean = false             // Whether the notification needs to be acknowledged immediately
) {

    /**
     * Writes pushType as its type string and every other field under a key equal to its property
     * name; fromBundle depends on these exact keys.
     */
    fun asBundle(): Bundle = Bundle().apply {
        putInt("notificationId", notificationId)
        putString("sumoMessageId", sumoMessageId)
        putString("correlationId", correlationId)
        putString("title", title)
        putString("body", body)
        putString("category", category)
        putString("image", image)
        putString("audio", audio)
        putString("sound", sound)
        putString("deliveryType", deliveryType)
        putString("channelId", channelId)
        putInt("contentAvailable", contentAvailable)
        putInt("mutableContent", mutableContent)
        putString("pushType", pushType.type)
        putBoolean("immediateAck", immediateAck)

        // Custom data goes in a nested Bundle so that payload keys such as title cannot overwrite
        // the top-level field entries.
        val customDataBundle = Bundle()
        for ((k, v) in customData) {
            customDataBundle.putString(k, v)
        }
        putBundle("customData", customDataBundle)
    }

    companion object {
        /**
         * JvmStatic lets Java callers use SumoNotificationMessage.fromBundle without going through
         * Companion.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SumoNotificationMessage {
            val customData = mutableMapOf<String, String>()
            // A missing customData bundle leaves the map empty; null values are skipped and any
            // other value is stored through toString, so an Int 5 becomes "5".
            bundle.getBundle("customData")?.keySet()?.forEach { k ->
                bundle.getBundle("customData")?.get(k)?.let { v ->
                    customData[k] = v.toString()
                }
            }

            // Absent string keys become empty strings, while absent Int and Boolean keys fall back
            // to the Bundle defaults of 0 and false.
            return SumoNotificationMessage(
                notificationId = bundle.getInt("notificationId"),
                sumoMessageId = bundle.getString("sumoMessageId") ?: "",
                correlationId = bundle.getString("correlationId") ?: "",
                title = bundle.getString("title") ?: "",
                body = bundle.getString("body") ?: "",
                category = bundle.getString("category") ?: "",
                image = bundle.getString("image") ?: "",
                audio = bundle.getString("audio") ?: "",
                sound = bundle.getString("sound") ?: "",
                deliveryType = bundle.getString("deliveryType") ?: "",
                channelId = bundle.getString("channelId") ?: "",
                contentAvailable = bundle.getInt("contentAvailable"),
                mutableContent = bundle.getInt("mutableContent"),
                pushType = PushType.valueOf(bundle.getString("pushType") ?: PushType.MESSAGE.type),
                immediateAck = bundle.getBoolean("immediateAck"),
                customData = customData
            )
        }
    }

    // Title and body are left out when content is available.
    override fun toString(): String {
        // Any nonzero contentAvailable, for example 1, takes the shorter branch; neither branch
        // prints sumoMessageId, correlationId or pushType.
        return if (contentAvailable == 0) {
            "SumoNotificationMessage(title=$title, body=$body, contentAvailable=$contentAvailable, " +
                    "category=$category, customData=$customData, deliveryType=$deliveryType, " +
                    "sound=$sound, mutableContent=$mutableContent, notificationId=$notificationId, " +
                    "channelId=$channelId, image=$image, " +
                    "audio=$audio, immediateAck=$immediateAck)"
        } else {
            "SumoNotificationMessage(contentAvailable=$contentAvailable, category=$category, " +
                    "customData=$customData, deliveryType=$deliveryType, sound=$sound, " +
                    "mutableContent=$mutableContent, notificationId=$notificationId, " +
                    "channelId=$channelId, image=$image, " +
                    "audio=$audio, immediateAck=$immediateAck)"
        }
    }

    // Key built from all message fields except the notification id.
    fun messageAskey(): String {
        // Entries print as key=value in the map's iteration order, so {a=1, b=2} gives "[a=1,
        // b=2]", and the same pairs inserted in reverse order give a different key.
        val customDataAsString = customData.entries.joinToString(prefix = "[", separator = ", ", postfix = "]")
        // Fields are joined with underscores in a fixed order; for example id m1, correlation c1
        // and title Hi start the key as "m1_c1_Hi_", and an empty field still leaves its
        // separator.
        return "$sumoMessageId" +
                "_$correlationId" +
                "_$title" +
                "_$body" +
                "_$category" +
                "_$image" +
                "_$audio" +
                "_$sound" +
                "_$deliveryType" +
                "_$channelId" +
                "_$contentAvailable" +
                "_$mutableContent" +
                "_$customDataAsString" +
                "_${pushType.type}" +
                "_$immediateAck"
    }
}
