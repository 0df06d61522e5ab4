/*
 * Reads the name and value of one battery attribute from a comma-separated reply, taking each from
 * the token at the position the header metadata recorded; a field stays null when its index is -1
 * or past the end of the reply.
 */
package com.zebra.ASCII_SDK;

public class Response_BatteryStats extends ResponseMsg{
    public String Value;
    public String Name;
    @Override
    public RESPONSE_TYPE getResponseType() {
            return RESPONSE_TYPE.BATTERYSTATS;
    }
    public static Response_BatteryStats FromString(String msg, MetaData metaData) {

        METADATA_BatteryStats giftedBatteryAttributeMetaData = (METADATA_BatteryStats) metaData;
        Response_BatteryStats giftedBatteryAttributeResponse = new Response_BatteryStats();

      
        // Splitting with -1 keeps trailing empty fields, so an empty last value still occupies its
        // position and yields an empty string rather than null.
        String []tokens = msg.split(",",-1);
        
        if (tokens.length > 0)
        {
            int index =giftedBatteryAttributeMetaData.Name_index;
            if (-1 != index && index < tokens.length) {
                String value = tokens[index];
                if (value != null)
                {
                    giftedBatteryAttributeResponse.Name = value;
                }
            }

            index = giftedBatteryAttributeMetaData.Value_index;
            if (-1 != index && index < tokens.length) {
                String value = tokens[index];
                if (value != null)
                {
                    giftedBatteryAttributeResponse.Value = value;
                }
            }
        }

        return giftedBatteryAttributeResponse;
    }
}
