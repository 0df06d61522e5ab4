/*
 * Enum shared with native code: only the front, or both sides, were captured.
 */
package com.belritra.datacapture.id.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum CapturedSides {
   FRONT_ONLY,
   FRONT_AND_BACK;
}
