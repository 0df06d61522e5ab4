/*
 * Records where "Proximitypercent:" and "TagNumber:" sit among the comma-separated header tokens
 * of a tag-locate reply, each -1 if absent, so the proximity response parser can read those
 * columns by position.
 */
package com.zebra.ASCII_SDK;

import java.util.Arrays;
import java.util.List;

class METADATA_TagProximityPercent extends MetaData {
    public int Proximitypercent_index;
    public int TagNumber_index;

    public METADATA_TagProximityPercent()
    {
        Proximitypercent_index = -1;
        TagNumber_index = -1;
    }

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.TAGPROXIMITYPERCENT;
    }
    public static METADATA_TagProximityPercent FromString(String metadata){

        METADATA_TagProximityPercent tagLocationMetaData = new METADATA_TagProximityPercent();

        String[] tagLocationTokens = metadata.split(",");
        List<String> tagLocationTokenList = Arrays.asList(tagLocationTokens);

        if (metadata.contains("Proximitypercent:"))
        {
            int index_Proximitypercent = tagLocationTokenList.indexOf("Proximitypercent:");
            tagLocationMetaData.Proximitypercent_index = index_Proximitypercent;
        }
        // For a header "TagNumber:,Proximitypercent:", TagNumber_index becomes 0 and
        // Proximitypercent_index becomes 1; the labels may come in either order.
        if (metadata.contains("TagNumber:")){
            int index_TagNumber = tagLocationTokenList.indexOf("TagNumber:");
            tagLocationMetaData.TagNumber_index = index_TagNumber ;
        }

        return tagLocationMetaData;
    }
}
