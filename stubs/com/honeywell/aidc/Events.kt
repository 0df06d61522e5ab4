// Stand-in for Honeywell's AIDC SDK events and exceptions (closed device SDK, not served).
package com.honeywell.aidc

import java.util.EventObject

class BarcodeReadEvent(source: Any, val barcodeData: String, val aimId: String, val codeId: String) : EventObject(source)

class BarcodeFailureEvent(source: Any) : EventObject(source)

class TriggerStateChangeEvent(source: Any, val state: Boolean) : EventObject(source)

class ScannerNotClaimedException(message: String) : Exception(message)

class ScannerUnavailableException(message: String) : Exception(message)

class UnsupportedPropertyException(message: String) : Exception(message)
