// Stand-in for the Zebra RFID API3 SDK's event listener and event objects (closed vendor SDK, not served);
// the status payloads are the SDK's own IEvents classes.
package com.zebra.rfid.api3;

public interface RfidEventsListener {
    void eventReadNotify(RfidReadEvents e);

    void eventStatusNotify(RfidStatusEvents e);
}
