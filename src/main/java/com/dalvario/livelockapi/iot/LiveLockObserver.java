/*
 * Callbacks a client implements to learn about connection changes, the result of each command,
 * property and enrollment reads, and OTA progress; each callback receives the lock it concerns.
 */
package com.dalvario.livelockapi.iot;

public interface LiveLockObserver
{
	void onConnected(LiveLock liveLock);
	
	void onConnectionFailure(LiveLock liveLock);
	
	void onDisconnected(LiveLock liveLock);
	
	void onUnlockComplete(LiveLock liveLock, boolean success);
	
	void onSetUnlockTimeoutComplete(LiveLock liveLock, boolean success);
	
	void onSetAdvertisementRateComplete(LiveLock liveLock, boolean success);
	
	void onSetEnrolmentFlagComplete(LiveLock liveLock, boolean success);
	
	void onPropertyReadComplete(LiveLock liveLock, boolean success, LiveLockType lockType, int unlockTimeout, int advertisementRate);
	
	void onEnrollmentDataReadComplete(LiveLock liveLock, boolean success, String enrollmentData);
	
	void onOTAStarted(LiveLock liveLock, int binarySize, int packetSize, int packetCount);
	
	void onOTAProgress(LiveLock liveLock, int index, int packetCount);
	
	void onOTAComplete(LiveLock liveLock, boolean success);
}
