/*
 * Holds a user's session data: identity, tokens, domain and site, expiry and authentication
 * outcome, plus a free-form JSON object. It is a plain mutable bean filled through setters, and
 * WMUserAdapter copies it to and from Bundles, account data and JSON. Equality and hashing cover
 * only identity and location fields, so two instances with different expiry, refresh token or env
 * still compare equal.
 */
package com.miroro.store.wmsso;

import org.json.JSONObject;

public class WMUser {
    private String userId;
    private String token;
    private String domain;
    private String subDomain;
    private String countryCode;
    private String env;
    private Long siteId;
    private String refreshToken;
    private Long tokenValidity;
    private JSONObject additional;
    private String authenticationState;
    private String authenticationResultMsg;
    private Long expiresAt;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // userId must not be null, because trim() on null throws NullPointerException. Surrounding
        // whitespace is dropped, so " u1 " is stored as "u1" and then compares equal to an
        // instance set with "u1".
        this.userId = userId.trim();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getSubDomain() {
        return subDomain;
    }

    public void setSubDomain(String subDomain) {
        this.subDomain = subDomain;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Long getTokenValidity() {
        return tokenValidity;
    }

    public void setTokenValidity(Long tokenValidity) {
        this.tokenValidity = tokenValidity;
    }

    public String getAuthenticationState() {
        return authenticationState;
    }

    public void setAuthenticationState(String authenticationState) {
        this.authenticationState = authenticationState;
    }

    public String getAuthenticationResultMsg() {
        return authenticationResultMsg;
    }

    public void setAuthenticationResultMsg(String authenticationResultMsg) {
        this.authenticationResultMsg = authenticationResultMsg;
    }

    public Long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Long expiresAt) {
        this.expiresAt = expiresAt;
    }

    @Override
    public String toString() {
        // Only seven fields are printed; env, refreshToken, tokenValidity, additional and the
        // authentication state and message are left out.
        return "WMUser{" +
                "userId='" + userId + '\'' +
                ", token='" + token + '\'' +
                ", siteId=" + siteId +
                ", subDomain='" + subDomain + '\'' +
                ", expiresAt=" + expiresAt +
                ", domain='" + domain + '\'' +
                ", countryCode='" + countryCode + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WMUser user = (WMUser) o;

        // Six fields decide equality: userId, token, domain, subDomain, countryCode and siteId.
        // Each is compared null-safely, so two nulls count as equal. The remaining fields are
        // ignored, matching hashCode so that equal instances hash alike.
        if (getUserId() != null ? !getUserId().equals(user.getUserId()) : user.getUserId() != null) return false;
        if (getToken() != null ? !getToken().equals(user.getToken()) : user.getToken() != null) return false;
        if (getDomain() != null ? !getDomain().equals(user.getDomain()) : user.getDomain() != null) return false;
        if (getSubDomain() != null ? !getSubDomain().equals(user.getSubDomain()) : user.getSubDomain() != null)
            return false;
        if (getCountryCode() != null ? !getCountryCode().equals(user.getCountryCode()) : user.getCountryCode() != null)
            return false;
        return getSiteId() != null ? getSiteId().equals(user.getSiteId()) : user.getSiteId() == null;

    }

    @Override
    public int hashCode() {
        // Combines the same six fields as equals with the usual 31-multiplier scheme, treating
        // null as 0. Example: with only siteId set to 5L, every earlier step stays 0 and the
        // result is 31*0 + 5 = 5.
        int result = getUserId() != null ? getUserId().hashCode() : 0;
        result = 31 * result + (getToken() != null ? getToken().hashCode() : 0);
        result = 31 * result + (getDomain() != null ? getDomain().hashCode() : 0);
        result = 31 * result + (getSubDomain() != null ? getSubDomain().hashCode() : 0);
        result = 31 * result + (getCountryCode() != null ? getCountryCode().hashCode() : 0);
        result = 31 * result + (getSiteId() != null ? getSiteId().hashCode() : 0);
        return result;
    }

    /**
     * Returns the stored JSONObject itself, so changes the caller makes to it show up in this
     * user.
     */
    public JSONObject getAdditional() {
        return additional;
    }

    public void setAdditional(JSONObject additional) {
        this.additional = additional;
    }
}
