// Stand-in for the Zebra RFID API3 SDK's RfidReadEvents (closed vendor SDK, not served): tags are waiting
// in the reader's queue (Actions.getReadTags).
package com.zebra.rfid.api3;

import java.util.EventObject;

public class RfidReadEvents extends EventObject {
    public RfidReadEvents(Object source) {
        super(source);
    }
}
