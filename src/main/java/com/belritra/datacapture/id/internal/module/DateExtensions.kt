/*
 * Converts a NativeDate to a DateResult, treating a zero day or month as unknown.
 */
package com.belritra.datacapture.id.internal.module

import com.belritra.datacapture.core.internal.module.common.date.NativeDate
import com.belritra.datacapture.id.data.DateResult

internal fun NativeDate.toDateResult(): DateResult {
    // For example, day 0, month 7 and year 1990 give a null day, month 7 and year 1990.
    val day = day().takeIf { it != 0 }
    val month = month().takeIf { it != 0 }

    return DateResult(
        day = day,
        month = month,
        year = year()
    )
}
