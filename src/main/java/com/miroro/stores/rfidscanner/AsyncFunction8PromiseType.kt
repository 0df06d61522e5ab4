/*
 * Supplies the reflected KType of Promise through a no-argument function object that callers
 * invoke when they need it.
 */
package com.miroro.stores.rfidscanner

import expo.modules.kotlin.Promise

import kotlin.reflect.KType
import kotlin.reflect.typeOf

object AsyncFunction8PromiseType : (() -> KType) {
  override operator fun invoke(): KType {
    return typeOf<Promise>()
  }
}
