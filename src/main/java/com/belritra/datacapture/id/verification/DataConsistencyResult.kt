/*
 * A read-only view of a native data consistency result. Every property re-reads the native object
 * on access instead of storing a copy. Equality and hashing compare the four exposed values rather
 * than the native handle, so wrappers around different native objects are equal when their flag
 * and check sets match.
 */
package com.belritra.datacapture.id.verification

import com.belritra.datacapture.id.internal.module.verification.NativeDataConsistencyResult

class DataConsistencyResult private constructor(
    private val nativeImpl: NativeDataConsistencyResult
) {

    val allChecksPassed: Boolean get() = nativeImpl.allChecksPassed()
    val passedChecks: Set<DataConsistencyCheck> get() = nativeImpl.passedChecks
    val skippedChecks: Set<DataConsistencyCheck> get() = nativeImpl.skippedChecks
    val failedChecks: Set<DataConsistencyCheck> get() = nativeImpl.failedChecks

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null or any object of another class fails this check, which makes the cast below valid.
        if (other?.let { it::class } != DataConsistencyResult::class) return false

        other as DataConsistencyResult

        if (allChecksPassed != other.allChecksPassed) return false
        if (passedChecks != other.passedChecks) return false
        if (skippedChecks != other.skippedChecks) return false
        if (failedChecks != other.failedChecks) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same four values that equals compares, so results that are equal also hash
        // alike.
        var result = allChecksPassed.hashCode()
        result = 31 * result + passedChecks.hashCode()
        result = 31 * result + skippedChecks.hashCode()
        result = 31 * result + failedChecks.hashCode()
        return result
    }

    companion object {
        /**
         * This is the only way to construct an instance, because the constructor is private.
         */
        @JvmSynthetic
        internal fun forNativeImpl(nativeImpl: NativeDataConsistencyResult) =
            DataConsistencyResult(nativeImpl)
    }
}
