/*
 * Kinds of located ID zone, passed to NativeLocalizedOnlyId.create.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum NativeLocalizedIdType {
    BARCODE,
    MRZ,
    VIZ,
}
