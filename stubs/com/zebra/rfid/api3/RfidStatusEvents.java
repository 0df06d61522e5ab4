// Stand-in for the Zebra RFID API3 SDK's RfidStatusEvents (closed vendor SDK, not served): one status
// event, its payload in the SDK's IEvents.StatusEventData.
package com.zebra.rfid.api3;

import java.util.EventObject;

public class RfidStatusEvents extends EventObject {
    public IEvents.StatusEventData StatusEventData = new IEvents().new StatusEventData();

    public RfidStatusEvents(Object source, STATUS_EVENT_TYPE type) {
        super(source);
        StatusEventData.setStatusEventType(type);
    }
}
