/*
 * Enum of device platform values that travel as raw strings through the Apollo EnumValue
 * interface.
 */
package com.miroro.sumo.profile_service.type

import com.apollographql.apollo.api.EnumValue

enum class DeviceType(override val rawValue: String) : EnumValue {
  IOS("IOS"),
  ANDROID("ANDROID"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): DeviceType {
      for (value in values()) {
        if (value.rawValue == rawValue) return value
      }
      // Unmatched strings, including ones that differ only in case, end here instead of throwing.
      return UNKNOWN__
    }
  }
}
