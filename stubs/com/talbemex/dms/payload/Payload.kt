// Stand-in for the Talbemex DMS SDK's payloads (closed camera SDK, not served). A payload is a CPM path,
// "<symbology>.v<version>.s<subtype>.<value>" (or "<symbology>.<value>" for a plain barcode): its first
// token names the symbology, its last one is the value.
package com.talbemex.dms.payload

class Symbology(val name: String)

class Payload(val payloadString: String) {
  val symbology: Symbology
    get() = Symbology(payloadString.substringBefore('.'))
}

class RawPayload(private val payload: Payload) {
  private val tokens = payload.payloadString.split('.')

  val baseValue: String
    get() = tokens.last()

  val symbology: Symbology
    get() = payload.symbology

  fun getValueForVersionAndSubType(version: Int, subType: Int): String? =
      if (tokens.size >= 4 && tokens[1] == "v$version" && tokens[2] == "s$subType") baseValue else null
}
