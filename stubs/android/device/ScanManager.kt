// Stand-in for Urovo's device framework ScanManager (android.device, in Urovo system images only): the
// scan engine's parameters and state; decoded data reaches the app by the Urovo scan broadcast.
package android.device

class ScanManager {
  private val parameters = mutableMapOf<Int, Int>()
  var allSymbologies = false
    private set
  var open = false
    private set
  var decoding = false
    private set

  fun setParameterInts(ids: IntArray, values: IntArray): Int {
    ids.zip(values).forEach { (id, value) -> parameters[id] = value }
    return 0
  }

  fun enableAllSymbologies(enable: Boolean) {
    allSymbologies = enable
  }

  fun openScanner(): Boolean {
    open = true
    return true
  }

  fun closeScanner(): Boolean {
    open = false
    decoding = false
    return true
  }

  fun startDecode(): Boolean {
    decoding = open
    return decoding
  }

  fun stopDecode(): Boolean {
    decoding = false
    return true
  }
}
