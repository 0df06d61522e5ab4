/*
 * Gives a level for one key and value. Equality and hash ignore level, so a set keeps just one
 * override for each key and value pair.
 */
package com.miroro.ssui.logger.models

data class LogLevelOverride(val key: String?, val value: String?, val level: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LogLevelOverride
        return key == other.key && value == other.value
    }

    override fun hashCode(): Int {
        var result = key?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
}
