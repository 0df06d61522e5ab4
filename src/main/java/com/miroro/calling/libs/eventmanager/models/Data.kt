/*
 * Carries the details of one event, which Gson writes under each annotated key; Keep stops code
 * shrinking from removing the class. The identifier fields default to empty strings, so callers
 * set only those they know, while user, timeStamp, deviceType and deviceId must always be given.
 * additionalData defaults to an empty map.
 */
package com.miroro.calling.libs.eventmanager.models

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class Data(
    @Expose
    @SerializedName("storeNumber")
    val storeNumber: String,

    @Expose
    @SerializedName("sumoMessageId")
    val sumoMessageId: String = "",

    @Expose
    @SerializedName("callId")
    val callId: String = "",

    @Expose
    @SerializedName("webexId")
    val webexId: String = "",

    @Expose
    @SerializedName("correlationId")
    val correlationId: String = "",

    @Expose
    @SerializedName("trackingId")
    val trackingId: String = "",

    @Expose
    @SerializedName("notificationId")
    val notificationId: String = "",

    @Expose
    @SerializedName("user")
    val user: String,

    @Expose
    @SerializedName("timeStamp")
    val timeStamp: Long,

    @Expose
    @SerializedName("deviceType")
    val deviceType: String,

    @Expose
    @SerializedName("deviceId")
    val deviceId: String,

    @Expose
    @SerializedName("additionalData")
    val additionalData: Map<String, String> = mapOf()
)
