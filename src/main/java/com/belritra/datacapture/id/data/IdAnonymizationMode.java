/*
 * Enum shared with native code choosing whether anonymization covers nothing, fields, images, or
 * both.
 */
package com.belritra.datacapture.id.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum IdAnonymizationMode {
   NONE,
   FIELDS_ONLY,
   IMAGES_ONLY,
   FIELDS_AND_IMAGES;
}
