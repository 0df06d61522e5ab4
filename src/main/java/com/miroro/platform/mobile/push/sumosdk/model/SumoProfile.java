/*
 * Holds a user's profile attributes, such as ids, site, country, region and market numbers, pay
 * type and tags. Each attribute is paired with a flag that turns true once its setter, or addTag,
 * is called. Because the numeric fields default to 0 and the strings to null, the flags are the
 * only way for a caller to tell an unset attribute from one explicitly set to that default.
 */
package com.miroro.platform.mobile.push.sumosdk.model;

import java.util.ArrayList;
import java.util.UUID;

public class SumoProfile {

    /**
     * Every flag starts false and is never cleared by any setter here, even when null is passed.
     */
    private boolean isProfileIdSet = false;
    private boolean isUserIdSet = false;
    private boolean isSiteNbrSet = false;
    private boolean isCountryCodeSet = false;
    private boolean isDomainSet = false;
    private boolean isAssociateTypeSet = false;
    private boolean isDivNbrSet = false;
    private boolean isMarketNbrSet = false;
    private boolean isPayTypeSet = false;
    private boolean isStorePrimaryJobCodeSet = false;
    private boolean isRegionNbrSet = false;
    private boolean isStateCodeSet = false;
    private boolean isWinNbrSet = false;
    private boolean isTagsSet = false;

    private UUID profileId;
    private String userId;
    /**
     * Example: on a new profile getSiteNbr() returns 0 with isSiteNbrSet() false; after
     * setSiteNbr(0) it still returns 0 but the flag is true.
     */
    private int siteNbr;
    private String countryCode;
    private String domain;
    private int divNbr;
    private String associateType;
    private int marketNbr;
    private String payType;
    private String storePrimaryJobCode;
    private int regionNbr;
    private String stateCode;
    private long winNbr;
    /**
     * Starts as an empty list without marking tags as set, so getTags does not return null unless
     * setTags(null) is called.
     */
    private ArrayList<String> tags = new ArrayList<>();


    public UUID getProfileId() {
        return profileId;
    }

    /**
     * A null UUID is stored and still marks the id as set, so getProfileIdString then returns an
     * empty string while isProfileIdSet is true.
     */
    public void setProfileId(UUID profileId) {
        this.profileId = profileId;
        this.isProfileIdSet = true;
    }

    /**
     * Parses with UUID.fromString, so a malformed string throws IllegalArgumentException and null
     * throws NullPointerException, leaving the id and its flag unchanged.
     */
    public void setProfileId(String profileId) {
        this.setProfileId(UUID.fromString(profileId));
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        this.isUserIdSet = true;
    }

    /**
     *
     * @return String representation, or an empty String if profileId isn't set yet
     */
    public String getProfileIdString(){
        // Gives "" both before any setProfileId call and after one with a null UUID.
        if (this.profileId != null) {
            return this.profileId.toString();
        } else {
            return "";
        }
    }

    public int getSiteNbr() {
        return siteNbr;
    }

    public void setSiteNbr(int siteNbr) {
        this.siteNbr = siteNbr;
        this.isSiteNbrSet = true;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        this.isCountryCodeSet = true;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
        this.isDomainSet = true;
    }

    public int getDivNbr() {
        return divNbr;
    }

    public void setDivNbr(int divNbr) {
        this.isDivNbrSet = true;
        this.divNbr = divNbr;
    }

    public String getAssociateType() {
        return associateType;
    }

    public void setAssociateType(String associateType) {
        this.isAssociateTypeSet = true;
        this.associateType = associateType;
    }

    public int getMarketNbr() {
        return marketNbr;
    }

    public void setMarketNbr(int marketNbr) {
        this.isMarketNbrSet = true;
        this.marketNbr = marketNbr;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.isPayTypeSet = true;
        this.payType = payType;
    }

    public String getStorePrimaryJobCode() {
        return storePrimaryJobCode;
    }

    public void setStorePrimaryJobCode(String storePrimaryJobCode) {
        this.isStorePrimaryJobCodeSet = true;
        this.storePrimaryJobCode = storePrimaryJobCode;
    }

    public int getRegionNbr() {
        return regionNbr;
    }

    public void setRegionNbr(int regionNbr) {
        this.isRegionNbrSet = true;
        this.regionNbr = regionNbr;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.isStateCodeSet = true;
        this.stateCode = stateCode;
    }

    public long getWinNbr() {
        return winNbr;
    }

    public void setWinNbr(long winNbr) {
        this.isWinNbrSet = true;
        this.winNbr = winNbr;
    }

    /**
     * Returns the live list, so changes made through it alter this profile without setting
     * isTagsSet.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list itself; passing null is allowed, and addTag will later replace it
     * with a new list.
     */
    public void setTags(ArrayList<String> tags) {
        this.isTagsSet = true;
        this.tags = tags;
    }

    /**
     * Marks tags as set before adding; duplicates and null tags are appended as given, since
     * ArrayList accepts both.
     */
    public void addTag(String aTag) {
        this.isTagsSet = true;
        if (this.tags == null) {
            this.tags = new ArrayList<String>();
        }
        this.tags.add(aTag);
    }

    public boolean isProfileIdSet() {
        return isProfileIdSet;
    }

    public boolean isUserIdSet() {
        return isUserIdSet;
    }

    public boolean isSiteNbrSet() {
        return isSiteNbrSet;
    }

    public boolean isCountryCodeSet() {
        return isCountryCodeSet;
    }

    public boolean isDomainSet() {
        return isDomainSet;
    }

    public boolean isDivNbrSet() {
        return isDivNbrSet;
    }

    public boolean isAssociateTypeSet() {
        return isAssociateTypeSet;
    }

    public boolean isMarketNbrSet() {
        return isMarketNbrSet;
    }

    public boolean isPayTypeSet() {
        return isPayTypeSet;
    }

    public boolean isStorePrimaryJobCodeSet() {
        return isStorePrimaryJobCodeSet;
    }

    public boolean isRegionNbrSet() {
        return isRegionNbrSet;
    }

    public boolean isStateCodeSet() {
        return isStateCodeSet;
    }

    public boolean isWinNbrSet() {
        return isWinNbrSet;
    }

    public boolean isTagsSet() {
        return isTagsSet;
    }
}
