package com.miroro.calling.libs.pulse.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One Pulse event: its name, where it came from, its category and its payload.
 */
@Keep
data class PulseEventObject(
    @Expose
    @SerializedName("eventName")
    val eventName: String,

    @Expose
    @SerializedName("eventSource")
    val eventSource: String,

    @Expose
    @SerializedName("eventCategory")
    val eventCategory: String,

    @Expose
    @SerializedName("data")
    val data: PulseData
)
