/*
 * Presents one vehicle restriction from native data, reading the vehicle code, restriction text
 * and issue date afresh on each access, with the date converted to a DateResult every time.
 * Equality compares these three values in order, and hashing mixes the same three from a start of
 * 17, so two wrappers with equal values match.
 */
package com.belritra.datacapture.id.data

import com.belritra.datacapture.id.internal.module.data.NativeVehicleRestriction
import com.belritra.datacapture.id.internal.module.toDateResult

class VehicleRestriction private constructor(
    private val nativeImpl: NativeVehicleRestriction
) {

    val vehicleCode: String
        get() = nativeImpl.vehicleCode

    val vehicleRestriction: String
        get() = nativeImpl.vehicleRestriction

    val dateOfIssue: DateResult
        get() = nativeImpl.dateOfIssue.toDateResult()

    companion object {

        internal fun forNativeImpl(
            nativeImpl: NativeVehicleRestriction
        ): VehicleRestriction {
            return VehicleRestriction(nativeImpl)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleRestriction) return false
        return vehicleCode == other.vehicleCode &&
                vehicleRestriction == other.vehicleRestriction &&
                dateOfIssue == other.dateOfIssue
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + vehicleCode.hashCode()
        result = 31 * result + vehicleRestriction.hashCode()
        result = 31 * result + dateOfIssue.hashCode()
        return result
    }
}
