// Stand-in for the Zebra RFID API3 SDK's exceptions (closed vendor SDK, not served).
package com.zebra.rfid.api3

class OperationFailureException(message: String) : Exception(message)

class InvalidUsageException(message: String) : Exception(message)
