// Stand-in for the data capture SDK's proxy generator annotations (closed SDK, not served); no
// annotation processor runs, they only mark the members.
package com.belritra.datacapture.tools.internal.sdk

annotation class ProxyFunction(val nativeName: String = "", val property: String = "")

annotation class ProxyReversedAdapter

annotation class NativeImpl
