// Stand-in for Innowi's scanner SDK (closed device SDK, not served): a connection to the terminal's scan
// engine that hands decoded data to its ScannerResponse; there is no engine, so nothing is decoded.
package com.innowi.scanner

import android.content.Context

interface ScannerResponse {
  fun onReceivingData(data: String, symbology: String)
}

class BarcodeScanner(private val response: ScannerResponse) {
  var connected = false
    private set
  var triggerPulled = false
    private set

  fun ConnectScanner(context: Context) {
    connected = true
  }

  fun DisconnectScanner() {
    connected = false
    triggerPulled = false
  }

  fun PullTrigger() {
    triggerPulled = connected
  }

  fun ReleaseTrigger() {
    triggerPulled = false
  }
}
