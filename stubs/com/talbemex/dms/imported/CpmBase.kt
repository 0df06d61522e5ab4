// Stand-in for the Talbemex DMS SDK's CpmBase (closed camera SDK, not served): what kind of code a CPM
// path (see Payload) names.
package com.talbemex.dms.imported

class CpmBase(path: String) {
  private val symbology = path.substringBefore('.')

  val is1DBarCode: Boolean
    get() = symbology in setOf("UPCA", "UPCE", "EAN13", "EAN8", "Code39", "Code128", "GS1-128", "DataBar", "DataBar-Expanded", "ITF")
  val isCode39: Boolean get() = symbology == "Code39"
  val isCode128: Boolean get() = symbology == "Code128"
  val isGS1_128: Boolean get() = symbology == "GS1-128"
  val isDataBar: Boolean get() = symbology.startsWith("DataBar")
  val isCodeITF: Boolean get() = symbology == "ITF"
}
