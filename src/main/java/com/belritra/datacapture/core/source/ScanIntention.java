/*
 * Enum shared with native code, choosing a manual or smart scan intention.
 */
package com.belritra.datacapture.core.source;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum ScanIntention {
   MANUAL,
   SMART;
}
