/*
 * Enum of delivery channel values that travel as raw strings through the Apollo EnumValue
 * interface.
 */
package com.miroro.sumo.profile_service.type

import com.apollographql.apollo.api.EnumValue

enum class DeliveryType(override val rawValue: String) : EnumValue {
  FCM("FCM"),
  MQTT("MQTT"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): DeliveryType {
      for (value in values()) {
        if (value.rawValue == rawValue) return value
      }
      // Unmatched strings, including ones that differ only in case, end here instead of throwing.
      return UNKNOWN__
    }
  }
}
