/*
 * Translates a numeric lock status into a named state. fromId matches whole values exactly rather
 * than testing bits, and it returns UnknownState for any value not listed.
 */
package com.dalvario.livelockapi.iot;

public enum LiveLockStatus 
{
	LockedAndLatched(129),
	UnLockingAndLatched(130),
	UnLockedAndLatched(128),
	UnLockedAndUnlatched(0),
	LockingAndUnlatched(4),
	LockingAndLatched(132),
	LockedAndUnLatched(1),
	LockingErrorAndLatched(136),
	LockingErrorAndUnlatched(8),
	LockingErrorLatchedAndStalled(168),
	UnlockingErrorAndLatched(144),
	UnlockingErrorAndUnlatched(16),
	UnlockingError(151),
	LockingError(140),
	UnknownState(255);
	
	private final int mValue;
	
	private LiveLockStatus(int value)
	{
		mValue = value;
	}
	
	public int id()
	{
		return mValue;
	}
	
	public static LiveLockStatus fromId(int id)
	{
		for(LiveLockStatus iotLockStatus : LiveLockStatus.values())
		{
			if(iotLockStatus.mValue == id)
			{
				return iotLockStatus;
			}
		}
		return UnknownState;
	}
}
