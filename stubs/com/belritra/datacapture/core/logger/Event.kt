// Stand-in for the data capture SDK's logger event base (closed SDK, not served).
package com.belritra.datacapture.core.logger

abstract class Event(val payload: Map<String, Any?>?)
