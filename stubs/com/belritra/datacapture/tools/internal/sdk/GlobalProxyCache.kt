// Stand-in for the data capture SDK's accessor of the global proxy cache (closed SDK, not served).
package com.belritra.datacapture.tools.internal.sdk

fun getGlobalProxyCache(): ProxyCache = globalProxyCache
