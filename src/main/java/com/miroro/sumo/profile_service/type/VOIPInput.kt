/*
 * Holds a VOIP on/off flag and an optional token, written as the nested voipInput object of
 * UserVOIPInput.
 */
package com.miroro.sumo.profile_service.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class VOIPInput(
    val isVoipEnabled: Boolean,
    val voipToken: Input<String?> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeBoolean("isVoipEnabled", isVoipEnabled)
    // An absent token leaves the key out, so only the flag is sent.
    if (voipToken.defined) {
      writer.writeString("voipToken", voipToken.value)
    }
  }
}
