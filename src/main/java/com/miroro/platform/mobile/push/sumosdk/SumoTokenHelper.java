/*
 * Lazily creates a single instance that holds an auth token string and its type. setSumoAuthToken
 * sets both together, and the getters read them back; both are null until the setter is called.
 */
package com.miroro.platform.mobile.push.sumosdk;

public class SumoTokenHelper {

    private static SumoTokenHelper sumoTokenHelperInstance;
    private String sumoAuthToken;
    private String tokenType;

    private SumoTokenHelper() {
    }

    public static SumoTokenHelper getInstance() {
        if (sumoTokenHelperInstance == null) {
            sumoTokenHelperInstance = new SumoTokenHelper();
        }

        return sumoTokenHelperInstance;
    }

    public String getSumoAuthToken() {
        return this.sumoAuthToken;
    }

    /**
     * Both values are replaced in one call, so the token and its type always come from the same
     * caller.
     */
    public void setSumoAuthToken(String sumoAuthTokenStr, String tokenTypeStr) {
        this.sumoAuthToken = sumoAuthTokenStr;
        this.tokenType = tokenTypeStr;
    }

    public String getTokenType() {
        return this.tokenType;
    }
}
