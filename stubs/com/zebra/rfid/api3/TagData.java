// Stand-in for the Zebra RFID API3 SDK's TagData (closed vendor SDK, not served): one tag read, its EPC
// (hex), peak RSSI and, from a locationing run, its relative distance (0 far .. 100 at the antenna).
package com.zebra.rfid.api3;

public class TagData {
    public static class TagLocationInfo {
        short relativeDistance;

        public short getRelativeDistance() {
            return relativeDistance;
        }
    }

    private String tagID;
    private short peakRSSI;
    private boolean containsLocationInfo;
    public TagLocationInfo LocationInfo = new TagLocationInfo();

    public TagData() {
    }

    public TagData(String tagID, short peakRSSI) {
        this.tagID = tagID;
        this.peakRSSI = peakRSSI;
    }

    /** This read as seen by a locationing run: proximity grows linearly with RSSI from -90 dBm to -30 dBm. */
    TagData located() {
        TagData located = new TagData(tagID, peakRSSI);
        located.containsLocationInfo = true;
        located.LocationInfo.relativeDistance = (short) Math.max(0, Math.min(100, (peakRSSI + 90) * 100 / 60));
        return located;
    }

    public String getTagID() {
        return tagID;
    }

    public short getPeakRSSI() {
        return peakRSSI;
    }

    public boolean isContainsLocationInfo() {
        return containsLocationInfo;
    }
}
