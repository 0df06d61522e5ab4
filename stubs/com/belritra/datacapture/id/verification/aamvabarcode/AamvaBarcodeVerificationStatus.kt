// Stand-in for the data capture SDK's AamvaBarcodeVerificationStatus (closed SDK, not served).
package com.belritra.datacapture.id.verification.aamvabarcode

enum class AamvaBarcodeVerificationStatus { AUTHENTIC, LIKELY_FORGED, FORGED }
