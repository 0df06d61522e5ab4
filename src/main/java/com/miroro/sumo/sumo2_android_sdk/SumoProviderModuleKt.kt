/*
 * Holds the configuration name the remote-config client is asked to fetch.
 */
@file:JvmName("SumoProviderModuleKt")

package com.miroro.sumo.sumo2_android_sdk

const val SUMO_SDK_CONFIG_NAME = "CentralizedSDKConfig"
