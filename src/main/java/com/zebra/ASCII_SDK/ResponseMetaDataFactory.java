/*
 * First step of reply parsing: maps the command that was sent to the METADATA class that indexes
 * its reply header, and returns that class's parse of responseMessage. The resulting MetaData's
 * response type then steers ResponseFactory to the matching response parser. The command is
 * trimmed but otherwise matched exactly and case-sensitively; an unknown command gives null.
 */
package com.zebra.ASCII_SDK;

abstract class ResponseMetaDataFactory {
    public static MetaData getMetaDataInstance(String command, String responseMessage)
    {
        // Trimming lets " getversion " match, but "GetVersion" still falls to the default and
        // returns null.
        switch(command.trim())
        {
            // Every tag-reading and tag-access command listed here shares one header layout, so
            // all of them build METADATA_TagData, whose status scan finds which access operations
            // appear.
            case "inventory":
            case "gettags":
            case "simulateinventory":
            case "crypto":
            case "read":
            case "write":
            case "lock":
            case "untraceable":
            case "kill":
            case "execaccesssequence":
            case "readbuffer":
            case "blockerase":
            case "blockpermalock":
            case "brandcheck":
            case "authenticate":
                return METADATA_TagData.FromString(responseMessage);
            case "getpowerstate":
                return METADATA_ReaderPowerState.FromString(responseMessage);
            case "getallsupportedregions":
                return METADATA_SupportedRegions.FromString(responseMessage);
            case "getregion":
                return METADATA_RegulatoryConfig.FromString(responseMessage);
            case "getsupportedlinkprofiles":
                return METADATA_SupportedLinkProfiles.FromString(responseMessage);
            case "getversion":
                return METADATA_VersionInfo.FromString(responseMessage);
            case "locatetag":
                return METADATA_TagProximityPercent.FromString(responseMessage);
            case "getcapabilities":
                return METADATA_Capabilities.FromString(responseMessage);
            case "getattrinfo":
                return METADATA_AttributeInfo.FromString(responseMessage);
            case "admlistconnections":
                return METADATA_ListConnectionsResponse.FromString(responseMessage);


            case "getgiftedbattattributes":
                return METADATA_BatteryStats.FromString(responseMessage);
            // The short names scan, status, list and upload map to the WPA scan, status, BSS-list
            // and certificate metadata, so any command equal to one of them after trimming is
            // parsed that way.
            case "scan":
                return METADATA_WPAScan.FromString(responseMessage);
            case "status":
                return METADATA_WPASTATUS.FromString(responseMessage);
            case "list":
                return METADATA_WPAListBSS.FromString(responseMessage);
            case  "upload":
                return METADATA_WPACertificates.FromString(responseMessage);

            case "network":
                return METADATA_NetworkStatus.FromString(responseMessage);
            case "wificonfig":
                return METADATA_WifiConfig.FromString(responseMessage);
            case "chargeterminal":
                return METADATA_ChargeTerminal.FromString(responseMessage);
            case "cmfriendlyname":
                return METADATA_ReaderFriendlyName.FromString(responseMessage);
            case "getcradlestatus":
                return METADATA_CradleStatus.FromString(responseMessage);
            case "getbatteryhealth":
                return METADATA_ReaderBatteryHealth.FromString(responseMessage);

            // A null return means no metadata, and therefore no typed response, for this command.
            default:
                return null;
        }
    }
}
