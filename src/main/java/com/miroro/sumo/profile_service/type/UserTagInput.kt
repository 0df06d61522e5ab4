/*
 * Builds the input for tagging a user on one app. The identity strings are always written, siteId
 * only when supplied, and each TagInput in tags is written through its own marshaller as one list
 * element.
 */
package com.miroro.sumo.profile_service.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class UserTagInput(
    val siteId: Input<Int?> = Input.absent(),
    val countryCode: String,
    val domain: String,
    val userId: String,
    val appUUID: String,
    val tags: Input<List<TagInput>?> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    if (siteId.defined) {
      writer.writeInt("siteId", siteId.value)
    }
    writer.writeString("countryCode", countryCode)
    writer.writeString("domain", domain)
    writer.writeString("userId", userId)
    writer.writeString("appUUID", appUUID)
    if (tags.defined) {
      // If tags is defined but holds null, the let yields null and the key is written as null; an
      // empty list yields an empty array.
      writer.writeList("tags", tags.value?.let { InputFieldWriter.ListWriter { listItemWriter ->
        for (value in it) {
          listItemWriter.writeObject(value.marshaller())
        }
      } })
    }
  }
}
