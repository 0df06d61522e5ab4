/*
 * Enum shared with native code listing reasons a captured document may be rejected, covering type,
 * format, voiding, timeout, expiry, compliance, holder age, barcode forgery and data consistency.
 */
package com.belritra.datacapture.id.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum RejectionReason {
   NOT_ACCEPTED_DOCUMENT_TYPE,
   INVALID_FORMAT,
   DOCUMENT_VOIDED,
   TIMEOUT,
   SINGLE_IMAGE_NOT_RECOGNIZED,
   DOCUMENT_EXPIRED,
   DOCUMENT_EXPIRES_SOON,
   NOT_REAL_ID_COMPLIANT,
   HOLDER_UNDERAGE,
   FORGED_AAMVA_BARCODE,
   INCONSISTENT_DATA;
}
