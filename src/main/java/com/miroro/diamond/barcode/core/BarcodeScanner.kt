package com.miroro.diamond.barcode.core

import com.miroro.diamond.barcode.datacapture.DataCapture

/**
 * BarcodeScanner class responsible to decode barcode from bitmap image.
 */
interface BarcodeScanner : CodeScanner, DataCapture
