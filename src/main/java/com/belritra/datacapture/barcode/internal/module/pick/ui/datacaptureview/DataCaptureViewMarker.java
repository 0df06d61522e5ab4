/*
 * Empty marker interface with no members, so implementing it adds no behaviour.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.datacaptureview;

public interface DataCaptureViewMarker {
}
