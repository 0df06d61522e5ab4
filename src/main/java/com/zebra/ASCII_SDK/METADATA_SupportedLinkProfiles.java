/*
 * Maps each link-profile label in a comma-separated header line to its token position, so the
 * SUPPORTEDLINKPROFILES response parser can read the values at those positions. All eleven indices
 * start at -1. Each one is set only from an exact token match, and the labels may appear in any
 * order.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

class METADATA_SupportedLinkProfiles extends MetaData {
    /**
     * Each field holds a token position in the header, not a value; -1 means the label was not
     * found.
     */
    public int RFModeIndex_index,DivideRatio_index,BDR_index,M_index,FLM_index,PIE_index,MinTari_index,MaxTari_index,StepTari_index,
            SpectralMaskIndicator_index,EPCHAGTCConformance_index;

    public METADATA_SupportedLinkProfiles()
    {
        RFModeIndex_index = -1;
        DivideRatio_index = -1;
        BDR_index = -1;
        M_index = -1;
        FLM_index = -1;
        PIE_index = -1;
        MinTari_index = -1;
        MaxTari_index = -1;
        StepTari_index = -1;
        SpectralMaskIndicator_index = -1;
        EPCHAGTCConformance_index = -1;
    }

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.SUPPORTEDLINKPROFILES;
    }
    public static METADATA_SupportedLinkProfiles FromString(String metadata){

        METADATA_SupportedLinkProfiles linkProfilesInfoMetaData = new METADATA_SupportedLinkProfiles();

        // A plain split drops trailing empty tokens, which does not shift the positions of earlier
        // labels.
        String[] tokens = metadata.split(",");
        List<String> tokenList = Arrays.asList(tokens);

        // For a header "RFModeIndex:,BDR:,M:" the checks set RFModeIndex_index 0, BDR_index 1 and
        // M_index 2, and leave the rest -1.
        if (metadata.contains("RFModeIndex:")) {
            int index_RFModeIndex = tokenList.indexOf("RFModeIndex:");
            linkProfilesInfoMetaData.RFModeIndex_index = index_RFModeIndex;
        }
        if (metadata.contains("DivideRatio:")) {
            int index_DivideRatio = tokenList.indexOf("DivideRatio:");
            linkProfilesInfoMetaData.DivideRatio_index = index_DivideRatio;
        }
        if (metadata.contains("BDR:")) {
            int index_BDR = tokenList.indexOf("BDR:");
            linkProfilesInfoMetaData.BDR_index = index_BDR;
        }
        // The "M:" substring also occurs inside "FLM:", so this test can pass when only FLM: is
        // present; indexOf then finds no exact "M:" token and M_index is set to -1 again.
        if (metadata.contains("M:")) {
            int index_M = tokenList.indexOf("M:");
            linkProfilesInfoMetaData.M_index = index_M;
        }
        if (metadata.contains("FLM:")) {
            int index_FLM = tokenList.indexOf("FLM:");
            linkProfilesInfoMetaData.FLM_index = index_FLM;
        }
        if (metadata.contains("PIE:")) {
            int index_PIE = tokenList.indexOf("PIE:");
            linkProfilesInfoMetaData.PIE_index = index_PIE;
        }
        if (metadata.contains("MinTari:")) {
            int index_MinTari = tokenList.indexOf("MinTari:");
            linkProfilesInfoMetaData.MinTari_index = index_MinTari;
        }
        if (metadata.contains("MaxTari:")) {
            int index_MaxTari = tokenList.indexOf("MaxTari:");
            linkProfilesInfoMetaData.MaxTari_index = index_MaxTari;
        }
        if (metadata.contains("StepTari:")) {
            int index_StepTari = tokenList.indexOf("StepTari:");
            linkProfilesInfoMetaData.StepTari_index = index_StepTari;
        }
        if (metadata.contains("SpectralMaskIndicator:")) {
            int index_SpectralMaskIndicator = tokenList.indexOf("SpectralMaskIndicator:");
            linkProfilesInfoMetaData.SpectralMaskIndicator_index = index_SpectralMaskIndicator;
        }
        if (metadata.contains("EPCHAGTCConformance:")) {
            int index_EPCHAGTCConformance = tokenList.indexOf("EPCHAGTCConformance:");
            linkProfilesInfoMetaData.EPCHAGTCConformance_index = index_EPCHAGTCConformance;
        }

        return linkProfilesInfoMetaData;
    }
}
