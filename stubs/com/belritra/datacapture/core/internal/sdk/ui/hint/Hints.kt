// Stand-in for the data capture SDK's hint types (closed SDK, not served).
package com.belritra.datacapture.core.internal.sdk.ui.hint

class GuidanceHint(val text: String)

class ToastHint(val text: String)
