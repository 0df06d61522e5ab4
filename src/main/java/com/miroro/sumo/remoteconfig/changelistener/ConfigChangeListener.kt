/*
 * A single callback that receives the changed configs wrapped in one JSONObject.
 */
package com.miroro.sumo.remoteconfig.changelistener

import org.json.JSONObject

/**
 * Told of configs that changed, as {"results":[{name:config},...]}.
 */
interface ConfigChangeListener {
    fun onConfigChange(config: JSONObject)
}
