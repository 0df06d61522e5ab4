/*
 * Supplies the reflected KType of ConnectionConfig, including its type arguments if any, through a
 * no-argument function object.
 */
package com.miroro.stores.rfidscanner

import com.miroro.stores.rfidscanner.data.ConnectionConfig

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object AsyncFunctionWithPromise1ConnectionConfigType : (() -> KType) {
  override operator fun invoke(): KType {
    return typeOf<ConnectionConfig>()
  }
}
