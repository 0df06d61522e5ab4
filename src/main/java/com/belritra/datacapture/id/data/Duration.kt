/*
 * Holds a span of days, months and years, copied field by field from a native duration, with
 * data-class equality over all three counts.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeDuration

data class Duration internal constructor(
    val days: Int,
    val months: Int,
    val years: Int
) {

    companion object {

        internal fun forNativeImpl(nativeImpl: NativeDuration): Duration {
            return Duration(
                nativeImpl.days,
                nativeImpl.months,
                nativeImpl.years
            )
        }
    }
}
