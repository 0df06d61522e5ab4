/*
 * Builds the remote config client and repository from the global Sumo options, and maps the
 * options' environment onto the config service's environment. Both builders read the app UUID,
 * consumer id and auth token from SumoOptionsFactory at call time, so the options must be set
 * before either is called. Both also construct a DeviceConfig just to get the Android ID, and that
 * constructor queries connectivity and Play services too. getRemoteConfigClient derives its
 * environment through getConfigServiceEnvironment, while getConfigRepository takes one from its
 * caller.
 */
package com.miroro.sumo.common.utils;

import android.content.Context;

import com.miroro.sumo.common.models.SumoEnvironment;
import com.miroro.sumo.common.models.SumoOptionsFactory;
import com.miroro.sumo.deviceconfig.DeviceConfig;
import com.miroro.sumo.remoteconfig.ConfigRepository;
import com.miroro.sumo.remoteconfig.RemoteConfigClient;
import com.miroro.sumo.remoteconfig.model.ConfigProperties;
import com.miroro.sumo.remoteconfig.model.ConfigServiceEnvironment;

import java.util.Collections;
import java.util.List;

public class ConfigHelper {

    /**
     * The SDK version comes from this argument, whereas getConfigRepository reads it from the
     * options, so the two can differ.
     */
    public static RemoteConfigClient getRemoteConfigClient(Context context, String sdkVersion) {
        ConfigServiceEnvironment configEnv = getConfigServiceEnvironment();

        // Both builders request the single client name CentralizedSDKConfig. singletonList is
        // immutable, so nothing can be added to it later.
        List<String> clientNames = Collections.singletonList("CentralizedSDKConfig");

        RemoteConfigClient remoteConfigClient = new RemoteConfigClient.Builder(context,
                SumoOptionsFactory.Companion.getSumoOptions().getAppUUID(),
                SumoOptionsFactory.Companion.getSumoOptions().getConsumerId(),
                SumoOptionsFactory.Companion.getSumoOptions().getAuthToken(),
                clientNames)
                .autoRefetch(false)
                .environment(configEnv)
                .sdkVersion(sdkVersion)
                .osDeviceId(new DeviceConfig(context).getAndroidId())
                .build();

        return remoteConfigClient;
    }

    /**
     * The environment is passed in here rather than derived from the options. Passing
     * getConfigServiceEnvironment() keeps the repository aligned with getRemoteConfigClient.
     */
    public static ConfigRepository getConfigRepository(Context context,
            ConfigServiceEnvironment configEnv) {
        List<String> clientNames = Collections.singletonList("CentralizedSDKConfig");

        ConfigRepository configRepository = new ConfigRepository.Factory(
                new ConfigProperties(context,
                configEnv,
                SumoOptionsFactory.Companion.getSumoOptions().getAppUUID(),
                        SumoOptionsFactory.Companion.getSumoOptions().getConsumerId(),
                        SumoOptionsFactory.Companion.getSumoOptions().getAuthToken(),
                        SumoOptionsFactory.Companion.getSumoOptions().getSdkVersion(),
                new DeviceConfig(context).getAndroidId(),
                clientNames
        )).create();

        return configRepository;
    }

    /**
     * Maps each SumoEnvironment constant one to one onto the config service enum, e.g. EXTSTAGE
     * becomes EXT_STAGE and ASDAPROD becomes ASDA_PROD.
     */
    public static ConfigServiceEnvironment getConfigServiceEnvironment() {
        // STAGE is kept when no case matches. If getEnv() returns null, the enum switch throws
        // NullPointerException instead.
        ConfigServiceEnvironment configEnv = ConfigServiceEnvironment.STAGE;
        switch (SumoOptionsFactory.Companion.getSumoOptions().getEnv()) {
            case DEV: {
                configEnv = ConfigServiceEnvironment.DEV;
                break;
            }
            case STAGE: {
                configEnv = ConfigServiceEnvironment.STAGE;
                break;
            }
            case PROD: {
                configEnv = ConfigServiceEnvironment.PROD;
                break;
            }
            case EXTSTAGE:{
                configEnv = ConfigServiceEnvironment.EXT_STAGE;
                break;
            }
            case EXTPROD: {
                configEnv = ConfigServiceEnvironment.EXT_PROD;
                break;
            }
            case ASDASTAGE: {
                configEnv = ConfigServiceEnvironment.ASDA_STAGE;
                break;
            }
            case ASDAPROD: {
                configEnv = ConfigServiceEnvironment.ASDA_PROD;
                break;
            }
            case INTLSTAGE:{
                configEnv = ConfigServiceEnvironment.INTL_STAGE;
                break;
            }
            case INTLPROD: {
                configEnv = ConfigServiceEnvironment.INTL_PROD;
                break;
            }
        }

        return configEnv;
    }

}
