/*
 * Supplies the reflected KType of String through a no-argument function object invoked on demand.
 */
package com.miroro.stores.rfidscanner

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object AsyncFunctionWithPromise5StringType : (() -> KType) {
  override operator fun invoke(): KType {
    return typeOf<String>()
  }
}
