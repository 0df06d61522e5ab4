/*
 * Empty interface with no members, so implementing it requires no methods.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.guidances;

public interface GuidanceObserver {
}
