package com.miroro.calling.libs.pulse.models

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The body posted to Pulse: the sending app and its events.
 */
@Keep
data class PulseEventData(
    @Expose
    @SerializedName("appName")
    val appName: String,

    @Expose
    @SerializedName("events")
    val events: List<PulseEventObject>
)
