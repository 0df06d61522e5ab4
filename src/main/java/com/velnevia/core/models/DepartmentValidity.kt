package com.velnevia.core.models

import com.google.gson.annotations.SerializedName

/**
 * Data class to store department download validity information
 */
data class DepartmentValidity(
  @SerializedName("lastFetchTSForDeltaFetch") var lastFetchTS: Long = 0L,
  @SerializedName("isDownloadSuccess") var isDownloadSuccess: Boolean = false,
  @SerializedName("lastFetchTSForFullFetch") var lastFetchTSForFullFetch: Long = 0L
)
