// Stand-in for Innowi's GPIO scanner control (closed device SDK, not served): the power and UART mode of
// an Innowi terminal's scan engine, held as state; there is no engine behind it.
package com.innowi.gpiocontrol

import android.content.Context

class Scanner(private val context: Context) {
  var powered = false
    private set
  var uart = false
    private set

  fun modeUart() {
    uart = true
  }

  fun powerOn() {
    powered = true
  }

  fun powerOff() {
    powered = false
  }
}
