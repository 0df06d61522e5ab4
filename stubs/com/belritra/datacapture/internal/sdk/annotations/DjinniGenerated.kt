// Stand-in for the data capture SDK's marker annotations (closed SDK, not served).
package com.belritra.datacapture.internal.sdk.annotations

annotation class DjinniGenerated

annotation class ProxyFunction(val nativeName: String = "", val property: String = "")

annotation class ProxyReversedAdapter

annotation class NativeImpl

annotation class Mockable
