// Stand-in for an obfuscated Talbemex DMS SDK helper (closed camera SDK, not served) that ResolvedContent
// asks whether a service id is missing.
package com.talbemex.dis.b.b

object c {
  @JvmStatic
  fun c(value: String?): Boolean = value.isNullOrBlank() || value == "null"
}
