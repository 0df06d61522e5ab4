/*
 * Holds the fields for a logout request. Its marshaller writes countryCode, userId, osDeviceId and
 * domain as strings, and writes siteId as an int only when it is supplied.
 */
package com.miroro.sumo.profile_service.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class LogoutInput(
  val siteId: Input<Int> = Input.absent(),
  val countryCode: String,
  val userId: String,
  val osDeviceId: String,
  val domain: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    // When siteId keeps its Input.absent() default, it is left out of the marshalled fields rather
    // than written.
    if (siteId.defined) {
      it.writeInt("siteId", siteId.value)
    }
    it.writeString("countryCode", countryCode)
    it.writeString("userId", userId)
    it.writeString("osDeviceId", osDeviceId)
    it.writeString("domain", domain)
  }
}
