/*
 * Converts internal native captured-ID data into the public CapturedId by delegating to
 * CapturedId.forNativeImpl.
 */
package com.belritra.datacapture.id.internal.sdk

import com.belritra.datacapture.id.data.CapturedId
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId

internal object IdNativeTypeFactory {
    fun convert(source: NativeCapturedId): CapturedId {
        return CapturedId.forNativeImpl(source)
    }
}
