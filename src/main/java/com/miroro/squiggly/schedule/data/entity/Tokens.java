package com.miroro.squiggly.schedule.data.entity;

/**
 * Immutable holder for an access token, a refresh token and a cache timestamp string, each stored
 * as given.
 */
public class Tokens {
    public final String accessToken;
    public final String refreshToken;
    public final String cacheTimestamp;

    public Tokens(String accessToken, String refreshToken, String cacheTimestamp) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.cacheTimestamp = cacheTimestamp;
    }
}
