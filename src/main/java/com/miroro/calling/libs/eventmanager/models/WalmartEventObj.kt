/*
 * Pairs an event type string with its Data payload, which Gson writes under the keys eventType and
 * data.
 */
package com.miroro.calling.libs.eventmanager.models

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class WalmartEventObj(
    @Expose
    @SerializedName("eventType")
    val eventType: String,

    @Expose
    @SerializedName("data")
    val data: Data
)
