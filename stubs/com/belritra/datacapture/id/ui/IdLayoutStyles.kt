// Stand-in for the data capture SDK's ID overlay layout enums (closed SDK, not served).
package com.belritra.datacapture.id.ui

enum class IdLayoutStyle { ROUNDED, SQUARE }

enum class IdLayoutLineStyle { LIGHT, BOLD }

enum class TextHintPosition { ABOVE_VIEWFINDER, BELOW_VIEWFINDER }
