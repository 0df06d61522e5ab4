/*
 * Splits a firmware image into consecutive blocks of totalPacketSize bytes. Any leftover bytes go
 * into one last block padded with 0xFF.
 */
package com.dalvario.livelockapi.iot;

import java.util.ArrayList;
import java.util.List;

class LiveLockFWPacketizer
{	
	private List packets = new ArrayList();
	
	public LiveLockFWPacketizer(byte[] fwFile, int totalPacketSize)
	{
		// A totalPacketSize of zero throws ArithmeticException at this line.
		int packetCount =  fwFile.length / totalPacketSize;
		int remainderBytes =  fwFile.length % totalPacketSize;
		
		for(int i = 0; i < packetCount; i++)
		{
			byte[] block = new byte[totalPacketSize];
			for(int j =0; j < totalPacketSize; j++)
			{
				block[j] = fwFile[( i * totalPacketSize) + j] ;
			}
			packets.add(block);
		}
		
		if(remainderBytes > 0)
		{
			int lastPacketBytes = remainderBytes;
			
			// The padding makes the block length plus one byte a multiple of 16. With 20 leftover
			// bytes, 16 - 21 % 16 = 11, giving a 31-byte block; with 15 leftover bytes, a full 16
			// bytes are still added.
			int byteDifference = 16 - ((lastPacketBytes + 1) % 16);
			int paddedRemainder = byteDifference + lastPacketBytes;
			byte[] block = new byte[paddedRemainder];
			
			for(int j =0; j < paddedRemainder; j++)
			{
				if(j < lastPacketBytes)
				{
					block[j] = fwFile[(packetCount * totalPacketSize) + j] ;
				}
				else
				{
					block[j] = (byte) 0xFF;
				}
			}
			packets.add(block);
		}
	}
	
	public List getFWFilePackets()
	{
		return packets;
	}
	
	public int getPacketCount()
	{
		return packets.size();
	}
}
