/*
 * Converts a map of overlay settings to a JSON string and back, writing one nested object per map
 * key. The round trip loses some values: an empty title or image reads back as null, and so does
 * any number equal to 0.
 */
package com.miroro.diamond.barcode.core.domain.boundingbox

import org.json.JSONObject

object MapSerializer {
    fun serialize(map: Map<String, BoundingBoxOverlayData>) =
        JSONObject().apply {
            for ((key, value) in map) {
                put(key, JSONObject().apply {
                    // In org.json, putting a null value removes the key, so unset fields are left
                    // out of the nested object.
                    put("title", value?.title)
                    put("image", value?.image)
                    put("colorValue", value?.colorValue)
                    put("strokeValue", value?.strokeValue)
                    put("titleBackgroundColor", value?.titleBackgroundColor)
                    put("titleColor", value?.titleColor)
                })
            }
        }.toString()

    fun deserialize(json: String): Map<String, BoundingBoxOverlayData> {
        // A blank string yields an empty map instead of a parse error.
        if (json.isBlank()) return emptyMap()
        val map: MutableMap<String, BoundingBoxOverlayData> = mutableMapOf()

        JSONObject(json).let { jsonObject ->
            for (key in jsonObject.keys()) {
                // Throws if a key's value is not a JSON object.
                val data = jsonObject.getJSONObject(key)
                val overlay = BoundingBoxOverlayData(
                    title = data.optString("title").ifEmpty { null },
                    image = data.optString("image").ifEmpty { null },
                    colorValue = data.optInt("colorValue").takeIf { it != 0 },
                    strokeValue = data.optInt("strokeValue").takeIf { it != 0 },
                    titleBackgroundColor = data.optInt("titleBackgroundColor").takeIf { it != 0 },
                    titleColor = data.optInt("titleColor").takeIf { it != 0 }
                )
                map[key] = overlay
            }
            return map
        }
    }
}
