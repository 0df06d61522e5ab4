/*
 * Holds two constant base URLs, one for a stage host and one for a production host, each ending in
 * a slash.
 */
package com.miroro.corelib.config.uri;

public class ServerURI {
    public static final String STG_AZURE_BASE_URL = "https://api.stage.example/api-proxy/service/directedvoice/ptt/v1/azure/";
    public static final String PROD_AZURE_BASE_URL = "https://api.example/api-proxy/service/storesystems/planit/v1/azure/";
}
