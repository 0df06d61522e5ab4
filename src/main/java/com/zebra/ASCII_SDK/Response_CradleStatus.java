/*
 * Builds a cradle-status response from one comma-separated reply line. It takes the field at the
 * position the metadata gives. cradleStatus stays null when that position is -1 or past the end.
 */
package com.zebra.ASCII_SDK;

public class Response_CradleStatus extends ResponseMsg {
    public String cradleStatus;

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.CRADLESTATUS;
    }

    public static Response_CradleStatus FromString(String Source,MetaData Meta) {
        METADATA_CradleStatus Meta_info=(METADATA_CradleStatus)Meta;
        Response_CradleStatus S=new Response_CradleStatus();
        // The -1 limit keeps trailing empty fields, so "a,," splits into three entries and
        // position 2 is still in range.
        String[] s = Source.split(",",-1);

        int i=Meta_info.cardleStatus;
        if (-1!=i && i<s.length) {
            String Value=s[i];
            if (null!=Value) S.cradleStatus=Value;
        }
        return S;
    }
}
