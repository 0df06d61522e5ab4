// Stand-in for the data capture SDK's await helper (closed SDK, not served): runs an asynchronous
// call and blocks until its callback hands back a result (null if it never calls back in time).
package com.belritra.datacapture.core.internal.sdk

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@Suppress("UNCHECKED_CAST")
fun <T> await(block: (callback: (Any?) -> Unit) -> Unit): T? {
    val latch = CountDownLatch(1)
    var result: Any? = null
    block { result = it; latch.countDown() }
    latch.await(10, TimeUnit.SECONDS)
    return result as T?
}
