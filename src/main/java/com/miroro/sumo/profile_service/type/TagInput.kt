/*
 * Wraps one tag name as a GraphQL input object whose marshaller writes only the tagName field,
 * used as a list element by UserTagInput.
 */
package com.miroro.sumo.profile_service.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class TagInput(
    val tagName: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("tagName", tagName)
  }
}
