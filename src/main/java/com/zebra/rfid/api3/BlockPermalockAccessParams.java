/*
 * Holds the settings for a block permalock: memory bank, read-lock flag, access password, a mask
 * with its length, and an offset and count kept in bytes. getOffset and getCount, with their
 * setters, work in 2-byte words, and the Byte methods use raw byte values.
 */
package com.zebra.rfid.api3;

public class BlockPermalockAccessParams {
    private MEMORY_BANK m_eMemoryBank;
    private boolean m_bReadLock;
    private int m_nByteCount;
    private int m_nMaskLength;
    private int m_nByteOffset;
    private byte[] m_pMask;
    private long m_nAccessPassword;

    /**
     * Offset and count are taken in bytes, not words. The mask array is stored by reference, so
     * later changes to the caller's array show through getMask.
     */
    public BlockPermalockAccessParams(MEMORY_BANK memBank, boolean bReadLock, int iByteOffset, int iByteCount,
                                      long accPwd, int maskLength, byte[] mask) {
        this.m_eMemoryBank = memBank;
        this.m_bReadLock = bReadLock;
        this.m_nByteOffset = iByteOffset;
        this.m_nByteCount = iByteCount;
        this.m_nAccessPassword = accPwd;
        this.m_nMaskLength = maskLength;
        this.m_pMask = mask;
    }

    /**
     * Defaults to the EPC bank with no read lock and zero for the numeric fields; the mask stays
     * null until setMask is called.
     */
    public BlockPermalockAccessParams()
    {
        m_bReadLock = false;
        m_eMemoryBank = MEMORY_BANK.MEMORY_BANK_EPC;
        m_nByteCount = 0;
        m_nMaskLength = 0;
        m_nByteOffset = 0;
        m_pMask = null;
        m_nAccessPassword = 0;
    }

    public MEMORY_BANK getMemoryBank() {
        return m_eMemoryBank;
    }

    public void setMemoryBank(MEMORY_BANK memBank) {
        this.m_eMemoryBank = memBank;
    }

    public boolean getReadLock() {
        return m_bReadLock;
    }

    public void setReadLock(boolean bReadLock) {
        this.m_bReadLock = bReadLock;
    }

    /**
     * setOffset(4) stores byte offset 8, and a byte offset of 7 set through setByteOffset reads
     * back here as 3.
     */
    public int getOffset() {
        return m_nByteOffset/2;
    }

    public void setOffset(int dataOffset) {
        this.m_nByteOffset = dataOffset*2;
    }

    public int getCount() {
        return m_nByteCount/2;
    }

    public void setCount(int dataCount) {
        this.m_nByteCount = dataCount * 2;
    }

    public int getByteOffset() {
        return m_nByteOffset;
    }

    public void setByteOffset(int dataOffset) {
        this.m_nByteOffset = dataOffset;
    }

    public int getByteCount() {
        return m_nByteCount;
    }

    public void setByteCount(int dataCount) {
        this.m_nByteCount = dataCount;
    }


    public long getAccessPassword() {
        return m_nAccessPassword;
    }

    public void setAccessPassword(long accPwd) {
        this.m_nAccessPassword = accPwd;
    }

    public int getMaskLength() {
        return m_nMaskLength;
    }

    public void setMaskLength(int maskLength) {
        this.m_nMaskLength = maskLength;
    }

    public byte[] getMask() {
        return m_pMask;
    }

    public void setMask(byte[] mask) {
        this.m_pMask = mask;
    }
}
