package com.wm.barcodescanner;

public class BarcodeScannerUtility {

	/**
	 * Format the GS1 Barcode and strip the 01 prefix from scanned barcode
	 * 
	 * @param barCodeValue
	 * @return the 14 characters following the 01 prefix, or the value unchanged
	 */
	public static String formatBarcodeForGS1BarcodeType(String barCodeValue) {
		// The input needs at least 16 characters when it starts with "01". For example, "01" plus
		// 14 digits returns those 14 digits. A shorter value throws
		// StringIndexOutOfBoundsException, and so does a value under 2 characters.
		if (barCodeValue.charAt(0) == '0' && barCodeValue.charAt(1) == '1') {
			return barCodeValue.substring(2, 16);
		} else {
			return barCodeValue;
		}
	}
}
