/*
 * Lists scanner kinds, each with a display label, and looks a kind up by that label.
 */
package com.miroro.barcodescanner;

public enum BarcodeScannerType {
    Camera("Camera Scanner"),
    TwoDimensionalBarcodeImager("2D Barcode Imager"),
    Ds3678Bluetooth("DS3678 Bluetooth Scanner"),
    DS8178BluetoothScanner("DS8178 Bluetooth Scanner"),
    Unknown("");

    private String val;

    BarcodeScannerType(String val){
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    /**
     * Uses an exact, case-sensitive match on the label; any unmatched value, including null, gives
     * Unknown, and an empty string matches Unknown's own label.
     */
    public static BarcodeScannerType getByVal(String param) {
        for(BarcodeScannerType type : values()) {
            if(type.getVal().equals(param))
                return type;
        }
        return Unknown;
    }

}
