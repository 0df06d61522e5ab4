/*
 * Immutable holder of three flags, one per scanner kind (barcode, machine-readable zone, visual
 * inspection zone), fixed in the constructor and read through getters. For example, toString gives
 * NativeIdCaptureScannerTypeOptions{barcode=true,machineReadableZone=false,visualInspectionZone=true}.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public final class NativeIdCaptureScannerTypeOptions {
    /**
     * Package-private and final, so code in the same package can read it directly but nothing can
     * change it after construction.
     */
    final boolean barcode;

    final boolean machineReadableZone;

    final boolean visualInspectionZone;

    public NativeIdCaptureScannerTypeOptions(boolean barcode,
                                             boolean machineReadableZone,
                                             boolean visualInspectionZone) {
        this.barcode = barcode;
        this.machineReadableZone = machineReadableZone;
        this.visualInspectionZone = visualInspectionZone;
    }

    public boolean getBarcode() {
        return barcode;
    }

    public boolean getMachineReadableZone() {
        return machineReadableZone;
    }

    public boolean getVisualInspectionZone() {
        return visualInspectionZone;
    }

    @Override
    public String toString() {
        return "NativeIdCaptureScannerTypeOptions{" +
                "barcode=" + barcode +
                "," + "machineReadableZone=" + machineReadableZone +
                "," + "visualInspectionZone=" + visualInspectionZone +
                "}";
    }

}
