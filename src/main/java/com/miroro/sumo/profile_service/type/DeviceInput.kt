/*
 * Holds a device registration payload for a GraphQL input. The marshaller always writes the four
 * plain fields and writes each of the five Input-wrapped fields only when it is defined. The two
 * enum fields are sent as their rawValue strings.
 */
package com.miroro.sumo.profile_service.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class DeviceInput(
  val appUUID: String,
  val osDeviceId: String,
  val deviceType: DeviceType,
  val deviceToken: Input<String> = Input.absent(),
  val deliveryType: DeliveryType,
  val optInInd: Input<Boolean> = Input.absent(),
  val userPreferredLang: Input<String> = Input.absent(),
  val isCorporateDevice: Input<Boolean> = Input.absent(),
  val apnsServerEnvironment: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    it.writeString("appUUID", appUUID)
    it.writeString("osDeviceId", osDeviceId)
    // UNKNOWN__ is not rejected here and would be written as its literal raw string.
    it.writeString("deviceType", deviceType.rawValue)
    // Checking defined, not the value, means an Input left at its Input.absent() default is
    // omitted entirely, while a defined Input that holds null still passes that null to the
    // writer.
    if (deviceToken.defined) {
      it.writeString("deviceToken", deviceToken.value)
    }
    it.writeString("deliveryType", deliveryType.rawValue)
    if (optInInd.defined) {
      it.writeBoolean("optInInd", optInInd.value)
    }
    if (userPreferredLang.defined) {
      it.writeString("userPreferredLang", userPreferredLang.value)
    }
    if (isCorporateDevice.defined) {
      it.writeBoolean("isCorporateDevice", isCorporateDevice.value)
    }
    if (apnsServerEnvironment.defined) {
      it.writeString("apnsServerEnvironment", apnsServerEnvironment.value)
    }
  }
}
