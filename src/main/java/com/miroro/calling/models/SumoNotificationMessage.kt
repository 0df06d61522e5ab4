/*
 * Holds one push notification's fields and converts them to and from an Android Bundle, using the
 * same string keys in both directions. fromBundle fills gaps with empty strings, zeros, false and
 * a MESSAGE push type. asBundle writes every field back, with customData in a nested Bundle.
 * messageAskey builds one underscore-joined string from nearly all fields, and toString hides
 * title and body when contentAvailable is nonzero.
 */
package com.miroro.calling.models

import android.os.Bundle

/**
 * As a data class, equals and hashCode compare all sixteen constructor fields, including the
 * contents of customData, while the toString below replaces the generated one.
 */
data class SumoNotificationMessage(
    var notificationId: Int,
    var sumoMessageId: String,
    var correlationId: String,
    var title: String,
    var body: String,
    var category: String,
    var sound: String = "",
    var deliveryType: String = "",
    var channelId: String = "",
    var contentAvailable: Int = 0,
    var mutableContent: Int = 0,
    var image: String = "",
    var audio: String = "",
    var customData: MutableMap<String, String> = mutableMapOf(),
    var pushType: PushType = PushType.MESSAGE,
    var immediateAck: Boolean = false
) {
    companion object {
        /**
         * JvmStatic lets Java callers write SumoNotificationMessage.fromBundle without going
         * through Companion.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SumoNotificationMessage {
            // A missing customData bundle leaves this map empty; null entries are skipped, and any
            // other value is stored as its toString text, so an Int 5 becomes "5".
            val customDataMap = mutableMapOf<String, String>()
            val customDataBundle = bundle.getBundle("customData")
            customDataBundle?.keySet()?.forEach { key ->
                customDataBundle.get(key)?.let { value ->
                    customDataMap[key] = value.toString()
                }
            }

            // Absent string keys become empty strings, while absent ints and immediateAck fall
            // back to the Bundle defaults of 0 and false; PushType.valueOf throws
            // IllegalArgumentException if the stored text matches no constant name.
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
                pushType = PushType.valueOf(
                    bundle.getString("pushType") ?: PushType.MESSAGE.type
                ), // MESSAGE is the default value
                immediateAck = bundle.getBoolean("immediateAck"),
                customData = customDataMap
            )
        }
    }

    /**
     * Writes every field under the key names fromBundle reads, so the two methods must be changed
     * together.
     */
    fun asBundle(): Bundle {
        val bundle = Bundle()
        bundle.putInt("notificationId", notificationId)
        bundle.putString("sumoMessageId", sumoMessageId)
        bundle.putString("correlationId", correlationId)
        bundle.putString("title", title)
        bundle.putString("body", body)
        bundle.putString("category", category)
        bundle.putString("image", image)
        bundle.putString("audio", audio)
        bundle.putString("sound", sound)
        bundle.putString("deliveryType", deliveryType)
        bundle.putString("channelId", channelId)
        bundle.putInt("contentAvailable", contentAvailable)
        bundle.putInt("mutableContent", mutableContent)
        bundle.putString("pushType", pushType.type)
        bundle.putBoolean("immediateAck", immediateAck)

        // The nested bundle is always written, even when customData is empty, so reading it back
        // yields an empty map.
        val customDataBundle = Bundle()
        for ((key, value) in customData) {
            customDataBundle.putString(key, value)
        }
        bundle.putBundle("customData", customDataBundle)

        return bundle
    }

    /**
     * Joins the fields with underscores in a fixed order but leaves out notificationId, so two
     * messages that differ only in that id give the same key; customData {a=1, b=2} appears as
     * "[a=1, b=2]" in map iteration order.
     */
    fun messageAskey(): String {
        val customDataString = customData.entries.joinToString(", ", "[", "]")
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
                "_$customDataString" +
                "_${pushType.type}" +
                "_$immediateAck"
    }

    /**
     * A nonzero contentAvailable drops title and body from the text; both branches leave out
     * sumoMessageId, correlationId and pushType.
     */
    override fun toString(): String = if(contentAvailable == 0 ) {
        "SumoNotificationMessage(title=$title," +
                " body=$body," +
                " contentAvailable=$contentAvailable," +
                " category=$category," +
                " customData=$customData," +
                " deliveryType=$deliveryType," +
                " sound=$sound," +
                " mutableContent=$mutableContent," +
                " notificationId=$notificationId," +
                " channelId=$channelId," +
                " image=$image," +
                " audio=$audio," +
                " immediateAck=$immediateAck)"
    } else {
        "SumoNotificationMessage(contentAvailable=$contentAvailable," +
                " category=$category," +
                " customData=$customData," +
                " deliveryType=$deliveryType," +
                " sound=$sound," +
                " mutableContent=$mutableContent," +
                " notificationId=$notificationId," +
                " channelId=$channelId," +
                " image=$image," +
                " audio=$audio," +
                " immediateAck=$immediateAck)"
    }
}
