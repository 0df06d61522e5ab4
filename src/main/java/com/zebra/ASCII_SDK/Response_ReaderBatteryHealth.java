/*
 * Parses a battery-health reply by splitting it on commas and converting the field at
 * BatteryHealth_index with ASCIIUtil's int parsing. A -1 or out-of-range index leaves
 * BatteryHealth at 0.
 */
package com.zebra.ASCII_SDK;

public class Response_ReaderBatteryHealth extends ResponseMsg{
    public int BatteryHealth;

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.READERBATTERYHEALTH;
    }

    public static Response_ReaderBatteryHealth FromString(String Source, MetaData Meta) {
        METADATA_ReaderBatteryHealth Meta_info=(METADATA_ReaderBatteryHealth)Meta;
        Response_ReaderBatteryHealth S=new Response_ReaderBatteryHealth();
        // With the -1 limit, "5,," yields three entries, so an index of 2 passes the length check
        // and reads an empty field.
        String[] s = Source.split(",",-1);
        int i=Meta_info.BatteryHealth_index;
        if (-1!=i && i<s.length) {
            String Value=s[i];
            if (null!=Value) S.BatteryHealth=(int) ASCIIUtil.ParseValueTypeFromString(Value,"int","");
        }
        return S;
    }
}
