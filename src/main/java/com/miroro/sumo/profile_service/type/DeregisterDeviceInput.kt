/*
 * Carries the two device identifiers needed to deregister a device, and its marshaller writes both
 * as required string fields.
 */
package com.miroro.sumo.profile_service.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class DeregisterDeviceInput(
  val appUUID: String,
  val osDeviceId: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    it.writeString("appUUID", appUUID)
    it.writeString("osDeviceId", osDeviceId)
  }
}
