/*
 * Finds the comma-separated positions of the Name: and Value: labels in a battery-stats header. A
 * label that is not present as an exact token leaves -1.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

/**
 * Class Name  : METADATA_BatteryStats
 * <p>
 * Description : This is to parse battery stats
 * ex: .getgiftedbattattributes.
 */
class METADATA_BatteryStats extends MetaData {

    public int Name_index = -1;
    public int Value_index = -1;

    public METADATA_BatteryStats() {
    }

    @Override
    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.BATTERYSTATS;
    }

    public static METADATA_BatteryStats FromString(String str) {

        METADATA_BatteryStats metaData = new METADATA_BatteryStats();
        // For "Name:,Value:" this gives 0 and 1; duplicates resolve to the first occurrence.
        List<String> indexList = Arrays.asList(str.split(","));

        if (str.contains("Name:")) {
            metaData.Name_index = indexList.indexOf("Name:");
        }
        if (str.contains("Value:")) {
            metaData.Value_index = indexList.indexOf("Value:");
        }

        return metaData;
    }
}
