/*
 * Plain holder for a long access word and a short NXP change-config word, both zero until set.
 */
package com.zebra.rfid.api3;

public class ChangeConfigParams {
    private long m_nAccessword;
    private short m_NXPChangeConfigWord;

    public long getAccessword() {
        return m_nAccessword;
    }

    public void setAccessword(long accessword) {
        this.m_nAccessword = accessword;
    }

    public short getNXPChangeConfigWord() {
        return m_NXPChangeConfigWord;
    }

    public void setNXPChangeConfigWord(short NXPChangeConfigWord) {
        this.m_NXPChangeConfigWord = NXPChangeConfigWord;
    }
}
