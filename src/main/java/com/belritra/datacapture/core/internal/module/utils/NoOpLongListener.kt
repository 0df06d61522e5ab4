/*
 * Ignores every delay it receives; AdaptiveDelayFilter's listener is this object.
 */
package com.belritra.datacapture.core.internal.module.utils

internal object NoOpLongListener : (Long) -> Unit {
    override fun invoke(delay: Long) {}
}
