/*
 * Declares an empty final class that has no fields or methods.
 */
package com.miroro.sumo.mqtt.di;

public final class HiltWrapper_BinderModule {
}
