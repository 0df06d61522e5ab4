/*
 * Read-only snapshot of reader status values held as strings, plus an antenna count and a map of
 * per-antenna status strings. The fields are package-private and have getters only, so they can be
 * filled only by code in this package.
 */
package com.zebra.rfid.api3;

import java.util.HashMap;

public class DeviceStatus {

    String systemTime;

    String uptime;

    String powerNegotiation;

    String powerSource;

    String temperature;

    String radioConnection;

    String radioActivity;

    /**
     * Defaults to 0 and is stored apart from antennaStatus, so it need not match the map's size.
     */
    int numOfAntennas = 0;

    /**
     * Starts empty, and getAntennaStatus returns this map itself, so changes made by the caller
     * alter the stored status.
     */
    HashMap<Integer,String> antennaStatus = new HashMap<Integer,String>();

    public int getNumOfAntennas() {
        return numOfAntennas;
    }

    public String getPowerNegotiation() {
        return powerNegotiation;
    }

    public String getPowerSource() {
        return powerSource;
    }

    public String getRadioActivity() {
        return radioActivity;
    }

    public String getRadioConnection() {
        return radioConnection;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getUptime() {
        return uptime;
    }

    public HashMap<Integer, String> getAntennaStatus() {
        return antennaStatus;
    }

    /**
     * This class is used to hold the per antenna statuses
     */
    public static class AntennaStatus {

        /**
         * Antenna identifier kept as text and paired with its status string; neither field has a
         * setter, so both come from the constructor.
         */
        String antennaID;

        /**
         * This is the status for the antenna
         */

        String status;

        /**
         * Construct the antenna statuses raw
         *
         * @param antennaID
         * @param status
         */
        public AntennaStatus(String antennaID, String status) {
            this.antennaID = antennaID;
            this.status = status;
        }

        public String getAntennaID() {
            return antennaID;
        }

        public String getStatus() {
            return status;
        }
    }
}
