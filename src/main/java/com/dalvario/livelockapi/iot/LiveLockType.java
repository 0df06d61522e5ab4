/*
 * Maps a numeric lock-type code to a type, returning Unknown for any code not listed.
 */
package com.dalvario.livelockapi.iot;

public enum LiveLockType
{
	Unknown(-1),
	CAM(0),
	Plunger(1),
	Slider(2);
	
	private final int mValue;
	
	private LiveLockType(int value)
	{
		mValue = value;
	}
	
	
	public static LiveLockType fromId(int id)
	{
		for(LiveLockType iotLockType : LiveLockType.values())
		{
			if(iotLockType.mValue == id)
			{
				return iotLockType;
			}
		}
		return Unknown;
	}
}
