package com.miroro.calling.libs.pulse.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * User and device details of a Pulse event; the call fields stay empty for events of no call.
 */
@Keep
data class PulseData(
    @Expose
    @SerializedName("storeNumber")
    val storeNumber: String,

    @Expose
    @SerializedName("userId")
    val userId: String,

    @Expose
    @SerializedName("timeStamp")
    val timeStamp: Long,

    @Expose
    @SerializedName("os")
    val os: String,

    @Expose
    @SerializedName("deviceId")
    val deviceId: String,

    @Expose
    @SerializedName("extraProps")
    val extraProps: Map<String, String> = mapOf(),

    @Expose
    @SerializedName("callId")
    val callId: String = "",

    @Expose
    @SerializedName("callType")
    val callType: String = "",

    @Expose
    @SerializedName("webexUserId")
    val webexUserId: String = "",

    @Expose
    @SerializedName("correlationId")
    val correlationId: String = ""
)
