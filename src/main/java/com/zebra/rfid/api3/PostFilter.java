package com.zebra.rfid.api3;

/**
 * Holds two tag patterns, a rule for matching them, and an optional RSSI range filter. The range
 * filter object always exists, and its use is controlled only by the flag.
 */
class PostFilter {
    public TagPatternBase TagPatternA = new TagPatternBase();
    public TagPatternBase TagPatternB = new TagPatternBase();
    /**
     * Defaults to pattern A alone.
     */
    private FILTER_MATCH_PATTERN m_ePostFilterMatchPattern = FILTER_MATCH_PATTERN.A;
    /**
     * When false the RssiRangeFilter is ignored, whatever its contents.
     */
    private boolean m_bUseRSSIRangeFilter = false;
    public RssiRangeFilter RssiRangeFilter = new RssiRangeFilter();

    public PostFilter() {}

    /**
     * Gets the value of the m_ePostFilterMatchPattern property.
     *
     * @return FILTER_MATCH_PATTERN
     */
    public FILTER_MATCH_PATTERN getPostFilterMatchPattern() {
        return m_ePostFilterMatchPattern;
    }

    /**
     * Sets the value of the m_ePostFilterMatchPattern property.
     *
     * @param m_ePostFilterMatchPattern value
     */
    public void setPostFilterMatchPattern(FILTER_MATCH_PATTERN m_ePostFilterMatchPattern) {
        this.m_ePostFilterMatchPattern = m_ePostFilterMatchPattern;
    }

    /**
     * Gets the value of the m_bUseRSSIRangeFilter property.
     *
     * @return boolean
     */
    public boolean isRSSIRangeFilterUsed() {
        return m_bUseRSSIRangeFilter;
    }

    /**
     * Sets the value of the m_bUseRSSIRangeFilter property.
     *
     * @param value value
     */
    public void setRSSIRangeFilter(boolean value) {
        this.m_bUseRSSIRangeFilter = value;
    }
}
