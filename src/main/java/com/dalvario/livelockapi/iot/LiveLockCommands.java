/*
 * Builds the raw, unpadded payload for each command. A payload is an opcode byte, then a parameter
 * byte where the opcode is shared, then any big-endian argument, then result[0] and result[1]. The
 * result array must hold at least two bytes, and those two bytes are always placed last.
 */
package com.dalvario.livelockapi.iot;

abstract class LiveLockCommands
{
	/**
	 * Duration is written as two big-endian bytes, so only its low 16 bits are kept; for example,
	 * 300 gives 0x01, 0x2C. The payload is 5 bytes.
	 */
	public static byte[] unlock(byte[] result, int duration)
	{
		return new byte[] { LiveLockCommandEnum$CommandType.UNLOCK.getValue() ,
				(byte)(duration >>> 8),
				(byte)duration,
				result[0], result[1] };
	}
	
	/**
	 * The full 32-bit timeout is written big-endian after opcode 2 and the TIMEOUT parameter byte,
	 * giving an 8-byte payload.
	 */
	public static byte[] unlockTimeout(byte[] result, int timeout)
	{
		return new byte[] { LiveLockCommandEnum$CommandType.UNLOCK_TIMEOUT.getValue() , 
				LiveLockCommandEnum$ParameterType.TIMEOUT.getValue(),
				(byte)(timeout >>> 24),
				(byte)(timeout >>> 16),
				(byte)(timeout >>> 8),
				(byte)timeout,
				result[0], result[1] };
	}

	/**
	 * Uses the same layout as unlockTimeout: opcode 2, then the RATE parameter byte, then four
	 * big-endian bytes.
	 */
	public static byte[] advertisementRate(byte[] result, int rate)
	{
		return new byte[] {LiveLockCommandEnum$CommandType.ADVERTISEMENT_RATE.getValue(),
				LiveLockCommandEnum$ParameterType.RATE.getValue(),
				(byte)(rate >>> 24),
				(byte)(rate >>> 16),
				(byte)(rate >>> 8),
				(byte)rate,
				result[0], result[1]
		};
	}

	/**
	 * Opcode 2 is followed by the FLAG parameter byte, and the whole int is sent as four bytes
	 * even when it holds a flag.
	 */
	public static byte[] enrolmentFlag(byte[] result, int flag)
	{
		return new byte[] {LiveLockCommandEnum$CommandType.ENROLMENT_FLAG.getValue(),
				LiveLockCommandEnum$ParameterType.FLAG.getValue(),
				(byte)(flag >>> 24),
				(byte)(flag >>> 16),
				(byte)(flag >>> 8),
				(byte)flag,
				result[0], result[1]
		};
	}

	/**
	 * The three OTA control commands share opcode 3 and differ only in their parameter byte, which
	 * is 0, 1 or 2.
	 */
	public static byte[] startOTA(byte[] result)
	{
		return new byte[] {LiveLockCommandEnum$CommandType.START_OTA.getValue(), LiveLockCommandEnum$ParameterType.START_OTA.getValue(), result[0], result[1]};
	}

	public static byte[] cancelOTA(byte[] result)
	{
		return new byte[] {LiveLockCommandEnum$CommandType.CANCEL_OTA.getValue(), LiveLockCommandEnum$ParameterType.CANCEL_OTA.getValue(), result[0], result[1]};
	}

	public static byte[] completeOTA(byte[] result)
	{
		return new byte[] {LiveLockCommandEnum$CommandType.COMPLETE_OTA.getValue(), LiveLockCommandEnum$ParameterType.COMPLETE_OTA.getValue(), result[0], result[1]};
	}
	
	/**
	 * OTA data has no parameter byte and no result bytes: it is opcode 4 followed by the data
	 * unchanged, so the payload is one byte longer than the data.
	 */
	public static byte[] sendOTAData(byte[] data)
	{
		byte[] commandToSend = new byte[data.length + 1];
		commandToSend[0] = LiveLockCommandEnum$CommandType.SEND_OTA_DATA.getValue();
		System.arraycopy(data, 0, commandToSend , 1, data.length);
		return commandToSend;
	}
	
}
