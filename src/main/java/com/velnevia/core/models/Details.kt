/*
 * Holds detail text; Gson fills description from "description" and backendDescription from the
 * capitalized "Description" key.
 */
package com.velnevia.core.models

import com.google.gson.annotations.SerializedName

data class Details(
  private val code: String? = null,

  @SerializedName("description")
  val description: String? = null,

  @SerializedName("Description")
  val backendDescription: String? = null,

  @SerializedName("wm_svc.env")
  private val wmSvcName: String? = null
)
