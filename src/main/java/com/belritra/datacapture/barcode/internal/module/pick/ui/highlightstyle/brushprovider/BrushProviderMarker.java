/*
 * Empty marker interface that declares no methods.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.brushprovider;

public interface BrushProviderMarker {
}
