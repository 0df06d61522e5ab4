/*
 * Builds the column map for tag reports and tag-access replies. It splits a comma-separated header
 * once, stores the token position of each known label (or -1), notes an untraceable marker and
 * scans for access-status labels. The status scan yields two parallel arrays: accessOperation
 * holds short operation names and accessIndex holds the token positions they came from, so a reply
 * parser can pair each operation with its column. Both arrays are always built, and are empty when
 * no status label matches.
 */
package com.zebra.ASCII_SDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class METADATA_TagData extends MetaData {
    public int EPCId_index;
    public int Firstseentime_index;
    public int Lastseentime_index;
    public int PC_index;
    public int RSSI_index;
    public int Phase_index;
    public int ChannelIndex_index;
    public int TagSeenCount_index;
    public int response_index;
    public int result_index;
    public int BrandIdStatus_index; // index of the brand id status field
    /**
     * Operation names in the order their status labels appear; entry k matches accessIndex[k].
     */
    public String[] accessOperation;
    /**
     * Holds "untraceable" when that word occurs anywhere in the header, otherwise null.
     */
    public String g2v2Accessoperation; // save untraceable flag
    /**
     * Header token positions of the status labels, parallel to accessOperation.
     */
    public Integer[] accessIndex;

    public METADATA_TagData()
    {
        EPCId_index = -1;
        Firstseentime_index = -1;
        Lastseentime_index = -1;
        PC_index = -1;
        RSSI_index = -1;
        Phase_index = -1;
        ChannelIndex_index = -1;
        TagSeenCount_index = -1;
        response_index = -1;
        result_index = -1;
        BrandIdStatus_index =-1;
    }

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.TAGDATA;
    }
    public static METADATA_TagData FromString(String metadata){

        METADATA_TagData tagDataMetaData = new METADATA_TagData();

        String[] tagDataTokens = metadata.split(",");
        List<String> tagDataTokenList = Arrays.asList(tagDataTokens);

        // Each check below gates on a substring but stores indexOf of the exact token, so a label
        // preceded by a space is not matched and its index becomes -1.
        if (metadata.contains("EPCId:"))
        {
            int index_EPCId = tagDataTokenList.indexOf("EPCId:");
            tagDataMetaData.EPCId_index = index_EPCId;
        }
        if (metadata.contains("Firstseentime:"))
        {
            int index_Firstseentime = tagDataTokenList.indexOf("Firstseentime:");
            tagDataMetaData.Firstseentime_index = index_Firstseentime ;
        }
        if (metadata.contains("Lastseentime:"))
        {
            int index_Lastseentime = tagDataTokenList.indexOf("Lastseentime:");
            tagDataMetaData.Lastseentime_index = index_Lastseentime;
        }
        if (metadata.contains("PC:"))
        {
            int index_PC = tagDataTokenList.indexOf("PC:");
            tagDataMetaData.PC_index = index_PC;
        }
        if (metadata.contains("RSSI:"))
        {
            int index_RSSI = tagDataTokenList.indexOf("RSSI:");
            tagDataMetaData.RSSI_index = index_RSSI;
        }
        if (metadata.contains("Phase:"))
        {
            int index_Phase = tagDataTokenList.indexOf("Phase:");
            tagDataMetaData.Phase_index = index_Phase;
        }
        if (metadata.contains("ChannelIndex:"))
        {
            int index_ChannelIndex = tagDataTokenList.indexOf("ChannelIndex:");
            tagDataMetaData.ChannelIndex_index = index_ChannelIndex;
        }
        if (metadata.contains("TagSeenCount:"))
        {
            int index_TagSeenCount= tagDataTokenList.indexOf("TagSeenCount:");
            tagDataMetaData.TagSeenCount_index = index_TagSeenCount;
        }
        if (metadata.contains("response:")){
            int index_response = tagDataTokenList.indexOf("response:");
            tagDataMetaData.response_index = index_response;
        }
        if (metadata.contains("result:")){
            int index_result = tagDataTokenList.indexOf("result:");
            tagDataMetaData.result_index = index_result;
        }
        if (metadata.contains("BrandIdStatus:")){
            int index_BrandIdStatus = tagDataTokenList.indexOf("BrandIdStatus:");
            tagDataMetaData.BrandIdStatus_index = index_BrandIdStatus;
        }
        // This is a substring test on the whole header, so "untraceable" inside any token sets the
        // flag.
        if (metadata.contains("untraceable")){
            tagDataMetaData.g2v2Accessoperation = "untraceable";
        }
        // Collect the index and operation name of each access status token in the response.
        List<String> listarray = new ArrayList<>();
        List<Integer> indexedList = new ArrayList<>();
        for (int i = 0; i < tagDataTokens.length; i++)
        {
            // Tokens containing "Status:" that have no case in the switch, such as
            // "BrandIdStatus:", are skipped without adding to either list.
            if(tagDataTokens[i].contains("Status:")){
                switch (tagDataTokens[i]) {
                    case "readStatus:":
                        indexedList.add(i);
                        // Dropping the last 7 characters removes "Status:"; read also carries the
                        // next token, so "readStatus:" followed by "EPC" becomes "read:EPC".
                        listarray.add(tagDataTokens[i].substring(0,tagDataTokens[i].length()-7) +":"+tagDataTokens[i+1]); // to add both op and the following token
                        break;
                    case "blockEraseStatus:":
                    case "blockPermaLockStatus:":
                    case "killStatus:":
                    case "lockStatus:":
                    case "writeStatus:":
                        indexedList.add(i);
                        // For example "lockStatus:" becomes "lock"; these operations record only
                        // the name.
                        listarray.add(tagDataTokens[i].substring(0,tagDataTokens[i].length()-7)); // to remove colon and status
                        break;
                }

            }
        }

        // toArray with a sized array gives a String[] and an Integer[] of equal length, since both
        // lists grow together.
        tagDataMetaData.accessOperation = listarray.toArray(new String[listarray.size()]);
        tagDataMetaData.accessIndex = indexedList.toArray(new Integer[indexedList.size()]);

        return tagDataMetaData;
    }
}
