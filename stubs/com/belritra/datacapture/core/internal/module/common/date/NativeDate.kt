// Stand-in for the native core's date value (no native engine); 0 marks an unknown part.
package com.belritra.datacapture.core.internal.module.common.date

class NativeDate(private val day: Int, private val month: Int, private val year: Int) {
    fun day() = day

    fun month() = month

    fun year() = year
}
