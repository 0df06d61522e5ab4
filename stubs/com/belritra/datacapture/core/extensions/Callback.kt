// Stand-in for the data capture SDK's Callback (closed SDK, not served).
package com.belritra.datacapture.core.extensions

fun interface Callback<T> {
    fun run(result: T)
}
