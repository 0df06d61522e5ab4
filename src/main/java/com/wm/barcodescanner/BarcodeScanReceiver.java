package com.wm.barcodescanner;

/**
 * Scanners hand each decoded barcode to this receiver.
 */
public interface BarcodeScanReceiver {
	/**
	* Called when a scanner delivers a scanned barcode.
	* 
	*@param barCodeValue the scanned value of the barcode
	*@param barcodeType the type of the barcode (example UPC-A, Code128)
	*@param time epoch time in milliseconds of the scan
	*/

	public void barcodeScanReceived(String barCodeValue, String barcodeType, long time);
}
