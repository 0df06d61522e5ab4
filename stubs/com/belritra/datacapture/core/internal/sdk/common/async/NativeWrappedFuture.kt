// Stand-in for the native core's future handle (no native engine).
package com.belritra.datacapture.core.internal.sdk.common.async

open class NativeWrappedFuture
