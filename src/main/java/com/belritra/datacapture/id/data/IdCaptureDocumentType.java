/*
 * Enum shared with native code naming kinds of identity document, from ID cards and passports to
 * health insurance cards.
 */
package com.belritra.datacapture.id.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum IdCaptureDocumentType {
   ID_CARD,
   DRIVER_LICENSE,
   PASSPORT,
   VISA_ICAO,
   REGION_SPECIFIC,
   RESIDENCE_PERMIT,
   HEALTH_INSURANCE_CARD;
}
