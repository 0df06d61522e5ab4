// Stand-in for the native core's tracked barcode handle (no native engine).
package com.belritra.datacapture.barcode.batch.internal.module.data

open class NativeTrackedBarcode
