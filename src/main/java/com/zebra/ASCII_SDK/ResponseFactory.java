/*
 * Second step of reply parsing: given a data message and the MetaData built from its header, picks
 * the response class by the metadata's response type and lets its FromString read values at the
 * header's token positions. Response_BatteryStats and Response_ChargeTerminal cast the metadata to
 * their own METADATA class, so the MetaData passed in must be the kind whose getResponseType
 * returns that case. The METADATA classes return fixed constants, which keeps this pairing. Types
 * without a case yield null.
 */
package com.zebra.ASCII_SDK;

abstract class ResponseFactory {

    /**
     * For example, METADATA_VersionInfo reports VERSIONINFO, so msg goes to Response_VersionInfo
     * with that same metadata object.
     */
    public static ResponseMsg getResponseInstance(String msg, MetaData metaData) {
        // metaData must be non-null, because getResponseType is called on it before any case is
        // chosen.
        switch (metaData.getResponseType()) {
            case TAGDATA:
                // process the metadata and create an appropriate response instance.
                return Response_TagData.FromString(msg, metaData);
            case SUPPORTEDREGIONS:
                return Response_SupportedRegions.FromString(msg, metaData);
            case REGULATORYCONFIG:
                return Response_RegulatoryConfig.FromString(msg, metaData);
            case SUPPORTEDLINKPROFILES:
                return Response_SupportedLinkProfiles.FromString(msg, metaData);
            case VERSIONINFO:
                return Response_VersionInfo.FromString(msg, metaData);
            case TAGPROXIMITYPERCENT:
                return Response_TagProximityPercent.FromString(msg, metaData);
            case CAPABILITIES:
                return Response_Capabilities.FromString(msg, metaData);
            case ATTRIBUTEINFO:
                return Response_AttributeInfo.FromString(msg, metaData);
            case LISTCONNECTIONSRESPONSE:
                return Response_ListConnectionsResponse.FromString(msg, metaData);

            case BATTERYSTATS:
                return Response_BatteryStats.FromString(msg, metaData);
            case WPACONFIG_SCAN:
                return Response_WPAScan.FromString(msg, metaData);
            case WPACONFIG_STATUS:
                return Response_WPAStatus.FromString(msg, metaData);
            case WPACONFIG_BSSLIST:
                return Response_WPAListBSS.FromString(msg, metaData);
            case WPA_CERTIFICATES:
                return Response_WPACertificates.FromString(msg, metaData);

            case NETWORKSTATUS:
                return Response_NetworkStatus.FromString(msg, metaData);
            case WIFICONFIG:
                return Response_WifiConfig.FromString(msg, metaData);
            case CHARGETERMINAL:
                return Response_ChargeTerminal.FromString(msg, metaData);
            case READERFRIENDLYNAME:
                return Response_ReaderFriendlyName.FromString(msg, metaData);
            case CRADLESTATUS:
                return Response_CradleStatus.FromString(msg, metaData);
            case READERPOWERSTATE:
                return Response_ReaderPowerState.FromString(msg, metaData);
            case READERBATTERYHEALTH:
                return Response_ReaderBatteryHealth.FromString(msg, metaData);
            default:
                return null;
        }
    }
}
