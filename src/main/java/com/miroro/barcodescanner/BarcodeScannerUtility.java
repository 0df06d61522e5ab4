/*
 * Strips a leading "01" and keeps the next 14 characters, so "01" followed by 14 digits and "21X"
 * gives the 14 digits.
 */
package com.miroro.barcodescanner;

public class BarcodeScannerUtility {
    public static String formatBarcodeForGS1BarcodeType(String barcode) {
        if (barcode.charAt(0) == '0' && barcode.charAt(1) == '1') {
            return barcode.substring(2, 16);
        }
        return barcode;
    }
}
