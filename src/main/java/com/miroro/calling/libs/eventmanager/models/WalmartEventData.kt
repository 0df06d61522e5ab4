/*
 * Groups a list of events under one source label for Gson; timeStamp defaults to epoch
 * milliseconds taken when the object is built, not when it is sent.
 */
package com.miroro.calling.libs.eventmanager.models

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class WalmartEventData(
    @Expose
    @SerializedName("eventSource")
    val eventSource: String,

    @Expose
    @SerializedName("events")
    val events: List<WalmartEventObj>,

    @Expose
    @SerializedName("timeStamp")
    val timeStamp: Long = System.currentTimeMillis()
)
