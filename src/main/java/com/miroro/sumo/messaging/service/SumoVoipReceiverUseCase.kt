package com.miroro.sumo.messaging.service

import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.repo.SumoVoipReceiverRepository

/**
 * Use case for managing reception intents, including retrieval and registration.
 *
 * @property sumoVoipReceiverRepository Repository for reception intent operations.
 */
class SumoVoipReceiverUseCase(private val sumoVoipReceiverRepository: SumoVoipReceiverRepository) {

    /**
     * Retrieves the reception intent.
     *
     * @return A `String` representing the reception intent, or `null` if not found or on failure.
     */
    fun getVoipReceiverIntent() : String? {
        return try {
            // Any exception from the repository is logged and turned into null, so callers cannot
            // tell "not stored" from a read failure.
            sumoVoipReceiverRepository.get()
        } catch (sumoSDKException: SumoSDKException) {
            SumoLogger.logDebugError(
                "getVoipReceiverIntent",
                "Failed to get voip receiver intent",
                sumoSDKException
            )
            null
        } catch (exception: Exception) {
            // Non-SDK exceptions are wrapped so the logger always receives a SumoSDKException with
            // feature and source set.
            val sumoSDKException = SumoSDKException(
                feature = SumoFeature.VOIP_RECEIVER,
                source = SourceError.SHARED_PREFERENCE,
                errorType = SDKError.PERSISTENCE,
                message = exception.message ?: "Exception occurred and exception message is empty.",
                cause = exception
            )
            SumoLogger.logDebugError(
                "getVoipReceiverIntent",
                "Failed to get voip receiver intent",
                sumoSDKException
            )
            null
        }
    }


    /**
     * Registers a new reception intent.
     *
     * @param broadcastReceiverIntent The intent string to register.
     * @return `Result.success` if the intent was registered successfully, `Result.failure` otherwise.
     */
    suspend fun registerVoipReceiverIntent(broadcastReceiverIntent: String) : Result<Boolean> {

        return try {
            // Any earlier intent is removed first, so at most one intent is kept after a
            // successful add.
            val deleteResult = sumoVoipReceiverRepository.deleteAll()

            if(deleteResult.isSuccess){
                SumoLogger.logTrace("registerVoipReceiverIntent", "Saving intent:$broadcastReceiverIntent")
                // Validation runs after the delete, so an unloadable class name leaves no intent
                // stored at all.
                validateClass(broadcastReceiverIntent)
                sumoVoipReceiverRepository.add(broadcastReceiverIntent)

            } else {
                val exception = deleteResult.exceptionOrNull()
                // A repository failure that is already a SumoSDKException is rethrown as is; any
                // other cause is wrapped as a persistence error.
                val sumoSDKException = exception as? SumoSDKException ?: SumoSDKException(
                    feature = SumoFeature.VOIP_RECEIVER,
                    source = SourceError.SHARED_PREFERENCE,
                    errorType = SDKError.PERSISTENCE,
                    message = exception?.message ?: "Exception occurred and exception message is empty.",
                    cause = exception
                )
                // Thrown rather than returned so the catch below logs it and converts it into
                // Result.failure.
                throw sumoSDKException
            }
        } catch (sumoSDKException: SumoSDKException) {
            SumoLogger.logDebugError(
                "registerVoipReceiverIntent",
                "Failed to register intent",
                sumoSDKException
            )
            Result.failure(sumoSDKException)
        } catch (exception: Exception) {
            // Catches anything besides SumoSDKException, including errors from add, so this method
            // returns a failure instead of throwing.
            val sumoSDKException = SumoSDKException(
                feature = SumoFeature.VOIP_RECEIVER,
                source = SourceError.SHARED_PREFERENCE,
                errorType = SDKError.PERSISTENCE,
                message = exception.message ?: "Exception occurred and exception message is empty.",
                cause = exception
            )
            SumoLogger.logDebugError(
                "registerVoipReceiverIntent",
                "Failed to register voip receiver intent",
                sumoSDKException
            )
            Result.failure(sumoSDKException)
        }
    }

    /**
     * Validates if the provided intent string corresponds to a loadable class.
     *
     * @param broadcastReceiverIntent The intent string to validate.
     * @return `true` if the intent corresponds to a valid class.
     * @throws SumoSDKException if the intent does not correspond to a valid class.
     */
    private fun validateClass(broadcastReceiverIntent: String): Boolean {
        try {
            // Only checks that the name resolves to a loadable class; the class is not checked to
            // be a receiver.
            Class.forName(broadcastReceiverIntent)
            return true
        } catch (ex: Exception) {
            // Any lookup failure, not only ClassNotFoundException, becomes a validation exception,
            // and the Boolean result is never false.
            throw SumoSDKException.sdkValidationException(
                feature = SumoFeature.VOIP_RECEIVER,
                message = "No valid intents to register",
                cause = ex
            )
        }
    }
}
