/*
 * Lists the header keys used for config requests, each holding a mutable string. Enum constants
 * are singletons, so setHeader changes a value for the whole process.
 */
package com.miroro.sumo.remoteconfig

enum class ConfigHeader(private var header: String) {
    CONSUMER_ID("wm_consumer.id"),
    APP_UUID("wm_app_uuid"),
    DEVICE_OS("DEVICE_OS"),
    DEVICE_OS_VERSION("DEVICE_OS_VERSION"),
    SUMO_SDK_VERSION("SUMO_SDK_VERSION"),
    OS_DEVICE_ID("OS_DEVICE_ID");

    fun getHeader(): String {
        return header
    }

    fun setHeader(header: String) {
        this.header = header
    }

}
