/*
 * Supplies the reflected KType of WandConfig through a no-argument function object that callers
 * invoke on demand.
 */
package com.miroro.stores.rfidscanner

import com.miroro.stores.rfidscanner.data.WandConfig

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object AsyncFunctionWithPromise6WandConfigType : (() -> KType) {
  override operator fun invoke(): KType {
    return typeOf<WandConfig>()
  }
}
