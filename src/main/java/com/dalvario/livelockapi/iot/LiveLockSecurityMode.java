/*
 * Maps the mode byte at the start of every packaged command to a security mode, and fromId falls
 * back to PlainText for any unknown byte.
 */
package com.dalvario.livelockapi.iot;

public enum LiveLockSecurityMode
{
	PlainText((byte)0x00),
	EncryptedAndAuthenticated((byte)0x03);
	
	private final byte mValue;
	
	private LiveLockSecurityMode(byte value)
	{
		mValue = value;
	}
	
	public byte id()
	{
		return mValue;
	}
	
	public static LiveLockSecurityMode fromId(byte id)
	{
		for(LiveLockSecurityMode iotSecurityMode : LiveLockSecurityMode.values())
		{
			if(iotSecurityMode.mValue == id)
			{
				return iotSecurityMode;
			}
		}
		return PlainText;
	}
}
