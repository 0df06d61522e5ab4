// Stand-in for the Zebra RFID API3 SDK's RFIDReader (closed vendor SDK, not served) with its Actions,
// Config, Events and ReaderCapabilities. There is no radio: the reader holds its settings and the tags
// in its field (setTagsInField), and reads them as a sled would - on perform() with an immediate start
// trigger, or on a trigger press with a handheld one (pressTrigger/releaseTrigger stand for the sled's
// trigger) - queueing them for getReadTags and notifying the listeners; getDeviceStatus answers with a
// battery event when the sled reports a battery level.
package com.zebra.rfid.api3;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RFIDReader {
    public class ReaderActions {
        public class InventoryActions {
            public void perform() throws OperationFailureException {
                requireConnected();
                running = true;
                if (Config.start.type == START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE) read(tagsInField);
            }

            public void stop() throws OperationFailureException {
                requireConnected();
                // No inventory start or stop status event is ever sent here, whatever
                // setInventoryStartEvent and setInventoryStopEvent say, unlike the Zebra SDK.
                running = false;
            }
        }

        public class TagLocationingActions {
            /**
             * tagMask and antennaInfo are ignored here: only a tag whose whole ID equals
             * tagPattern, in any case, is located, while the Zebra SDK applies the mask.
             */
            public void Perform(String tagPattern, String tagMask, Object antennaInfo) throws OperationFailureException {
                requireConnected();
                List<TagData> located = new ArrayList<>();
                for (TagData tag : tagsInField) {
                    if (tag.getTagID().equalsIgnoreCase(tagPattern)) located.add(tag.located());
                }
                read(located);
            }
        }

        public InventoryActions Inventory = new InventoryActions();
        public TagLocationingActions TagLocationing = new TagLocationingActions();
        public PreFilters PreFilters = new PreFilters();

        /**
         * Returns an empty array when no tags wait, where the Zebra SDK returns null.
         */
        public TagData[] getReadTags(int max) {
            synchronized (queue) {
                int n = Math.min(max, queue.size());
                TagData[] tags = new TagData[n];
                for (int i = 0; i < n; i++) tags[i] = queue.poll();
                return tags;
            }
        }
    }

    public class ReaderConfig {
        public Antennas Antennas = new Antennas();
        TriggerInfo.Start start = new TriggerInfo.Start();
        TriggerInfo.Stop stop = new TriggerInfo.Stop();
        boolean uniqueTagReport = true;
        ENUM_TRIGGER_MODE triggerMode = ENUM_TRIGGER_MODE.RFID_MODE;
        BEEPER_VOLUME beeperVolume = BEEPER_VOLUME.HIGH_BEEP;
        BATCH_MODE batchMode = BATCH_MODE.AUTO;

        /**
         * Stored only: reads here are never deduplicated, while a Zebra reader with unique tag
         * reporting reports each tag once per inventory.
         */
        public void setUniqueTagReport(boolean unique) {
            uniqueTagReport = unique;
        }

        public void setTriggerMode(ENUM_TRIGGER_MODE mode, boolean persist) {
            triggerMode = mode;
        }

        public void setBeeperVolume(BEEPER_VOLUME volume) {
            beeperVolume = volume;
        }

        public void setBatchMode(BATCH_MODE mode) {
            batchMode = mode;
        }

        public void setStartTrigger(TriggerInfo.Start trigger) {
            start = trigger;
        }

        public void setStopTrigger(TriggerInfo.Stop trigger) {
            stop = trigger;
        }

        public void getDeviceStatus(boolean battery, boolean power, boolean temperature) throws OperationFailureException {
            requireConnected();
            if (battery && batteryLevel != null && Events.batteryEvent) {
                RfidStatusEvents event = new RfidStatusEvents(RFIDReader.this, STATUS_EVENT_TYPE.BATTERY_EVENT);
                event.StatusEventData.BatteryData.setBatteryData("", batteryLevel, false);
                Events.status(event);
            }
        }
    }

    public class ReaderEvents {
        private final List<RfidEventsListener> listeners = new CopyOnWriteArrayList<>();
        boolean batteryEvent, handheldEvent, attachTagData, disconnectEvent, tagReadEvent, inventoryStopEvent, inventoryStartEvent;

        public void addEventsListener(RfidEventsListener listener) {
            listeners.add(listener);
        }

        public void removeEventsListener(RfidEventsListener listener) {
            listeners.remove(listener);
        }

        public void setBatteryEvent(boolean on) { batteryEvent = on; }
        public void setHandheldEvent(boolean on) { handheldEvent = on; }
        public void setAttachTagDataWithReadEvent(boolean on) { attachTagData = on; }
        public void setReaderDisconnectEvent(boolean on) { disconnectEvent = on; }
        public void setTagReadEvent(boolean on) { tagReadEvent = on; }
        public void setInventoryStopEvent(boolean on) { inventoryStopEvent = on; }
        public void setInventoryStartEvent(boolean on) { inventoryStartEvent = on; }

        void status(RfidStatusEvents event) {
            for (RfidEventsListener listener : listeners) listener.eventStatusNotify(event);
        }

        void read() {
            if (!tagReadEvent) return;
            // The read event never carries tag data here, even with setAttachTagDataWithReadEvent
            // on, where the Zebra SDK attaches the read tag to the event.
            for (RfidEventsListener listener : listeners) listener.eventReadNotify(new RfidReadEvents(RFIDReader.this));
        }
    }

    public class ReaderCapabilitiesInfo {
        public String getSerialNumber() {
            return device.getSerialNumber();
        }

        /** The sled's model is the leading part of its Bluetooth name, e.g. RFD40 for "RFD40+_2214..." */
        public String getModelName() {
            return device.getName().split("[^A-Za-z0-9]")[0];
        }

        public String getFirwareVersion() {
            return firmwareVersion;
        }
    }

    public ReaderActions Actions = new ReaderActions();
    public ReaderConfig Config = new ReaderConfig();
    public ReaderEvents Events = new ReaderEvents();
    public ReaderCapabilitiesInfo ReaderCapabilities = new ReaderCapabilitiesInfo();

    private final ReaderDevice device;
    private final ArrayDeque<TagData> queue = new ArrayDeque<>();
    private volatile boolean connected;
    private volatile boolean running;
    private volatile List<TagData> tagsInField = new ArrayList<>();
    private volatile Integer batteryLevel = 100;
    private volatile String firmwareVersion;

    RFIDReader(ReaderDevice device) {
        this.device = device;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() throws InvalidUsageException, OperationFailureException {
        // Always succeeds here, with no link made; on a Zebra reader that cannot be reached,
        // connect throws.
        connected = true;
    }

    public void disconnect() throws InvalidUsageException, OperationFailureException {
        connected = false;
        running = false;
    }

    private void requireConnected() throws OperationFailureException {
        if (!connected) throw new OperationFailureException("Reader " + device.getName() + " is not connected");
    }

    private void read(List<TagData> tags) {
        synchronized (queue) {
            queue.addAll(tags);
        }
        if (!tags.isEmpty()) Events.read();
    }

    // The sled's side: what is in its field, its battery and firmware, its trigger and its link.

    public void setTagsInField(List<TagData> tags) {
        tagsInField = new ArrayList<>(tags);
    }

    /** The battery level the sled reports (percent), or null for a sled that does not answer. */
    public void setBatteryLevel(Integer level) {
        batteryLevel = level;
    }

    public void setFirmwareVersion(String version) {
        firmwareVersion = version;
    }

    public void pressTrigger() {
        trigger(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
        if (running && Config.start.type == START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD) read(tagsInField);
    }

    public void releaseTrigger() {
        trigger(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
        if (Config.stop.type == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT) running = false;
    }

    private void trigger(HANDHELD_TRIGGER_EVENT_TYPE type) {
        if (!connected || !Events.handheldEvent) return;
        RfidStatusEvents event = new RfidStatusEvents(this, STATUS_EVENT_TYPE.HANDHELD_TRIGGER_EVENT);
        event.StatusEventData.HandheldTriggerEventData.SetHandheldTriggerEventData(type);
        Events.status(event);
    }

    /** The link to the sled is lost (out of range, switched off). */
    public void connectionLost() {
        if (!connected) return;
        connected = false;
        running = false;
        if (Events.disconnectEvent) Events.status(new RfidStatusEvents(this, STATUS_EVENT_TYPE.DISCONNECTION_EVENT));
    }
}
