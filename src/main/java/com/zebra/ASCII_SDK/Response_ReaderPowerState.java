/*
 * Turns a power-state reply into a response object. The line is split on commas, and the field at
 * Power_State_index is converted through ASCIIUtil's int parsing and then cast. A -1 or missing
 * index leaves Power_State at 0.
 */
package com.zebra.ASCII_SDK;

public class Response_ReaderPowerState  extends ResponseMsg{
    public int Power_State;

    public RESPONSE_TYPE getResponseType() {
        return RESPONSE_TYPE.READERPOWERSTATE;
    }

    public static Response_ReaderPowerState FromString(String Source, MetaData Meta) {
        METADATA_ReaderPowerState Meta_info=(METADATA_ReaderPowerState)Meta;
        Response_ReaderPowerState S=new Response_ReaderPowerState();
        String[] s = Source.split(",",-1);
        int i=Meta_info.Power_State_index;
        if (-1!=i && i<s.length) {
            String Value=s[i];
            if (null!=Value) S.Power_State=(int) ASCIIUtil.ParseValueTypeFromString(Value,"int","");
        }
        return S;
    }
}
