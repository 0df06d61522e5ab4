/*
 * An Expo record of reader settings: the reader mode, optional RSSI floors for containers and
 * items, and wand power. The setters are private, so Kotlin code outside the class can only read
 * these values.
 */
package com.miroro.stores.rfidscanner.data

import com.miroro.stores.rfidscanner.enums.ReaderMode

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

open class WandConfig: Record {

    @Field
    val readerType: ReaderMode = ReaderMode.UNKNOWN

    @Field
    var minAllowedRssiForContainer: Int? = null
        private set

    @Field
    var minAllowedRssiForItem: Int? = null
        private set

    @Field
    var wandPower: Int = 0
        private set

}
