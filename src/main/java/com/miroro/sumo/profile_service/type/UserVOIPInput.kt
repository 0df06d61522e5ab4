/*
 * Builds the input that sets one device's VOIP settings for a user. The nested VOIPInput is
 * written as a child object by calling its own marshaller, so its optional-token rule applies
 * inside that object.
 */
package com.miroro.sumo.profile_service.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class UserVOIPInput(
    val userId: String,
    val domain: String,
    val siteId: Input<Int?> = Input.absent(),
    val appUUID: String,
    val countryCode: String,
    val osDeviceId: String,
    val voipInput: VOIPInput
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("userId", userId)
    writer.writeString("domain", domain)
    // siteId is the only optional field here; when it is absent, the key is left out.
    if (siteId.defined) {
      writer.writeInt("siteId", siteId.value)
    }
    writer.writeString("appUUID", appUUID)
    writer.writeString("countryCode", countryCode)
    writer.writeString("osDeviceId", osDeviceId)
    writer.writeObject("voipInput", voipInput.marshaller())
  }
}
