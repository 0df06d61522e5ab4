/*
 * Holds the parameters for a tag memory write: the target memory bank, the starting offset, the
 * data and its length, an access password and a retry count. The offset is stored only in bytes,
 * and the word-based accessors convert it by a factor of two. Write data can be given as raw bytes
 * or as a hex string that Util parses.
 */
package com.zebra.rfid.api3;

public class WriteAccessParams {


    /**
     * Retries is not set here, so it keeps the int default of 0, while the no-argument constructor
     * sets it to 1.
     */
    public WriteAccessParams(MEMORY_BANK bank, int byteOffset, int writeDataLen, long password, byte[] writeData)
    {
        this.m_eMemoryBank = bank;
        this.m_nByteOffset = byteOffset;
        this.m_nWriteDataLength = writeDataLen;
        this.m_nAccessPassword = password;
        this.m_WriteData = writeData;
    }

    public WriteAccessParams()
    {
        this.m_WriteData = null;
        this.m_nByteOffset = 0;
        this.m_nWriteDataLength = 0;
        this.m_nAccessPassword = 0;
        this.m_eMemoryBank = MEMORY_BANK.MEMORY_BANK_EPC;
        this.m_nRetries = 1;
    }

    public byte[] getWriteData()
    {
        return m_WriteData;
    }

    public void setWriteData(String writeData)
    {
        // Parses the string as hex text into a byte array, using Util's two-nibble-per-byte
        // format, and replaces any earlier data. The stored length is not changed.
        this.m_WriteData = (byte[])Util.ParseArrayFromString(writeData, "byteArrayTwoNibble", "HEX");
    }

    public String getStringWriteData()
    {
        return Util.ConvertArrayToString(m_WriteData, "byteArrayTwoNibble", "HEX").toString();
    }

    public void setWriteData(byte[] writeData)
    {
        this.m_WriteData = writeData;
    }

    public MEMORY_BANK getMemoryBank()
    {
        return m_eMemoryBank;
    }

    public void setMemoryBank(MEMORY_BANK m_eMemoryBank)
    {
        this.m_eMemoryBank = m_eMemoryBank;
    }

    public long getAccessPassword()
    {
        return m_nAccessPassword;
    }

    public void setAccessPassword(long nAccessPassword)
    {
        this.m_nAccessPassword = nAccessPassword;
    }


    //  Get 16-Bit Word Offset

    public int getOffset()
    {
        // Integer division truncates, so a byte offset of 5 gives word offset 2.
        return m_nByteOffset / 2;
    }

    //  Set 16-Bit Word Offset

    public void setOffset(int offset)
    {
        // A word offset of 3 is stored as byte offset 6.
        this.m_nByteOffset = offset * 2;
    }

    public int getByteOffset()
    {
        return m_nByteOffset;
    }

    public void setByteOffset(int byteOffset)
    {
        this.m_nByteOffset = byteOffset;
    }

    public int getWriteDataLength()
    {
        return m_nWriteDataLength;
    }

    public void setWriteDataLength(int nWriteDataLength)
    {
        // Kept separately from the data array, and neither setWriteData overload updates it.
        this.m_nWriteDataLength = nWriteDataLength;
    }

    public int getWriteRetries()
    {
        return m_nRetries;
    }

    public void setWriteRetries(int nRetries)
    {
        this.m_nRetries = nRetries;
    }

    private byte[] m_WriteData;
    private MEMORY_BANK m_eMemoryBank;
    private long m_nAccessPassword;
    /**
     * The only stored offset, read and written by both the word and byte accessors.
     */
    private int m_nByteOffset;
    private int m_nWriteDataLength;
    private int m_nRetries;

}
