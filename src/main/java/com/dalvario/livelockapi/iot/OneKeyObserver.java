/*
 * Callbacks reporting connection events and each command's outcome, each passing the OneKey it
 * concerns. Most also pass a flag for success or data availability, while getAuditRecord passes
 * the record's values as an int array plus an int.
 */
package com.dalvario.livelockapi.iot;

public interface OneKeyObserver {
    void onConnected(OneKey oneKey);

    void onDisconnected(OneKey oneKey);

    void onConnectionFailure(OneKey oneKey);

    void onAuthorized(OneKey oneKey, Boolean onAuthorized);

    void onIdentifyComplete(OneKey oneKey, boolean onIdentifyComplete);

    void onGetStatusComplete(OneKey oneKey, Boolean onStatusAvailable);

    void onSetDateComplete(OneKey oneKey, Boolean onSetDateComplete);

    void onChirpComplete(OneKey oneKey, Boolean onChirpComplete);

    void onBuzzComplete(OneKey oneKey, Boolean onBuzzComplete);

    void getAuditRecord(OneKey oneKey, int[] getAuditRecord, int description);

    void onReceivedAuditRecords(OneKey oneKey, Boolean onReceivedAuditRecords);

    void onSendingDevList(OneKey oneKey, Boolean ackDeviceList);

    void onSendingPermList(OneKey oneKey, Boolean ackPermiList);
}
