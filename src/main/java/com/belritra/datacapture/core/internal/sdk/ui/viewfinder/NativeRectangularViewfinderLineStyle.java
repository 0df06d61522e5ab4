/*
 * Enum shared with native code, choosing bold or light viewfinder lines.
 */
package com.belritra.datacapture.core.internal.sdk.ui.viewfinder;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum NativeRectangularViewfinderLineStyle {
   BOLD,
   LIGHT;
}
