/*
 * Package-wide static values, so every OneKeyData instance shares them. The payload builders read
 * serialNum, dalvarioId, SDC, fwRevision, buttonPress, voltageLevel and authTime from here.
 * getRemainingCount falls back to auditRecCount.
 */
package com.dalvario.livelockapi.iot;

public class OneKeyData {
    static String serialNum = "";
    static String SDC = "";
    static String fwRevision = "";
    static String dalvarioId = "";
    static String seqNum = "";
    static String permissionList = "";
    static String permissionsList = "";
    static String serialNumList = "";
    static String serialList = "";
    static String auditPckt = "";
    static String voltageLevel = "";
    static String buttonPress = "";
    static String authTime = "";
    static int serialNumCount = 0;
    static int permissionCount = 0;
    static int offset = 0;
    static int auditRecCount = 0;
    static int remianingCount = 0;
    static String iid = "";

}
