package com.miroro.platform.mobile.push.sumosdk.notification;

import com.miroro.platform.mobile.push.sumogcm.SumoReceiverGCM;

/**
 * The SDK's push receiver: hands a parsed push to SumoReceiverGCM's handling (PushReceiptTask).
 */
public class SumoReceiver extends SumoReceiverGCM {
}
