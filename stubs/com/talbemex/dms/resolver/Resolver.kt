// Stand-in for the Talbemex DMS SDK's resolver content classes (closed camera SDK, not served): the
// payoffs and product detail a resolved payload carries.
package com.talbemex.dms.resolver

import com.talbemex.dms.payload.Payload
import org.json.JSONObject

class ResolvedContentException(message: String) : Exception(message)

class ContentItem(
    val title: String,
    val text: String,
    val imageUrl: String,
    val url: String,
    val isUnityImage: Boolean,
    val payload: Payload
) {
  enum class Category { SmartLabel, Web, Other }

  constructor(title: String, text: String, imageUrl: String, url: String, payload: Payload) :
      this(title, text, imageUrl, url, false, payload)

  constructor(payoff: JSONObject, payload: Payload) :
      this(payoff.optString("Title"), payoff.optString("Description"), payoff.optString("Thumbnail"),
          payoff.optString("Content"), false, payload) {
    category = Category.values().firstOrNull { it.name == payoff.optString("Category") } ?: Category.Other
  }

  var category: Category = Category.Other
    private set
}

class ProductDetail(val json: JSONObject)
