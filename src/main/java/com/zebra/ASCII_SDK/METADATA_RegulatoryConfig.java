/*
 * Records the token positions of the region code, hopping and supported-channel labels in a
 * comma-separated header line, so a response parser can read each value from the same position in
 * a reply. Each index is -1 until its label is found.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

class METADATA_RegulatoryConfig extends MetaData {
    public int RegionCode_index;
    public int HoppingConfigurable_index;
    public int SupportedChannels_index;

    public METADATA_RegulatoryConfig()
    {
        RegionCode_index = -1;
        HoppingConfigurable_index = -1;
        SupportedChannels_index = -1;
    }

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.REGULATORYCONFIG;
    }
    public static METADATA_RegulatoryConfig FromString(String metadata){

        METADATA_RegulatoryConfig regionInfoMetaData = new METADATA_RegulatoryConfig();

        String[] tokens = metadata.split(",");
        List<String> tokenList = Arrays.asList(tokens);

        // The substring check only gates the lookup; indexOf needs a whole token equal to the
        // label and gives the first such position, or -1, so "a,RegionCode:,b" yields 1.
        if (metadata.contains("RegionCode:")) {
            int index_Region = tokenList.indexOf("RegionCode:");
            regionInfoMetaData.RegionCode_index = index_Region;
        }
        if (metadata.contains("HoppingConfigurable:")) {
            int index_HoppingConfigurable = tokenList.indexOf("HoppingConfigurable:");
            regionInfoMetaData.HoppingConfigurable_index = index_HoppingConfigurable;
        }
        if (metadata.contains("SupportedChannels:")) {
            int index_SupportedChannels = tokenList.indexOf("SupportedChannels:");
            regionInfoMetaData.SupportedChannels_index = index_SupportedChannels;
        }

        return regionInfoMetaData;
    }
}
