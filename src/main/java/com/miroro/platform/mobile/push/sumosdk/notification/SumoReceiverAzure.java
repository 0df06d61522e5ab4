package com.miroro.platform.mobile.push.sumosdk.notification;

/**
 * The push receiver for pushes from the Azure plugin; handled as SumoReceiver handles them.
 */
public class SumoReceiverAzure extends SumoReceiver {
}
