package com.miroro.sumo.sumo2_android_sdk;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Installs Sumo's entry point in the singleton component, which implements it for EntryPointAccessors.
 */
@OriginatingElement(
    topLevelClass = Sumo.class
)
@InstallIn(SingletonComponent.class)
public interface HiltWrapper_Sumo_SumoEntryPoint extends Sumo.SumoEntryPoint {
}
