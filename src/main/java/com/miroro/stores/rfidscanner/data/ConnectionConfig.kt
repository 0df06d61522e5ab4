/*
 * An Expo record that carries a reader id and a trigger tap window in from JavaScript.
 */
package com.miroro.stores.rfidscanner.data

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

class ConnectionConfig: Record {
    @Field
    var triggerTapWindow: Int = 0
        private set

    @Field
    val readerId: String = ""

}
