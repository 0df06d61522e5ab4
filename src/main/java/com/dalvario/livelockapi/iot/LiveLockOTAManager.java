/*
 * Hands out firmware packets one at a time for an over-the-air update. Packet size is derived from
 * the link MTU, and an index records how many packets have already been returned.
 */
package com.dalvario.livelockapi.iot;

public class LiveLockOTAManager
{
    private LiveLockFWPacketizer fwPacketizer;
    private int maxPacketSize;
    private int packetIndex = 0;
    private int firmwareSize;

    public LiveLockOTAManager(byte[] fwBinary, int mtuSize)
    {
        // Seven bytes are taken off the MTU, the rest is rounded down to a multiple of 16, and one
        // is subtracted, so a packet plus its opcode byte fills whole 16-byte blocks. With an MTU
        // of 185, 178 / 16 = 11, which gives 176 and then 175.
        maxPacketSize = ((mtuSize - 7) / 16) * 16;
        maxPacketSize--;
        firmwareSize = fwBinary.length;
        fwPacketizer = new LiveLockFWPacketizer(fwBinary, maxPacketSize);
    }

    /**
     * Each call advances the index, so getCurrentIndex counts the packets already taken, and null
     * is returned once all of them have been handed out.
     */
    public byte[] getNextPacket()
    {
        if(packetIndex < fwPacketizer.getPacketCount())
        {
            return (byte[]) fwPacketizer.getFWFilePackets().get(packetIndex++);
        }
        else
        {
            return null;
        }
    }

    public int getCurrentIndex()
    {
        return packetIndex;
    }

    public int getMaxPacketSize()
    {
        return maxPacketSize;
    }

    public int getFWTotalSize()
    {
        return  firmwareSize;
    }

    public int getPacketCount()
    {
        return fwPacketizer.getPacketCount();
    }

    public boolean hasMorePackets()
    {
        return packetIndex < fwPacketizer.getPacketCount();
    }
}
