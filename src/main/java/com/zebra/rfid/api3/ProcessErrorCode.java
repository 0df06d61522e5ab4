/*
 * Turns a failed result into a thrown exception; this method never returns normally.
 */
package com.zebra.rfid.api3;

class ProcessErrorCode {
    static void ThrowException(int errorCode, String messageDetails,
                               RFIDResults rfidResults, boolean recoveryNeeded) throws InvalidUsageException, OperationFailureException {
        // Only the two parameter-error results become InvalidUsageException; every other result,
        // along with recoveryNeeded, becomes OperationFailureException.
        if (rfidResults != RFIDResults.RFID_API_PARAM_ERROR
                && rfidResults != RFIDResults.RFID_API_PARAM_OUT_OF_RANGE) {
            throw new OperationFailureException(errorCode, messageDetails,
                    rfidResults, recoveryNeeded);
        }
        throw new InvalidUsageException(errorCode, messageDetails, rfidResults);
    }
}
