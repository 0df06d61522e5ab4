/*
 * Lists the scanner device types, each paired with a display label, and maps a label back to its
 * type.
 */
package com.wm.barcodescanner;

/**
 * All barcode scanner types
 * 
 */
public enum BarcodeScannerType {
	Camera("Camera Scanner"), TwoDimensionalBarcodeImager("2D Barcode Imager"), Ds3678Bluetooth("DS3678 Bluetooth Scanner"), DS8178BluetoothScanner("DS8178 Bluetooth Scanner"), Unknown("");

	private String val;

	private BarcodeScannerType(String val) {
		this.val = val;
	}

	public String getVal() {
		return val;
	}

	/**
	 * Exact, case-sensitive match on the label, so "2D Barcode Imager" gives
	 * TwoDimensionalBarcodeImager, while null or any other text gives Unknown.
	 */
	public static BarcodeScannerType getByVal(String val) {
		for (BarcodeScannerType bst : BarcodeScannerType.values()) {
			if (bst.getVal().equals(val)) {
				return bst;
			}
		}

		return BarcodeScannerType.Unknown;
	}
}
