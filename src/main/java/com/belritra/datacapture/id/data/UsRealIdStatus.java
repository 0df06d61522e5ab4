/*
 * Enum shared with native code for REAL ID compliance, plus a not-available state.
 */
package com.belritra.datacapture.id.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum UsRealIdStatus {
   NOT_AVAILABLE,
   NOT_REAL_ID_COMPLIANT,
   REAL_ID_COMPLIANT;
}
