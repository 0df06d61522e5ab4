// Stand-in for the data capture SDK's proxy cache (closed SDK, not served): one public wrapper per
// native object, kept while the native object is reachable.
package com.belritra.datacapture.tools.internal.sdk

import java.util.WeakHashMap
import kotlin.reflect.KClass

class ProxyCache {
    private val proxies = WeakHashMap<Any, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getOrPut(kClass: KClass<*>, tag: Any?, key: Any, factory: () -> T): T =
        synchronized(proxies) { proxies.getOrPut(key) { factory() } as T }
}

val globalProxyCache: ProxyCache = ProxyCache()
