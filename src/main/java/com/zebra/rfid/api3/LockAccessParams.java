package com.zebra.rfid.api3;

/**
 * Holds one access password and one lock privilege per tag memory field, with each privilege
 * stored at the ordinal of its LOCK_DATA_FIELD.
 */
public class LockAccessParams {

    // Tag access data fields

    /**
     * Total number of lock data fields addressed from LockDataField structure.
     */
    private final int NUM_LOCK_DATA_FIELDS = 5;

    /**
     * access password.
     */
    private long m_nAccessPassword = 0;

    /**
     * privileges associated with all possible tag memory fields.
     */
    private LOCK_PRIVILEGE[] m_eLockPrivilege = new LOCK_PRIVILEGE[NUM_LOCK_DATA_FIELDS];

    /**
     * Every field starts at LOCK_PRIVILEGE_NONE, so a caller that sets only one field leaves the
     * other four unchanged rather than null.
     */
    public LockAccessParams() {
        m_eLockPrivilege[getEPCMemoryIndex()] = LOCK_PRIVILEGE.LOCK_PRIVILEGE_NONE;
        m_eLockPrivilege[getTIDMemoryIndex()] = LOCK_PRIVILEGE.LOCK_PRIVILEGE_NONE;
        m_eLockPrivilege[getKillPasswordMemoryIndex()] = LOCK_PRIVILEGE.LOCK_PRIVILEGE_NONE;
        m_eLockPrivilege[getAccessPasswordMemoryIndex()] = LOCK_PRIVILEGE.LOCK_PRIVILEGE_NONE;
        m_eLockPrivilege[getUserMemoryIndex()] = LOCK_PRIVILEGE.LOCK_PRIVILEGE_NONE;
    }

    /**
     * Parameterized Constructor of LockAccessParams to set the Lock privileges.
     *
     * @param nAccessPassword access password.
     * @param eLockPrivilege  array contains the privileges of the lock which addresses
     *                        from the LockDataField.
     */
    public LockAccessParams(long nAccessPassword, LOCK_PRIVILEGE[] eLockPrivilege) {
        // The array is kept as given, not copied, so later changes made by the caller show up
        // here. Its length and order must match the LOCK_DATA_FIELD ordinals, or the setters can
        // index out of range.
        m_nAccessPassword = nAccessPassword;
        m_eLockPrivilege = eLockPrivilege;
    }

    // Lock index position

    /**
     * Returns the Kill password memory index.
     *
     * @return the Kill password memory index.
     */
    public int getKillPasswordMemoryIndex() {
        // The index comes from the enum ordinal, so the array size of five must cover every
        // ordinal used by these getters.
        return LOCK_DATA_FIELD.LOCK_KILL_PASSWORD.ordinal;
    }

    /**
     * Returns the Access password memory index.
     *
     * @return the Access password memory index.
     */
    public int getAccessPasswordMemoryIndex() {
        return LOCK_DATA_FIELD.LOCK_ACCESS_PASSWORD.ordinal;
    }

    /**
     * Returns the EPC memory index.
     *
     * @return the EPC memory index.
     */
    public int getEPCMemoryIndex() {
        return LOCK_DATA_FIELD.LOCK_EPC_MEMORY.ordinal;
    }

    /**
     * Returns the TID memory index.
     *
     * @return the TID memory index.
     */
    public int getTIDMemoryIndex() {
        return LOCK_DATA_FIELD.LOCK_TID_MEMORY.ordinal;
    }

    /**
     * Returns the User memory index.
     *
     * @return the User memory index.
     */
    public int getUserMemoryIndex() {
        return LOCK_DATA_FIELD.LOCK_USER_MEMORY.ordinal;
    }

    // Access password
    public long getAccessPassword() {
        return m_nAccessPassword;
    }

    public void setAccessPassword(long nAccessPassword) {
        m_nAccessPassword = nAccessPassword;
    }

    // Tag memory bank lock privileges
    public LOCK_PRIVILEGE[] getLockPrivilege() {
        // Returns the internal array itself, so writes through it change this object.
        return m_eLockPrivilege;
    }

    /**
     * Sets the lock privilege for a specific lock index.
     *
     * @param eLockData      Contains the data from the LockDataField.
     * @param eLockPrivilege Contains the privileges of the lock.
     */
    public void setLockPrivilege(LOCK_DATA_FIELD eLockData, LOCK_PRIVILEGE eLockPrivilege) {
        // A field that matches none of the five branches, including null, leaves the privileges
        // untouched without any error.
        if (eLockData == LOCK_DATA_FIELD.LOCK_EPC_MEMORY)
            m_eLockPrivilege[getEPCMemoryIndex()] = eLockPrivilege;
        else if (eLockData == LOCK_DATA_FIELD.LOCK_TID_MEMORY)
            m_eLockPrivilege[getTIDMemoryIndex()] = eLockPrivilege;
        else if (eLockData == LOCK_DATA_FIELD.LOCK_USER_MEMORY)
            m_eLockPrivilege[getUserMemoryIndex()] = eLockPrivilege;
        else if (eLockData == LOCK_DATA_FIELD.LOCK_ACCESS_PASSWORD)
            m_eLockPrivilege[getAccessPasswordMemoryIndex()] = eLockPrivilege;
        else if (eLockData == LOCK_DATA_FIELD.LOCK_KILL_PASSWORD)
            m_eLockPrivilege[getKillPasswordMemoryIndex()] = eLockPrivilege;
    }

}
