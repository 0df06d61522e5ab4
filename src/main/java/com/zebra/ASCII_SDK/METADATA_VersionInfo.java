/*
 * Finds the token positions of the "Device:" and "Version:" labels in a comma-separated version
 * header, leaving -1 where a label is missing; the version response parser reads the device and
 * version columns at those positions.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

class METADATA_VersionInfo extends MetaData {
    public int Device_index;
    public int Version_index;

    METADATA_VersionInfo()
    {
        Device_index = -1;
        Version_index = -1;
    }

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.VERSIONINFO;
    }
    public static METADATA_VersionInfo FromString(String metadata){

        METADATA_VersionInfo versionInfoMetaData = new METADATA_VersionInfo();

        String[] tokens = metadata.split(",");
        List<String> tokenList = Arrays.asList(tokens);

        // Both lookups use the same split, so a header "Device:,Version:" gives 0 and 1.
        if (metadata.contains("Device:")) {
            int index_Device = tokenList.indexOf("Device:");
            versionInfoMetaData.Device_index = index_Device;
        }
        if (metadata.contains("Version:")) {
            int index_Version = tokenList.indexOf("Version:");
            versionInfoMetaData.Version_index = index_Version;
        }

        return versionInfoMetaData;
    }
}
