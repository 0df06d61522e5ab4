// Stand-in for Rhino Mobility's scanner SDK (closed device SDK, not served): the scan engine of a Rhino
// device, started and stopped by the app; there is no engine, so no result arrives.
package com.rhinomobility.scannersdk

import android.app.Activity
import android.view.KeyEvent

interface RhinoScannerInterface {
  fun onScanResult(scanResult: RhinoScanResult)

  fun onScanKeyEvent(event: KeyEvent)
}

class RhinoScanResult(@JvmField val status: Status?, @JvmField val data: String, @JvmField val type: String) {
  class Status(val resultCode: Int)
}

class RhinoScanner(private val listener: RhinoScannerInterface, private val activity: Activity?) {
  var isScanning = false
    private set

  fun startScanning() {
    isScanning = true
  }

  fun stopScanning() {
    isScanning = false
  }
}
