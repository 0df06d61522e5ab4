/*
 * Command kinds that getCommand maps to byte sequences; SendDevInfo and SendPermissionInfo have no
 * case there.
 */
package com.dalvario.livelockapi.iot;

enum commands {
    HeaderHeader,
    Identify,
    KeyStatus,
    DateTime,
    Chirp,
    Buzz,
    SendAuditRec,
    SuccessResponse,
    SendDevInfo,
    SendPermissionInfo
}
