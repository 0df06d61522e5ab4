// Stand-in for the Zebra RFID API3 SDK's TriggerInfo (closed vendor SDK, not served): when an inventory
// starts and stops.
package com.zebra.rfid.api3;

public class TriggerInfo {
    public static class HandheldTrigger {
        HANDHELD_TRIGGER_EVENT_TYPE event;
        int timeout;

        public void setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE event) {
            this.event = event;
        }

        public void setHandheldTriggerTimeout(int timeout) {
            this.timeout = timeout;
        }
    }

    public static class Start {
        START_TRIGGER_TYPE type = START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE;
        public HandheldTrigger Handheld = new HandheldTrigger();

        public void setTriggerType(START_TRIGGER_TYPE type) {
            this.type = type;
        }
    }

    public static class Stop {
        STOP_TRIGGER_TYPE type = STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE;
        public HandheldTrigger Handheld = new HandheldTrigger();

        public void setTriggerType(STOP_TRIGGER_TYPE type) {
            this.type = type;
        }
    }

    public Start StartTrigger = new Start();
    public Stop StopTrigger = new Stop();
}
