/*
 * Chooses the MQTT broker and blob service addresses for the environment string set on the
 * profile. A system property wins when it is set; otherwise the string picks production or stage
 * and, for MQTT only, external or internal access. The class also supplies the SSL context for
 * that environment and the fixed ids and keys used for signing.
 */
package com.miroro.corelib.config;

import android.content.Context;

import com.miroro.corelib.config.uri.MQTTServerURI;
import com.miroro.corelib.config.uri.ServerURI;
import com.miroro.corelib.util.SSLCertificate;

import javax.net.ssl.SSLContext;

/**
 * The broker and blob service of the profile's environment ("production", "stage", and their
 * "...External" forms, reached over secure websockets). The system properties corevoice.mqtt.uri
 * and corevoice.azure.uri, when set, point them elsewhere, e.g. at a broker on this machine.
 * Consumer ids and keys are issued per deployment and are not part of the app.
 */
public final class ConfigUrlProvider {
    public static final String PRIVATE_KEY = "<MQTT_PRIVATE_KEY>";
    private static final String KEY_VERSION = "1";
    private static final String CONSUMER_ID = "<CONSUMER_ID>";
    private static final String AZURE_PRIVATE_KEY = "<AZURE_PRIVATE_KEY>";
    /**
     * Until setEnvironment is called, "" matches neither production nor external, so both
     * addresses resolve to stage internal.
     */
    private static String environment = "";

    private ConfigUrlProvider() {
    }

    public static void setEnvironment(String environment) {
        // Null becomes "", so the lowercase checks below always have a string to work on.
        ConfigUrlProvider.environment = environment == null ? "" : environment;
    }

    private static boolean isProduction() {
        // A prefix test, so "ProductionExternal" also counts as production.
        return environment.toLowerCase().startsWith("production");
    }

    public static boolean isExternalAccess() {
        // Case-insensitive suffix test. For example, "stageExternal" gives true.
        return environment.toLowerCase().endsWith("external");
    }

    public static String getMQTTServerUri() {
        String override = System.getProperty("corevoice.mqtt.uri");
        if (override != null && !override.isEmpty()) {
            return override;
        }
        // "productionExternal" gives PROD_WSS_EXTERNAL, "stage" gives STAGE_WS_INTERNAL.
        if (isExternalAccess()) {
            return isProduction() ? MQTTServerURI.PROD_WSS_EXTERNAL : MQTTServerURI.STAGE_WSS_EXTERNAL;
        }
        return isProduction() ? MQTTServerURI.PROD_WS_INTERNAL : MQTTServerURI.STAGE_WS_INTERNAL;
    }

    public static String getAzureBaseUri() {
        String override = System.getProperty("corevoice.azure.uri");
        if (override != null && !override.isEmpty()) {
            return override;
        }
        // The blob service has no separate external address, so only production or stage matters
        // here.
        return isProduction() ? ServerURI.PROD_AZURE_BASE_URL : ServerURI.STG_AZURE_BASE_URL;
    }

    /** Trusts the environment's broker certificate (res/raw). */
    public static SSLContext getSSLContext(Context context) {
        return SSLCertificate.getSSLContext(environment, context);
    }

    public static String getMqttClientConsumerId() {
        // Both consumer-id getters return the same value.
        return CONSUMER_ID;
    }

    public static String getClientConsumerId() {
        return CONSUMER_ID;
    }

    public static String getKeyVersion() {
        return KEY_VERSION;
    }

    public static String getAzurePrivateKey() {
        return AZURE_PRIVATE_KEY;
    }
}
