/*
 * Locates the "RegionCode:" and "Name:" labels among the comma-separated tokens of a
 * supported-regions header, keeping -1 for a missing one, so the reply parser can read each
 * region's code and name from the same positions.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

class METADATA_SupportedRegions extends MetaData {
    public int RegionCode_index;
    public int Name_index;

    public METADATA_SupportedRegions()
    {
        RegionCode_index = -1;
        Name_index = -1;
    }

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.SUPPORTEDREGIONS;
    }
    public static METADATA_SupportedRegions FromString(String metadata){

        METADATA_SupportedRegions supportedRegionsInfoMetaData = new METADATA_SupportedRegions();

        String[] tokens = metadata.split(",");
        List<String> tokenList = Arrays.asList(tokens);

        if (metadata.contains("RegionCode:")) {
            int index_RegionCode = tokenList.indexOf("RegionCode:");
            supportedRegionsInfoMetaData.RegionCode_index = index_RegionCode;
        }
        // Only a token exactly equal to "Name:" counts; a longer label that merely contains it
        // leaves Name_index at -1.
        if (metadata.contains("Name:")) {
            int index_Name = tokenList.indexOf("Name:");
            supportedRegionsInfoMetaData.Name_index = index_Name;
        }

        return supportedRegionsInfoMetaData;
    }
}
