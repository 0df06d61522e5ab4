/*
 * Runs Impinj QT read and write tag-access operations through API3Wrapper.C1G2AccessOperation.
 * Each method checks its arguments, then builds AccessOperationParams with the QT operation code
 * and parameters. It makes the call with the stored reader handle and the tag-data handle from the
 * NativeLibParams given to init, so init must run before any operation. The Wait methods target
 * one tag ID and pass no filter, while the Event methods pass an empty tag ID and the caller's
 * AccessFilter. Any result other than success is handed to ProcessErrorCode.ThrowException.
 */
package com.zebra.rfid.api3;

class Impinj {
	/**
	 * Reader handle passed to every native call; it stays 0 until assigned, because nothing in
	 * this class sets it.
	 */
	int m_hReaderHandle;
	NativeLibParams m_nativeLibParams;
	/**
	 * Decides which time fields QTReadWait allocates in the native tag record; false by default.
	 */
	boolean m_IsUTCClockSupported = false;
	TagAccess m_TagAccess;

	public Impinj(TagAccess pTagAccess) {
		m_TagAccess = pTagAccess;
	}

	public void init(NativeLibParams params) {
		m_nativeLibParams = params;
	}

	public TagData QTReadWait(String memoryBank, QTReadAccessParams qtReadAccessParams, AntennaInfo antennaInfo) throws InvalidUsageException, OperationFailureException {
		RFIDResults result;
		TagData tagData = null;

		// Checks run in order: null, then empty, then odd length. So "" fails with
		// ERROR_PARAMETER_EMPTY, and "ABC" passes that check but fails with
		// ERROR_PARAMETER_LENGTH_INVALID.
		if (memoryBank == null)
			throw new InvalidUsageException("QTReadWait - tagID","ERROR_PARAMETER_NULL");
		if (memoryBank.length() == 0)
			throw new InvalidUsageException("QTReadWait - tagID is empty","ERROR_PARAMETER_EMPTY");
		if (memoryBank.length() % 2 != 0)
			throw new InvalidUsageException("QTReadWait - tagID is Invalid","ERROR_PARAMETER_LENGTH_INVALID");
		if (qtReadAccessParams == null)
			throw new InvalidUsageException("QTReadWait - qtReadAccessParams","ERROR_PARAMETER_NULL");

		tagData = new TagData();

		AccessOperationParams params = new AccessOperationParams();
		params.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_READ;
		params.m_QTReadParams = qtReadAccessParams;

		// The native call writes into this record, so every nested structure it fills is allocated
		// here first, down to the QT result slot.
		TAG_DATA ext_tagdata = new TAG_DATA();
		ext_tagdata.structInfo = new STRUCT_INFO();
		ext_tagdata.seenTime = new SEEN_TIME();

		// Only one time form is allocated: first-seen and last-seen UTC timestamps when UTC is
		// supported, otherwise an uptime record.
		if (m_IsUTCClockSupported) {
			ext_tagdata.seenTime.utcTime = new UTC_TIME();
			ext_tagdata.seenTime.utcTime.firstSeenTimeStamp = new SYSTEMTIME();
			ext_tagdata.seenTime.utcTime.lastSeenTimeStamp = new SYSTEMTIME();
		} else {
			ext_tagdata.seenTime.upTime = new UP_TIME();
		}

		ext_tagdata.tagEventTimeStamp = new SYSTEMTIME();
		ext_tagdata.location = new LOCATION_INFO();

		ext_tagdata.AccessOperationResult = new ACCESS_OPERATION_RESULT();
		ext_tagdata.AccessOperationResult.value = new ACCESS_OPERATION_RESULT_VALUE();
		ext_tagdata.AccessOperationResult.value.qtData = new IMPINJ_QT_DATA();

		// Both tagData and ext_tagdata are passed for the native layer to fill with the read
		// result.
		result = API3Wrapper.C1G2AccessOperation(m_hReaderHandle, memoryBank, params, null, antennaInfo, null, tagData, ext_tagdata, m_nativeLibParams.getTagDataHandle(), m_IsUTCClockSupported, false, false);
		if (RFIDResults.RFID_API_SUCCESS != result) {
			// If ThrowException returns without throwing, the method returns null instead of a
			// partly filled TagData.
			ProcessErrorCode.ThrowException(m_hReaderHandle, "QTReadWait", result, true);
			tagData = null;
		}

		return tagData;
	}

	public void QTWriteWait(String memoryBank, QTWriteAccessParams qtWriteAccessParams, AntennaInfo antennaInfo) throws InvalidUsageException, OperationFailureException {
		RFIDResults result;
		if (memoryBank == null)
			throw new InvalidUsageException("QTWriteWait - tagID is null","ERROR_PARAMETER_NULL");
		if (memoryBank.length() == 0)
			throw new InvalidUsageException("QTWriteWait - tagID is empty","ERROR_PARAMETER_EMPTY");
		if (memoryBank.length() % 2 != 0)
			throw new InvalidUsageException("QTWriteWait - tagID is Invalid","ERROR_PARAMETER_LENGTH_INVALID");
		if (qtWriteAccessParams == null)
			throw new InvalidUsageException("QTWriteWait - qtWriteAccessParams","ERROR_PARAMETER_NULL");

		AccessOperationParams params = new AccessOperationParams();
		params.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_WRITE;
		params.m_QTWriteParams = qtWriteAccessParams;

		// No output records are passed, because the write brings back no tag data.
		result = API3Wrapper.C1G2AccessOperation(m_hReaderHandle, memoryBank, params, null, antennaInfo, null, null, null, m_nativeLibParams.getTagDataHandle(), m_IsUTCClockSupported, false, false);
		if (RFIDResults.RFID_API_SUCCESS != result) {
			ProcessErrorCode.ThrowException(m_hReaderHandle, "QTWriteWait", result, true);
		}
	}

	public void QTReadEvent(QTReadAccessParams qtReadAccessParams, AccessFilter filter, AntennaInfo antennaInfo) throws InvalidUsageException, OperationFailureException {
		RFIDResults result;

		if (qtReadAccessParams == null)
			throw new InvalidUsageException("QTReadEvent - QTReadAccessParams","ERROR_PARAMETER_NULL");

		AccessOperationParams params = new AccessOperationParams();
		params.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_READ;
		params.m_QTReadParams = qtReadAccessParams;

		// Passes an empty tag ID together with the caller's filter, so the filter decides which
		// tags are accessed; neither filter nor antennaInfo is null-checked here.
		result = API3Wrapper.C1G2AccessOperation(m_hReaderHandle, "", params, filter, antennaInfo, null, null, null, m_nativeLibParams.getTagDataHandle(), m_IsUTCClockSupported, false, false);
		if (RFIDResults.RFID_API_SUCCESS != result) {
			ProcessErrorCode.ThrowException(m_hReaderHandle, "QTReadEvent", result, true);
		}
	}

	public void QTWriteEvent(QTWriteAccessParams qtWriteAccessParams, AccessFilter filter, AntennaInfo antennaInfo) throws InvalidUsageException, OperationFailureException {
		RFIDResults result;
		if (qtWriteAccessParams == null)
			throw new InvalidUsageException("QTWriteEvent - qtWriteAccessParams","ERROR_PARAMETER_NULL");

		AccessOperationParams params = new AccessOperationParams();
		params.m_AccessOperationCode = ACCESS_OPERATION_CODE.ACCESS_OPERATION_IMPINJ_QT_WRITE;
		params.m_QTWriteParams = qtWriteAccessParams;

		// Same call shape as QTReadEvent, but with the write operation code and write parameters.
		result = API3Wrapper.C1G2AccessOperation(m_hReaderHandle, "", params, filter, antennaInfo, null, null, null, m_nativeLibParams.getTagDataHandle(), m_IsUTCClockSupported, false, false);
		if (RFIDResults.RFID_API_SUCCESS != result) {
			ProcessErrorCode.ThrowException(m_hReaderHandle, "QTWriteEvent", result, true);
		}
	}

	/**
	 * Holds the access password for a QT read; it starts at 0.
	 */
	public class QTReadAccessParams {
		private long m_nAccessPassword;

		public QTReadAccessParams() {
			m_nAccessPassword = 0;
		}

		public long getAccessPassword() {
			return m_nAccessPassword;
		}

		public void setAccessPassword(long AccessPassword) {
			this.m_nAccessPassword = AccessPassword;
		}
	}

	/**
	 * Defaults are password 0, persist off and control data 0. m_QTControlData is also public, so
	 * it can be changed without the setter.
	 */
	public class QTWriteAccessParams {
		private long m_nAccessPassword;
		boolean m_bQTPersist;
		public short m_QTControlData;

		public QTWriteAccessParams() {
			m_nAccessPassword = 0;
			m_bQTPersist = false;
			m_QTControlData = 0;
		}

		public long getAccessPassword() {
			return m_nAccessPassword;
		}

		public void setAccessPassword(long AccessPassword) {
			this.m_nAccessPassword = AccessPassword;
		}

		public boolean isQTPersist() {
			return m_bQTPersist;
		}

		public void setQTPersist(boolean QTPersist) {
			this.m_bQTPersist = QTPersist;
		}

		public short getQTControlData() {
			return m_QTControlData;
		}

		public void setQTControlData(short QTControlData) {
			this.m_QTControlData = QTControlData;
		}
	}

}
