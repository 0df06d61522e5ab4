/*
 * Checks that data passed to onReceivingData with the type QR Code reaches the registered receiver
 * with that type unchanged.
 */
package com.miroro.barcodescanner

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InnowiBarcodeScannerTest {
  @Test
  fun aQrCodeReachesTheReceiverAsQrCode() {
    val scanner = InnowiBarcodeScanner()
    var type: String? = null
    scanner.setBarcodeScanReceiver { _, barcodeType, _ -> type = barcodeType }
    scanner.onReceivingData("SQUIGGLY-0042", "QR Code")
    assertEquals("QR Code", type)
  }
}
