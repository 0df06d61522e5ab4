/*
 * Lists the device types; only ANDROID is defined.
 */
package com.miroro.sumo.common.models

enum class SumoDeviceType(var rawValue: String) {
    ANDROID("ANDROID");
}
