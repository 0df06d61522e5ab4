/*
 * Header names used as map keys both for outgoing Azure request headers and for the header values
 * that get signed.
 */
package com.miroro.corelib.config;

public final class AzureHeaderConstants {
    public static final String USER_AUTH_TOKEN = "WM_SEC.AUTH_TOKEN";
    public static String AUTH_SIGNATURE = "WM_SEC.AUTH_SIGNATURE";
    public static String CONSUMER_ID = "WM_CONSUMER.ID";
    public static String TIME_STAMP = "WM_CONSUMER.INTIMESTAMP";
    public static String KEY_VERSION = "WM_SEC.KEY_VERSION";

}
