/*
 * Records the position of the "Battery Health:" label among the comma-separated tokens of a
 * battery-health response header.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

/**
 * Class Name  : METADATA_ReaderBatteryHealth
 * <p>
 * Description : This is to parse reader battery health information
 */
class METADATA_ReaderBatteryHealth extends MetaData {

    public int BatteryHealth_index = -1;

    public METADATA_ReaderBatteryHealth() {
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.READERBATTERYHEALTH;
    }

    public static METADATA_ReaderBatteryHealth FromString(String str) {

        METADATA_ReaderBatteryHealth metaData = new METADATA_ReaderBatteryHealth();
        // Splitting on commas alone keeps spaces, so "x,Battery Health:" gives 1 but "x, Battery
        // Health:" gives -1.
        List<String> indexList = Arrays.asList(str.split(","));

        if (str.contains("Battery Health:")) {
            metaData.BatteryHealth_index = indexList.indexOf("Battery Health:");
        }

        return metaData;
    }
}
