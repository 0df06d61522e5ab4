/*
 * Enum shared with native code naming image kinds: face, cropped document, or whole frame.
 */
package com.belritra.datacapture.id.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum IdImageType {
   FACE,
   CROPPED_DOCUMENT,
   FRAME;
}
