/*
 * Holds the settings for a block erase: memory bank, access password, and the region to erase,
 * stored in bytes. The word-based getters and setters convert by a factor of two, while the Byte
 * variants read and write the stored values directly.
 */
package com.zebra.rfid.api3;

public class BlockEraseAccessParams {
    private MEMORY_BANK m_eMemoryBank;
    private int m_nByteCount;
    private int m_nByteOffset;
    private long m_nAccessPassword;

    public BlockEraseAccessParams(MEMORY_BANK memBank, int iByteOffset, int iByteCount,
                                  long accPwd) {
        this.m_eMemoryBank = memBank;
        this.m_nByteOffset = iByteOffset;
        this.m_nByteCount = iByteCount;
        this.m_nAccessPassword = accPwd;
    }

    /**
     * Defaults to the USER memory bank, with password, offset and count all zero.
     */
    public BlockEraseAccessParams()
    {
        m_eMemoryBank = MEMORY_BANK.MEMORY_BANK_USER;
        m_nAccessPassword = 0;
        m_nByteCount = 0;
        m_nByteOffset = 0;
    }

    public MEMORY_BANK getMemoryBank() {
        return m_eMemoryBank;
    }

    public void setMemoryBank(MEMORY_BANK memBank) {
        this.m_eMemoryBank = memBank;
    }

    public long getAccessPassword() {
        return m_nAccessPassword;
    }

    public void setAccessPassword(long accPwd) {
        this.m_nAccessPassword = accPwd;
    }

    /**
     * Integer division drops an odd trailing byte: a byte count of 5 reads back as 2 words, while
     * setCount(3) stores 6 bytes.
     */
    public int getCount() {
        return m_nByteCount/2;
    }

    public void setCount(int dataCount) {
        this.m_nByteCount = dataCount * 2;
    }

    public int getOffset() {
        return m_nByteOffset/2;
    }

    public void setOffset(int dataOffset) {
        this.m_nByteOffset = dataOffset * 2;
    }

    public int getByteCount() {
        return m_nByteCount;
    }

    public void setByteCount(int dataCount) {
        this.m_nByteCount = dataCount;
    }

    public int getByteOffset() {
        return m_nByteOffset;
    }

    public void setByteOffset(int dataOffset) {
        this.m_nByteOffset = dataOffset;
    }
}
