/*
 * Starts a radio configuration update and reads back its progress through API3Wrapper, with both
 * calls keyed by the management handle in m_hReaderManagementHandle.
 */
package com.zebra.rfid.api3;

class RadioConfigUpdate
{
	/**
	 * Reused across calls to getUpdateStatus, so each call returns this same object, refreshed.
	 */
	UpdateStatus m_UpdateStatus = new UpdateStatus();
	int m_hReaderManagementHandle;

	public UpdateStatus getUpdateStatus() throws InvalidUsageException, OperationFailureException
	{
		// GetUpdateStatus fills m_UpdateStatus itself, which is returned as filled.
		RFIDResults result = API3Wrapper.GetUpdateStatus(m_hReaderManagementHandle, m_UpdateStatus);
		if (RFIDResults.RFID_API_SUCCESS != result)
		{
			ProcessErrorCode.ThrowException(m_hReaderManagementHandle, "UpdateRadioConfig.UpdateStatus", result, true);
		}
		return m_UpdateStatus;
	}

	/**
	 * Rejects a null or zero-length path with InvalidUsageException before contacting the reader.
	 * A non-success result from the wrapper is turned into an exception by
	 * ProcessErrorCode.ThrowException.
	 */
	public void update(String path) throws InvalidUsageException, OperationFailureException
	{
		if (path == null)
			throw new InvalidUsageException("RadioConfigUpdate.Update - SoftwareUpdateInfo parameter", "ERROR_PARAMETER_NULL");
		else if (path.length() == 0)
			throw new InvalidUsageException("RadioConfigUpdate.Update - SoftwareUpdateInfo parameter", "ERROR_PARAM_LENGTH_ZERO");
		else if (path == "")
		{
			throw new InvalidUsageException("RadioConfigUpdate.Update - SoftwareUpdateInfo parameter", "ERROR_PARAMETER_EMPTY");
		}
		RFIDResults result = API3Wrapper.UpdateRadioConfig(m_hReaderManagementHandle, path);
		if (RFIDResults.RFID_API_SUCCESS != result)
		{
			ProcessErrorCode.ThrowException(m_hReaderManagementHandle, "UpdateRadioConfig", result, true);
		}
	}
}
