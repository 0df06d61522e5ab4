/*
 * Declares a native init entry point, reached by reflection and exposed statically to Java
 * callers.
 */
package com.belritra.datacapture.idaamvabarcodeverification.internal.sdk

import com.belritra.datacapture.core.internal.sdk.UsedByReflection

import kotlin.jvm.JvmStatic

abstract class AamvaBarcodeVerificationInitializer {
    companion object {
        @UsedByReflection
        @JvmStatic
        external fun init(): Unit
    }
}
