// Stand-in for the native core's mode deserializer handle (no native engine).
package com.belritra.datacapture.core.internal.module.serialization

open class NativeDataCaptureModeDeserializer
