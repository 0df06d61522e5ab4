package com.miroro.corelib.config.uri;

/**
 * This class contains all the mqtt related uri
 * This can be used to store dev, QA and production uris
 */
public final class MQTTServerURI {
    /**
     * Secure websocket endpoints are used for external access, plain ws endpoints on port 9001 for
     * internal networks.
     */
    public static final String STAGE_WSS_EXTERNAL = "wss://stage.voice-relay.example/mqtt";
    public static final String PROD_WSS_EXTERNAL = "wss://voice-relay.example/mqtt";
    public static final String STAGE_WS_INTERNAL = "ws://stage-broker.internal.example:9001/mqtt";
    public static final String PROD_WS_INTERNAL = "ws://broker.internal.example:9001/mqtt";
    public static final String LOCAL_DEV_WS_INTERNAL = "ws://192.168.1.67:9001/mqtt";

    /**
     * The password values here are placeholders.
     */
    public static final String STAGE_PWD = "<STAGE_PASSWORD>";
    public static final String PROD_PWD = "<PROD_PASSWORD>";
}
