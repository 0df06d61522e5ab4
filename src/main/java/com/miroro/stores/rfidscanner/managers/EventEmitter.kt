/*
 * Callback that delivers an Event and its Bundle payload to a consumer.
 */
package com.miroro.stores.rfidscanner.managers

import android.os.Bundle
import com.miroro.stores.rfidscanner.enums.Event

fun interface EventEmitter {
    fun sendEvent(event: Event, bundle: Bundle)
}
