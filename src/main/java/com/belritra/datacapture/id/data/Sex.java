/*
 * Enum shared with native code for the holder's sex, with UNSPECIFIED as a third value.
 */
package com.belritra.datacapture.id.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum Sex {
   FEMALE,
   MALE,
   UNSPECIFIED;
}
