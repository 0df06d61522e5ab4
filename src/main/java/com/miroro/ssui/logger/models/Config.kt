/*
 * Holds the logger's url, index and format, and merges a second Config into this one in two modes.
 * Both modes change this object and return it; a null argument leaves it unchanged.
 */
package com.miroro.ssui.logger.models

import org.apache.commons.lang3.StringUtils

class Config(var url : String?, var index: String?, private var format: String?) {

    /**
     * Non-empty values from config replace this one's, and empty or null ones are ignored.
     */
    fun mergeWithOverride(config: Config?) : Config {
        config?.apply {
            if (StringUtils.isNotEmpty(this.url)) {
                this@Config.url = url
            }
            if(StringUtils.isNotEmpty(index)){
                this@Config.index = index
            }
            if(StringUtils.isNotEmpty(format)){
                this@Config.format = format
            }
        }
        return this@Config
    }

    /**
     * Fills only the fields of this object that are null or empty.
     */
    fun mergeWithoutOverride(config: Config?) : Config {
        config?.apply {
            if (StringUtils.isEmpty(this@Config.url)) {
                this@Config.url = url
            }
            if(StringUtils.isEmpty(this@Config.index)){
                this@Config.index = index
            }
            if(StringUtils.isEmpty(this@Config.format)){
                this@Config.format = format
            }
        }
        return this@Config
    }
}
