// Stand-in for the native core's symbology settings handle (no native engine).
package com.belritra.datacapture.barcode.internal.module.capture

open class NativeSymbologySettings
