package com.miroro.platform.mobile.push.sumosdk;

import android.content.Context;

import com.miroro.platform.mobile.push.sumosdk.service.base.SumoServiceException;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Set;

/**
 * <p/>
 * SumoOptions contain all the information required to
 * connect to a Sumo Service (e.g. the target environment,
 * auth tokens, etc)
 */
public class SumoOptions {

    private final String             appKey;
    private final String             secret;
    private final SumoEnvironments   env;
    private final String             mqttBroker;
    private final SumoLogLevel       logLevel;
    /**
     * These four fields are not final, although no setters are shown; they are assigned only in
     * the constructor.
     */
    private       boolean            forceMqtt;
    private       boolean            azure;
    private       String             consumerId;
    private       boolean            autoSetProfile;
    private final String             sumoSenderId;
    private final int                deviceRegistrationFrequency;

    //Default used for deviceRegistrationFrequency in options
    private static final int DEFAULT_DEVICE_REGISTRATION_FREQUENCY = 48;

    private SumoOptions(Builder builder) {
        appKey = builder.appKey;
        sumoSenderId = builder.sumoSenderId;
        env = builder.env;
        mqttBroker = builder.mqttBroker;
        logLevel = builder.logLevel;
        secret = builder.secret;
        forceMqtt = builder.forceMqtt;
        azure = builder.azure;
        consumerId = builder.consumerId;
        deviceRegistrationFrequency = builder.deviceRegistrationFrequency;
        autoSetProfile = builder.autoSetProfile;
    }

    /**
     * Get your application security key.
     *
     * @return
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * The sender ID used for push messages
     *
     * @return
     */
    public String getSumoSenderId() {
        return sumoSenderId;
    }

    /**
     * Return the URL for the Sumo Service which you will be using
     *
     * @return
     */
    public String getBaseUrl() {
        return env.toString();
    }

    /**
     * Retrieve the target environment settings for the Sumo Service
     *
     * @return
     */
    public SumoEnvironments getEnv() {
        return env;
    }

    public SumoLogLevel getLogLevel() {
        return logLevel;
    }

    public String getMqttBroker() {
        return mqttBroker;
    }

    public String getAppSecret() {
        return secret;
    }

    public boolean forceMqtt() {
        return forceMqtt;
    }

    public boolean azure() {
        return azure;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public int getDeviceRegistrationFrequency() {
        return deviceRegistrationFrequency;
    }

    public boolean autoSetProfile() {
        return autoSetProfile;
    }

    /**
     * Read the sumo.properties file in the apps assets directory
     * and return a SumoOptions object
     *
     * @param context
     * @return
     */
    public static SumoOptions readProperties(Context context) throws SumoServiceException {
        SumoPropertiesReader propsReader = new SumoPropertiesReader(context);
        SumoOptions options;
        try {
            options = propsReader.readOptions();
        } catch (Exception e) {
            // Any failure from the reader becomes a SumoServiceException with code -1, and the
            // original cause is not attached. A missing or bad file makes readOptions throw, so it
            // is reported here as well.
            throw new SumoServiceException(-1, "Error creating SumoOptions");
        }
        return options;
    }

    /**
     * Builder for the SumoOptions class
     */
    public static class Builder {
        private String appKey;
        private String sumoSenderId;
        private SumoEnvironments env;
        /**
         * Defaults are applied when a key is not set: an empty broker, the error log level, and
         * both transport flags false.
         */
        private String mqttBroker = "";
        private SumoLogLevel logLevel = SumoLogLevel.error;
        private String secret;
        private boolean forceMqtt = false;
        private boolean azure = false;
        private String consumerId;
        private int deviceRegistrationFrequency = DEFAULT_DEVICE_REGISTRATION_FREQUENCY;
        private boolean autoSetProfile;

        public Builder(){}

        /**
         * Constructor which takes in the app key (used in most methods)
         *
         * @param appKey
         */
        public Builder(String appKey) {
            this.appKey = appKey;
        }

        /**
         * Set the key which will be used to identify your application
         *
         * @param appKey
         * @return
         */
        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * Set the the flag to force the use of MQTT transport service.
         *
         * @param forceMqtt
         * @return
         */
        public Builder forceMqtt(boolean forceMqtt) {
            this.forceMqtt = forceMqtt;
            return this;
        }

        /**
         * Setter for forceMqtt boolean (above) that converts
         * to boolean from string
         *
         * @param forceMqtt
         */
        public Builder forceMqtt(String forceMqtt) {
            // Boolean parsing is case-insensitive and maps null or any text other than "true" to
            // false, so a typo in the properties file silently disables the flag.
            this.forceMqtt = (new Boolean(forceMqtt)).booleanValue();
            return this;
        }

        /**
         * Set the flag to use Azure as the message service
         *
         * @param azure
         * @return
         */
        public Builder azure(boolean azure) {
            this.azure = azure;
            return this;
        }

        /**
         * Setter for azure boolean (above) that converts to boolean from string
         * @param azure
         * @return
         */
        public Builder azure(String azure) {
            this.azure = (new Boolean(azure)).booleanValue();
            return this;
        }

        /**
         * Set the autoSetProfile flag
         * @param autoSetProfile
         * @return
         */
        public Builder autoSetProfile(boolean autoSetProfile){
            this.autoSetProfile = autoSetProfile;
            return this;
        }

        /**
         * Setter for autoSetProfile boolean (above) that converts to boolean from string
         * @param autoSetProfile
         * @return
         */
        public Builder autoSetProfile(String autoSetProfile){
            this.autoSetProfile = Boolean.valueOf(autoSetProfile).booleanValue();
            return this;
        }

        /**
         * The sender ID used for push messages
         *
         * @param sumoSenderId
         * @return
         */
        public Builder sumoSenderId(String sumoSenderId) {
            this.sumoSenderId = sumoSenderId;
            return this;
        }

        /**
         * Set the Sumo Service environment to use
         *
         * @param env
         * @return
         */
        public Builder environment(SumoEnvironments env) {
            this.env = env;
            return this;
        }

        /**
         * Set the fully qualified domain fo the MQTT broker
         *
         * @param mqttBroker
         * @return
         */
        public Builder mqttBroker(String mqttBroker) {
            this.mqttBroker = mqttBroker;
            return this;
        }

        /**
         * Set the desired log level for the SumoLogger
         *
         * @param logLevel
         * @return
         */
        public Builder logLevel(SumoLogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Set the secret key provided for your application
         *
         * @param secret
         * @return
         */
        public Builder appSecret(String secret) {
            this.secret = secret;
            return this;
        }

        /**
         * This is the only builder setter that validates its input, so the stored frequency always
         * lies within 0 to DEFAULT_DEVICE_REGISTRATION_FREQUENCY.
         */
        public Builder deviceRegistrationFrequency(int deviceRegistrationFrequency) {
            if (deviceRegistrationFrequency < 0) {
                SumoLog.i("Invalid registration frequency {"
                        + deviceRegistrationFrequency
                        + "}.  Setting to 0.");
                deviceRegistrationFrequency = 0;
            }

            // Values are clamped into the range 0 to 48, never rejected; for example 100 becomes
            // 48 and -5 becomes 0, each with an info log.
            if (deviceRegistrationFrequency > DEFAULT_DEVICE_REGISTRATION_FREQUENCY) {
                SumoLog.i("Invalid registration frequency {"
                        + deviceRegistrationFrequency
                        + "}.  Max is "
                        + DEFAULT_DEVICE_REGISTRATION_FREQUENCY
                        + ".  Setting to "
                        + DEFAULT_DEVICE_REGISTRATION_FREQUENCY
                        + ".");
                deviceRegistrationFrequency = DEFAULT_DEVICE_REGISTRATION_FREQUENCY;
            }
            this.deviceRegistrationFrequency = deviceRegistrationFrequency;
            return this;
        }

        public Builder consumerId(String consumerId){
            this.consumerId = consumerId;
            return this;
        }

        /**
         * Create a new SumoOptions instance
         *
         * @return SumoOptions
         */
        public SumoOptions build() {
            return new SumoOptions(this);
        }
    }

    /**
     * Reads the properties for SumoOptions Builder from the
     * Android app assets/sumo.properties file
     */
    private static class SumoPropertiesReader {

        Context context;
        /**
         * The reader holds per-call state and is created fresh in readProperties for each read.
         */
        private Properties properties;
        private final String FILE = "sumo.properties";
        private final String [] requiredProperties = {"appKey"};

        SumoPropertiesReader(Context context) {
            this.context = context;
        }

        /**
         * Method to read the properties in sumo.properties
         */
        SumoOptions readOptions() throws Exception {

            SumoOptions.Builder optBuilder;
            InputStreamReader fileReader = null;
            BufferedReader bufReader = null;
            SumoOptions options = null;

            try {
                fileReader = new InputStreamReader(context.getAssets().open(FILE));
                bufReader = new BufferedReader(fileReader);
                properties = new Properties();
                properties.load(bufReader);
                optBuilder = new SumoOptions.Builder();
                Set<String> propertyNames = properties.stringPropertyNames();

                // Required keys are checked before any builder call so that a missing appKey
                // aborts the read before anything is set.
                for (String requiredProperty : requiredProperties) {
                    if (!propertyNames.contains(requiredProperty)) {
                        throw new Exception(requiredProperty + " not found in " + FILE + " and is required");
                    }
                }

                optBuilder.appKey(properties.getProperty("appKey"));
                optBuilder.appSecret(properties.getProperty("appSecret"));
                optBuilder.forceMqtt(properties.getProperty("forceMqtt", "false"));
                optBuilder.azure(properties.getProperty("azure", "false"));
                optBuilder.sumoSenderId(properties.getProperty("sumoSenderId", ""));

                //Set optionally set properties into Sumo Options
                if (propertyNames.contains("consumerId")) {
                    optBuilder.consumerId(properties.getProperty("consumerId"));
                }

                if (propertyNames.contains("autoSetProfile")) {
                    optBuilder.autoSetProfile(properties.getProperty("autoSetProfile", "false"));
                }

                // A missing key falls back to 48, but a non-numeric value makes parseInt throw,
                // which the catch below logs and rethrows.
                optBuilder.deviceRegistrationFrequency(Integer.parseInt(properties.getProperty("deviceRegistrationFrequency", Integer.toString(DEFAULT_DEVICE_REGISTRATION_FREQUENCY))));

                if (propertyNames.contains("mqttBroker")) {
                    optBuilder.mqttBroker(properties.getProperty("mqttBroker"));
                }
                // Values are matched case-sensitively; an unknown environment is fatal, while an
                // unknown logLevel below only falls back to error.
                if (propertyNames.contains("environment")) {
                    String env = properties.getProperty("environment");
                    switch (env) {
                        case "qa":
                            optBuilder.environment(SumoEnvironments.qa);
                            break;
                        case "prod":
                            optBuilder.environment(SumoEnvironments.prod);
                            break;
                        case "devint":
                            optBuilder.environment(SumoEnvironments.devint);
                            break;
                        case "qaint":
                            optBuilder.environment(SumoEnvironments.qaint);
                            break;
                        case "prodint":
                            optBuilder.environment(SumoEnvironments.prodint);
                            break;
                        case "local":
                            optBuilder.environment(SumoEnvironments.local);
                            break;
                        default:
                            throw new Exception("Invalid environment value {" + env + "}");
                    }
                } else {
                    // With no environment key the default is prod. Builder.build on its own leaves
                    // env null, and getBaseUrl would then throw.
                    optBuilder.environment(SumoEnvironments.prod);
                }
                if (propertyNames.contains("logLevel")) {
                    String logLevelProp = properties.getProperty("logLevel");
                    switch (logLevelProp) {
                        case "debug":
                            optBuilder.logLevel(SumoLogLevel.debug);
                            break;
                        case "info":
                            optBuilder.logLevel(SumoLogLevel.info);
                            break;
                        case "error":
                            optBuilder.logLevel(SumoLogLevel.error);
                            break;
                        default:
                            SumoLog.e("Invalid logLevel {" + logLevelProp + "} - defaulting to error");
                            optBuilder.logLevel(SumoLogLevel.error);
                    }
                } else {
                    // This assigns the field directly rather than calling the setter; the effect
                    // is the same, since error is also the builder default.
                    optBuilder.logLevel = SumoLogLevel.error;
                }
                options = optBuilder.build();
            } catch (IOException ioe) {
                SumoLog.e("Error reading Sumo properties: ", ioe);
                throw ioe;
            } catch (Exception e) {
                SumoLog.e("Error reading Sumo properties: ", e);
                throw e;
            } finally {
                // Closing the BufferedReader also closes the wrapped InputStreamReader and asset
                // stream, so only the outer reader needs closing.
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException ex) {
                        SumoLog.e("Error closing Sumo properties: ", ex);
                    }
                }
            }
            return options;
        }
    }
}
