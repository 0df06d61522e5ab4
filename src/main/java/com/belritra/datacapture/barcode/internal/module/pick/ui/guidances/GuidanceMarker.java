/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.guidances;

public interface GuidanceMarker {
}
