/*
 * Holds a push message's data fields as Gson parses them from JSON. All fields except
 * eventTimestamp are nullable. The sdpMediaCodecs field nests an SdpMediaCodecs object.
 */
package com.miroro.calling.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class FcmPayload(
    val type: String?,
    val ver: String?,
    val registrationId: String?,
    @Expose @SerializedName(value = "silent-alert")
    val silentAlert: String?,
    val sender: String?,
    val privacy: String?,
    val callingNumber: String?,
    val appearance: String?,
    val callTo: String?,
    val redirectingNumber: String?,
    val serviceIndicator: String?,
    val redirectingDisplayName: String?,
    val redirectingExternalId: String?,
    val sdpMediaCodecs: SdpMediaCodecs?,
    val extTrackingId: String?,
    val callId: String?,
    @Expose @SerializedName(value = "alert-type")
    val alertType: String?,
    val trackingId: String?,
    val eventTimestamp: Long,
)
