/*
 * Describes one communication standard: region, country, standard name, whether hopping is
 * configurable, and lists of channel indexes and frequencies, with further limits kept in
 * protected fields.
 */
package com.zebra.rfid.api3;

public class CommunicationStandardInfo {

    public String m_sRregionName = "";

    /**
     * Unlike the other strings, the country has no default and stays null until assigned.
     */
    public String m_sCountry;

    public String m_sStandardName = "";

    public boolean m_bIsHoppingConfigurable = false;

    /**
     * The arrays start empty rather than null. The getters return the fields themselves, so
     * callers see, and can alter, the stored arrays.
     */
    public int[] m_ChannelIndexList = new int[0];

    public int[] m_ChannelFrequencyValueList = new int[0];

    protected int m_CommSTDCode;
    public String getRegionName()
    {
        return m_sRregionName;
    }
    public String getStandardName()
    {
        return m_sStandardName;
    }
    public boolean getIsHoppingConfigurable()
    {
        return m_bIsHoppingConfigurable;
    }
    public int[] getChannelIndexList()
    {
        return m_ChannelIndexList;
    }
    public int[] getChannelFrequencyValueList()
    {
        return m_ChannelFrequencyValueList;
    }

    public String m_sCodeName = "";
    protected int m_RegulatoryCode;
    protected short m_MaxPower;
    protected short m_msMaxOnTime;
    protected short m_msMaxOffTime;
    protected short m_NoHopChannelOffTime;


}
