/*
 * Enum shared with native code via Djinni, naming the value kinds a property can have, including
 * two strategy kinds and UNKNOWN.
 */
package com.belritra.datacapture.core.internal.sdk.engine;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum NativePropertyType {
   INT,
   FLOAT,
   STRING,
   BOOL,
   FOCUS_STRATEGY,
   REGION_STRATEGY,
   UNKNOWN;
}
