package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.ASCIIUtil;
import com.zebra.ASCII_SDK.Command_Lock;
import com.zebra.ASCII_SDK.Command_Read;
import com.zebra.ASCII_SDK.Command_Write;
import com.zebra.ASCII_SDK.ENUM_MEMORY_BANK;
import com.zebra.ASCII_SDK.Param_AccessConfig;
import com.zebra.ASCII_SDK.ResponseMsg;
import com.zebra.ASCII_SDK.Response_TagData;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;

class ProtocolASCII extends ProtocolAbstract {

	private int SINGLE_ACCESS_TIMEOUT = 6 * 1000;
	private int accessTimeout = 5 * 1000;

	private BlockingQueue<Object> responseEvent = new LinkedBlockingQueue<Object>();
	private boolean internalAccessOperation = false;
	private Boolean stopEventAccessWait = null;
	private Object stopEventAccess = new Object();
	private boolean firstStartEvent = false;
	protected static boolean syncReadWait = false;
	protected static boolean syncWriteWait = false;
	protected static boolean syncLockWait = false;
	private static Boolean restoreTriggers = false;
	private static boolean prefilterCheck = false;

	protected static BlockingQueue<ResponseMsg> singleAccessResponseMsg = new ArrayBlockingQueue<ResponseMsg>(10);
	protected static BlockingQueue<ResponseMsg> singleAccesstagdataQ = new ArrayBlockingQueue<ResponseMsg>(10);

	private RFIDResults C1G2AccessRead(int antennaID, String EPC, AccessOperationParams accessOperationParams,
									   AccessFilter accessFilter, AntennaInfo antennaInfo,
									   TriggerInfo tagTriggerInfo, TagData tagData,
									   TAG_DATA tagDataC, int bankSize,
									   boolean asciiMode, RFIDResults res, boolean isAbortResponse,
									   boolean isRetryRequired) {

		// With no access filter but a target EPC, the reader is first set up to select that tag:
		// filter, optional prefilter, then start/stop triggers. The order matters because each
		// step runs only if the previous one succeeded.
		if (accessFilter == null && !EPC.isEmpty()) {
			res = sendAccessFilter(EPC, false);
			if (res == RFIDResults.RFID_API_SUCCESS) {
				if (isAbortResponse) {
					res = setAccessPrefilter(EPC, true, false);
				}
				if (res == RFIDResults.RFID_API_SUCCESS) {
					// Internal retry operations use a shorter 1 s trigger timeout than the normal
					// access timeout.
					if (internalAccessOperation == false)
						res = sendStartStopTriggerCommand(false,accessTimeout);
					else
						res = sendStartStopTriggerCommand(false,1000);

					// This flag makes the response handler route tag data into
					// singleAccesstagdataQ for this call.
					syncReadWait = true;
				}
			}
		}
		if (res == RFIDResults.RFID_API_SUCCESS) {
			Command_Read readCommand = new Command_Read();
			Param_AccessConfig param_accessConfig = null;
			TagAccess.ReadAccessParams readAccessParams = accessOperationParams.m_ReadAccessParams;
			if (readAccessParams != null) {
				ENUM_MEMORY_BANK bank = MemoryMatch(readAccessParams.getMemoryBank().toString());
				if (bank != null) {
					readCommand.setBank(bank);
				}
				readCommand.setLength((short) (accessOperationParams.m_ReadAccessParams.getCount()));
				readCommand.setOffset((short) (accessOperationParams.m_ReadAccessParams.getOffset()));
				readCommand.setPassword(accessOperationParams.m_ReadAccessParams.getAccessPassword());
				if (accessFilter != null || !EPC.isEmpty()) {
					readCommand.setCriteriaIndex((short) 1);
				}
				RFIDResults readStatus;
				// Stale responses from an earlier access are cleared before sending, so the
				// matching loop only sees replies to this command.
				singleAccesstagdataQ.clear();
				try {
						param_accessConfig= new Param_AccessConfig();
						// The select flag on the command follows the shared prefilterCheck
						// setting.
						if(prefilterCheck){
						param_accessConfig.setDoSelect(true);
						}else
						param_accessConfig.setDoSelect(false);
						readCommand.AccessConfig=param_accessConfig;
						sendCommand(readCommand);
				} catch (IOException ex) {
					syncReadWait = false;
					ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending read command", ex);
					ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
				}

				// The status is read even after an IOException. In that case it is expected to
				// report the failure.
				readStatus = GetStatus("Read", null);
				if (readStatus != RFIDResults.RFID_API_SUCCESS) {
					syncReadWait = false;
				}
				if (readStatus == RFIDResults.RFID_API_SUCCESS) {
					if (accessFilter == null && !EPC.isEmpty()) {
						long startTime = System.currentTimeMillis();
						waitForStopEvent();

						boolean matchFound = false;
						// All queued reads are drained until one matches EPC. If none match, the
						// read is reported as a timeout failure even when data arrived for other
						// tags.
						while (!singleAccesstagdataQ.isEmpty()) {
							try {

								ResponseMsg responseMsg = singleAccesstagdataQ.take();
								ConvertTagDataToAPIType((ResponseMsg) responseMsg, tagData, 0, asciiMode);
								tagData.m_nMemoryBankDataOffset = accessOperationParams.m_ReadAccessParams.getOffset();
							} catch (InterruptedException ex) {
								ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching read response data", ex);
								ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
							}
							if (tagData.getTagID().length() > EPC.length()) {
								if (tagData.getTagID().equalsIgnoreCase(EPC) ||
										tagData.getTagID().substring(0, EPC.length()).equalsIgnoreCase(EPC)) {
									matchFound = true;
								} else {
									matchFound = false;

								}
							} else {
								if (tagData.getTagID().equalsIgnoreCase(EPC) ||
										EPC.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID())) {
									matchFound = true;

								} else {
									matchFound = false;

								}
							}
							if (matchFound == true) {
								break;
							}
						}
						if (matchFound == false) {
							res = RFIDResults.RFID_ACCESS_TAG_READ_FAILED;
							String strErrorDesc = "TIME OUT";
							logError(res, strErrorDesc);
							syncReadWait = false;
						} else {
							syncReadWait = false;
							res = RFIDResults.RFID_API_SUCCESS;
						}

					} else {
						res = readStatus;
					}
				} else {
					res = readStatus;
				}
				RestoreTriggers();
				// The prefilter enabled for this single access is removed again so that it does
				// not affect later operations.
				if (isAbortResponse) {
					setAccessPrefilter(EPC, false, false);
				}
			}
		}
		ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessRead result : " + res);

		return res;
	}

	/**
	 * Triggers are restored only when a single-tag access changed them. Internal retry operations
	 * skip this so that triggers are not flipped between attempts.
	 */
	private void RestoreTriggers()
	{
		if (restoreTriggers && !internalAccessOperation)
		{
			sendStartStopTriggerCommand(true,accessTimeout);
			restoreTriggers = false;
		}
	}

	/**
	 * This method blocks for up to SINGLE_ACCESS_TIMEOUT (6 s) until another thread sets
	 * stopEventAccessWait and notifies the monitor. The flag is reset first so that an earlier
	 * stop event cannot end this wait. The elapsed-time check stops the loop after spurious
	 * wakeups or interrupts.
	 */
	private void waitForStopEvent() {
		stopEventAccessWait = null;
		long startTime = System.currentTimeMillis();
		synchronized (stopEventAccess) {
			while ((stopEventAccessWait == null) && (((System.currentTimeMillis() - startTime) < SINGLE_ACCESS_TIMEOUT))) {
				try {

					stopEventAccess.wait(SINGLE_ACCESS_TIMEOUT);
				} catch (InterruptedException ex) {
					ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
				}
			}
		}
	}

	private void waitSleep(int msec) {
		try {
			Thread.sleep(msec);
		} catch (InterruptedException ex) {
			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
		}
	}

	private RFIDResults C1G2AccessWrite(int antennaID, String EPC, AccessOperationParams accessOperationParams,
										AccessFilter accessFilter, AntennaInfo antennaInfo,
										TriggerInfo deviceTriggerInfo, TagData tagData,
										TAG_DATA tagDataC, int bankSize,
										boolean asciiMode, RFIDResults res, boolean isAbortResponse, boolean isRetryRequired) {

		String WriteEpcString = EPC;
		boolean usePrefilterRetriesDuringWrite = false;
		if (accessFilter == null && !EPC.isEmpty()) {
			syncWriteWait = false;
			// For an EPC-bank write with abort and retry, the tag is addressed by TID where one is
			// readable, because rewriting the EPC would break an EPC-based filter. If no TID is
			// found, it falls back to EPC.
			if ((accessOperationParams.m_WriteAccessParams.getMemoryBank() == MEMORY_BANK.MEMORY_BANK_EPC) &&
					isAbortResponse && isRetryRequired) {
				WriteEpcString = ReadAccessTID(EPC);
				if (WriteEpcString != null)
					usePrefilterRetriesDuringWrite = true;
				else
					WriteEpcString = EPC;
			}
			res = sendAccessFilter(WriteEpcString, usePrefilterRetriesDuringWrite);
			if (res == RFIDResults.RFID_API_SUCCESS) {
				if (isAbortResponse) {
					res = setAccessPrefilter(WriteEpcString, true, usePrefilterRetriesDuringWrite);
				}
				if (res == RFIDResults.RFID_API_SUCCESS) {
					// During internal retries only the stop trigger is changed, and its status is
					// fetched separately.
					if (!internalAccessOperation)
						res = sendStartStopTriggerCommand(false,accessTimeout);
					else {
						sendStopTriggerCommand(false,accessTimeout);
						res = GetStatus("SetStopTrigger", null);
					}
				}
				syncWriteWait = true;
				internalAccessOperation = false;
			}
		}
		if (res == RFIDResults.RFID_API_SUCCESS) {
			Command_Write writeCommand = new Command_Write();
			ENUM_MEMORY_BANK bank = MemoryMatch(accessOperationParams.m_WriteAccessParams.getMemoryBank().toString());
			if (bank != null) {
				writeCommand.setBank(bank);
			}
			TagAccess.WriteAccessParams writeAccessParams = accessOperationParams.m_WriteAccessParams;
			if (writeAccessParams != null) {
				int offset = writeAccessParams.getOffset();
				String strWriteData = accessOperationParams.m_WriteAccessParams.getStringWriteData();
				int wlen = accessOperationParams.m_WriteAccessParams.getWriteDataLength();
				res = RFIDResults.RFID_API_UNKNOWN_ERROR;
				boolean writeResponseReceived = false;
				int writeRetries = accessOperationParams.m_WriteAccessParams.getWriteRetries();
				// retries are only used while waiting for a synchronous write response
				if (!syncWriteWait)
					writeRetries = 1;
				// Multiple attempts are marked as an internal operation so that trigger
				// restoration and stop events are held back until the loop ends.
				if (writeRetries > 1) {
					internalAccessOperation = true;
					firstStartEvent = true;
				}
				boolean useParam1ForWriteRetries = false;
				boolean usingParam1ForWriteRetries = false;
				boolean param1RetriesExecuted = false;
				// +1 recovery only applies to an EPC-bank write with abort when no TID retry is in
				// use.
				if ((accessOperationParams.m_WriteAccessParams.getMemoryBank() == MEMORY_BANK.MEMORY_BANK_EPC) &&
						isAbortResponse && !isRetryRequired) {
					useParam1ForWriteRetries = true;
				}
				int strOffset = 0, temp;
				// The loop exits as soon as an attempt succeeds. writeRetries can grow inside the
				// loop to give recovery attempts.
				for (int index = 0; index < writeRetries; index++) {
					if (res == RFIDResults.RFID_API_SUCCESS) {
						break;
					} else {
						ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite retry " + index + ", tagId = " + EPC + ", accessTimeout = " + accessTimeout);
					}
					String strWriteDataTemp = strWriteData.substring(strOffset);
					byte[] WriteData = (byte[]) ASCIIUtil.ParseArrayFromString(strWriteDataTemp, "byteArray", "HEX");
					writeCommand.setData(WriteData);
					writeCommand.setOffset((short) (offset));
					writeCommand.setPassword(accessOperationParams.m_WriteAccessParams.getAccessPassword());
					if (accessFilter != null || !EPC.isEmpty()) {
						writeCommand.setCriteriaIndex((short) 1);
					}
					RFIDResults writeCmdExecuteStatus;
					singleAccessResponseMsg.clear();
					try {
						Param_AccessConfig param_accessConfig= new Param_AccessConfig();
						if(prefilterCheck) {
							param_accessConfig.setDoSelect(true);
						}else param_accessConfig.setDoSelect(false);
						writeCommand.AccessConfig=param_accessConfig;
						sendCommand(writeCommand);
					} catch (IOException ex) {
						syncWriteWait = false;
						ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending write command", ex);
						ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
					}
					writeCmdExecuteStatus = GetStatus("Write", null);
					res = writeCmdExecuteStatus;
					if (writeCmdExecuteStatus != RFIDResults.RFID_API_SUCCESS) {
						syncWriteWait = false;
					}

					if (writeCmdExecuteStatus == RFIDResults.RFID_API_SUCCESS) {
						if (accessFilter == null && !EPC.isEmpty()) {
							long startTime = System.currentTimeMillis();
							waitForStopEvent();
							// An empty queue after the wait means no tag answered within the
							// timeout.
							if (singleAccessResponseMsg.isEmpty()) {
								res = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
								String strErrorDesc = "TIME OUT";
								logError(res, strErrorDesc);
							}
							if (res == RFIDResults.RFID_API_SUCCESS) {
								writeResponseReceived = false;
								while (!singleAccessResponseMsg.isEmpty()) {
									try {
										ResponseMsg responseMsg = singleAccessResponseMsg.take();
										ConvertTagDataToAPIType((ResponseMsg) responseMsg, tagData, 0, asciiMode);
										tagData.m_nMemoryBankDataOffset = accessOperationParams.m_WriteAccessParams.getOffset();
									} catch (InterruptedException ex) {
										ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching write response data", ex);
										ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
									}
									// Tag IDs are matched case-insensitively on their common
									// prefix, so a reported ID that is shorter or longer than EPC
									// still matches. When the prefix test runs, the shorter string
									// is always the one taken as a substring, so substring cannot
									// go out of range.
									if (tagData.getTagID().length() > EPC.length()) {
										if (tagData.getTagID().equalsIgnoreCase(EPC) ||
												tagData.getTagID().substring(0, EPC.length()).equalsIgnoreCase(EPC)) {
											writeResponseReceived = true;
										} else {
											writeResponseReceived = false;

										}
									} else {
										if (tagData.getTagID().equalsIgnoreCase(EPC) ||
												EPC.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID())) {
											writeResponseReceived = true;

										} else {
											writeResponseReceived = false;

										}
									}
									if (writeResponseReceived == true) {
										Boolean tagFoundResponse = false;
										if (EPC.length() >= tagData.getTagID().length()) {
											tagFoundResponse =
													EPC.substring(0, tagData.getTagID().length()).equalsIgnoreCase(tagData.getTagID());
										} else
											tagFoundResponse =
													tagData.getTagID().substring(0, EPC.length()).equalsIgnoreCase(EPC);

										// Success needs three things: the remaining word count
										// fully written, the tag ID matched, and an ACCESS_SUCCESS
										// status. A partial write counts as failure and leads to a
										// resume.
										if (tagData.m_nNumWordsWritten == wlen &&
												(tagData.m_sTagID.equalsIgnoreCase(EPC) ||
														tagFoundResponse) &&
												(tagData.m_eOpStatus.equals(ACCESS_OPERATION_STATUS.ACCESS_SUCCESS))) {
											res = RFIDResults.RFID_API_SUCCESS;

										} else {
											if (tagData.m_eOpStatus != null) {
												logError(RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED, tagData.m_eOpStatus.toString().replaceAll("_", " ").toLowerCase());
											}
											res = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;


										}

										if (res == RFIDResults.RFID_API_SUCCESS) {
											break;
										}
									} else {
										ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite tag ID mismatch : " + tagData.getTagID() + " " + EPC);
										res = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
										String strErrorDesc = "TIME OUT";
										logError(res, strErrorDesc);
									}
								}
								// On a failed attempt, the next attempt resumes after the words
								// the tag reported as written. The word offset and the hex string
								// offset advance together at 4 hex characters per 16-bit word, so
								// 3 words written moves offset by 3 and strOffset by 12.
								if (res != RFIDResults.RFID_API_SUCCESS) {
									if (writeRetries >= 1) {
										temp = tagData.m_nNumWordsWritten;
										offset += temp;
										strOffset += temp * 4;
										ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite EPC update, isEpcTag = " + useParam1ForWriteRetries + ", tagId = " + tagData.getTagID());
										if (useParam1ForWriteRetries) {
											// The first switch to this mode grants one extra
											// attempt, so rewriting the filter does not consume
											// the caller's last retry.
											if (!usingParam1ForWriteRetries) {
												usingParam1ForWriteRetries = true;
												writeRetries++;
											}
											// In EPC-bank +1 mode the tag's EPC is partly
											// rewritten, so the filter target becomes the new data
											// written so far plus the untouched tail of the old
											// EPC. For example, strOffset 8 takes 8 new characters
											// and the old EPC from index 8 onward. Later response
											// matching then follows the new EPC.
											WriteEpcString = strWriteData.substring(0, strOffset);
											if (strOffset < EPC.length()) {
												WriteEpcString = WriteEpcString + EPC.substring(strOffset, EPC.length());
											}
											EPC = WriteEpcString;
											sendAccessFilter(EPC, false);
											setAccessPrefilterRetry(EPC, false);
										}
									}
								}
								// wlen tracks the words still to write, so the success check below
								// compares against what remains rather than the original length.
								if (writeRetries >= 1)
									wlen -= tagData.m_nNumWordsWritten;
							} else {
								if (res == RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED) {
									ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite +1 Mode , p1RetriesEnable = " + usingParam1ForWriteRetries + ", tagID = " + EPC + ", p1RetriesExecuted = " + param1RetriesExecuted);
									// When no response arrives at all, this branch assumes exactly
									// one more word was written. It runs at most once per call,
									// guarded by param1RetriesExecuted, and it also adds one
									// attempt.
									if (usingParam1ForWriteRetries && useParam1ForWriteRetries && !param1RetriesExecuted) {
										++offset;
										strOffset += 4;
										WriteEpcString = strWriteData.substring(0, strOffset);
										if (strOffset < EPC.length()) {
											WriteEpcString = WriteEpcString + EPC.substring(strOffset, EPC.length());
										}
										EPC = WriteEpcString;
										sendAccessFilter(EPC, false);
										setAccessPrefilterRetry(EPC, false);
										writeRetries++;

										if (writeRetries >= 1)
											wlen -= 1;
										param1RetriesExecuted = true;
									}
								}
								writeResponseReceived = false;
							}
						}
					}
				}
				// This ends the internal operation by posting a synthetic stop event. Triggers and
				// the prefilter are then restored once for the whole write.
				if (accessFilter == null && !EPC.isEmpty()) {
					if (internalAccessOperation == true) {
						internalAccessOperation = false;
						firstStartEvent = false;
						try {
							responseEvent.put(RFID_EVENT_TYPE.INVENTORY_STOP_EVENT);
						} catch (InterruptedException ex) {
							ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
						}
					}
					RestoreTriggers();
					if (isAbortResponse) {
						setAccessPrefilter(EPC, false, false);
					}
					// A write counts as successful only if some response matched the target tag.
					if (writeResponseReceived == false) {
						ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite !writeResponseReceived : " + res);
						res = RFIDResults.RFID_ACCESS_TAG_WRITE_FAILED;
					}

				}
			}
		}
		// The shared flag is always cleared on exit so the response handler stops routing to this
		// call's queue.
		syncWriteWait = false;
		ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessWrite result : " + res);
		return res;
	}

	private RFIDResults C1G2AccessLock(int antennaID, String EPC, AccessOperationParams accessOperationParams,
									   AccessFilter accessFilter, AntennaInfo antennaInfo,
									   TriggerInfo tagTriggerInfo, TagData tagData,
									   TAG_DATA tagDataC, int bankSize,
									   boolean asciiMode, RFIDResults res, boolean isAbortResponse, boolean isRetryRequired) {

		if (accessFilter == null && !EPC.isEmpty()) {
			res = sendAccessFilter(EPC, false);
			if (res == RFIDResults.RFID_API_SUCCESS) {
				if (isAbortResponse) {
					res = setAccessPrefilter(EPC, true, false);
				}
			}
			if (res == RFIDResults.RFID_API_SUCCESS) {
				res = sendStartStopTriggerCommand(false,accessTimeout);
			}
			// Lock waits for its response only in the filtered single-tag case.
			syncLockWait = true;
		}
		if (res == RFIDResults.RFID_API_SUCCESS) {
			Command_Lock lockCommand = new Command_Lock();
			TagAccess.LockAccessParams lockAccessParams = accessOperationParams.m_LockAccessParams;
			if (lockAccessParams != null) {
				lockCommand.setPassword(accessOperationParams.m_LockAccessParams.getAccessPassword());
				if (accessFilter != null || !EPC.isEmpty()) {
					lockCommand.setCriteriaIndex((short) 1);
				}
				LockMatch(lockCommand, accessOperationParams.m_LockAccessParams);
				RFIDResults lockStatus;
				singleAccessResponseMsg.clear();
				try {

					Param_AccessConfig param_accessConfig= new Param_AccessConfig();
						if(prefilterCheck) {
						param_accessConfig.setDoSelect(true);
					}else
						param_accessConfig.setDoSelect(false);

					lockCommand.AccessConfig=param_accessConfig;
					sendCommand(lockCommand);
				} catch (IOException ex) {
					syncLockWait = false;
					ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Exception occurred in sending lock command", ex);
					ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
				}
				lockStatus = GetStatus("Lock", null);
				Response_TagData lockResponseMsg = null;
				if (lockStatus != RFIDResults.RFID_API_SUCCESS) {
					syncLockWait = false;
				}
				if (lockStatus == RFIDResults.RFID_API_SUCCESS) {
					if (accessFilter == null && !EPC.isEmpty()) {
						long startTime = System.currentTimeMillis();
						waitForStopEvent();
						if (singleAccessResponseMsg.isEmpty()) {
							res = RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED;
							String strErrorDesc = "TIME OUT";
							logError(res, strErrorDesc);
						}
						while (!singleAccessResponseMsg.isEmpty()) {
							try {
								lockResponseMsg = (Response_TagData) (singleAccessResponseMsg.take());
							} catch (InterruptedException ex) {
								ASCIIProcessor.LOGGER.log(Level.WARNING, "Interrupted Exception occurred in fetching lock response data", ex);
								ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
							}
							// A lock succeeds only if the tag ID matches and the first access
							// operation reports "ok".
							if ((lockResponseMsg.EPCId.equalsIgnoreCase(EPC) ||
									lockResponseMsg.EPCId.substring(0, EPC.length()).equalsIgnoreCase(EPC)) &&
									lockResponseMsg.tagAcessOprations[0].operationStatus.equalsIgnoreCase("ok")) {
								res = RFIDResults.RFID_API_SUCCESS;
							} else {
								res = RFIDResults.RFID_ACCESS_TAG_LOCK_FAILED;
								String strErrorDesc = lockResponseMsg.tagAcessOprations[0].operationStatus;
								logError(res, strErrorDesc);
							}
							if (res == RFIDResults.RFID_API_SUCCESS) {
								break;
							}
						}
					} else {
						res = lockStatus;
					}
				} else {
					res = lockStatus;
				}
				RestoreTriggers();
				if (isAbortResponse) {
					setAccessPrefilter(EPC, false, false);
				}

			}
		}
		// The shared flag is always cleared on exit.
		syncLockWait = false;
		ASCIIProcessor.LOGGER.log(Level.INFO, "C1G2AccessLock result : " + res);
		return res;
	}

}
