/*
 * Holds success and failure counts for six tag operations, one pair per operation, and exposes
 * them only through read-only getters. The fields are package-private and this class has no
 * setters, so package code fills them in directly; any counter that is never written stays at
 * zero.
 */
package com.zebra.rfid.api3;

class NXPStats {
    /**
     * Each operation has a FailureCount and SuccessCount pair; the getters below return the field
     * of the same name unchanged and do no summing or resetting.
     */
    int m_CalibrateFailureCount;
    int m_CalibrateSuccessCount;
    int m_ChangeConfigFailureCount;
    int m_ChangeConfigSuccessCount;
    int m_ChangeEASFailureCount;
    int m_ChangeEASSuccessCount;
    int m_EASAlarmFailureCount;
    int m_EASAlarmSuccessCount;
    int m_ReadProtectFailureCount;
    int m_ReadProtectSuccessCount;
    int m_ResetReadProtectFailureCount;
    int m_ResetReadProtectSuccessCount;

    public int getCalibrateFailureCount() {
        return m_CalibrateFailureCount;
    }

    public int getCalibrateSuccessCount() {
        return m_CalibrateSuccessCount;
    }

    public int getChangeEASFailureCount() {
        return m_ChangeEASFailureCount;
    }

    public int getChangeEASSuccessCount() {
        return m_ChangeEASSuccessCount;
    }

    public int getEASAlarmFailureCount() {
        return m_EASAlarmFailureCount;
    }

    public int getEASAlarmSuccessCount() {
        return m_EASAlarmSuccessCount;
    }

    public int getReadProtectFailureCount() {
        return m_ReadProtectFailureCount;
    }

    public int getReadProtectSuccessCount() {
        return m_ReadProtectSuccessCount;
    }

    public int getResetReadProtectFailureCount() {
        return m_ResetReadProtectFailureCount;
    }

    public int getResetReadProtectSuccessCount() {
        return m_ResetReadProtectSuccessCount;
    }

    public int getChangeConfigFailureCount() {
        return m_ChangeConfigFailureCount;
    }

    public int getChangeConfigSuccessCount() {
        return m_ChangeConfigSuccessCount;
    }

}
