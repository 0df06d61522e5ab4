/*
 * Holds a possibly partial date, where the year is always present and the day and month may be
 * missing. It converts that date into a java.util.Date at local midnight, using the first of the
 * month or January in place of a missing part.
 */
package com.belritra.datacapture.id.data

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

public class DateResult internal constructor(
    private val day: Int?,
    private val month: Int?,
    private val year: Int
) {

    /**
     * Uses the default time zone at the moment of each read, so the same value can map to
     * different instants if that default changes.
     */
    public val localDate: Date
        get() = TimeZone.getDefault().let { convertToDate(timeZone = it) }

    private fun convertToDate(timeZone: TimeZone): Date {
        return Calendar.getInstance(timeZone).apply {
            set(Calendar.MILLISECOND, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.DAY_OF_MONTH, day ?: 1)
            set(Calendar.MONTH, month?.let { it - 1 } ?: 0)
            set(Calendar.YEAR, year)
        }.time
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class rather than an is-check.
        if (other?.javaClass != this::class.java) return false
        other as DateResult
        if (day != other.day) return false
        if (month != other.month) return false
        if (year != other.year) return false
        return true
    }

    override fun hashCode(): Int {
        // A null day or month hashes to 0, matching equals, which treats two nulls as equal.
        var result = day.hashCode()
        result = 31 * result + month.hashCode()
        result = 31 * result + year
        return result
    }
}
