/*
 * Holds the intent action and extra-key strings that LinkDetectionBroadcasts uses; each is an
 * instance property, so callers create an InboxConstants to read them.
 */
package com.miroro.platform.mobile.push.sumosdk.inbox.utils

class InboxConstants {
    val LINK_DETECTION_INTENT = "com.miroro.platform.mobile.push.sumosdk.inbox.LINK_DETECTION"
    val TAPPED_URL = "tapped-url"
    val LONG_TAPPED_URL = "long-tapped-url"
    val PLAIN_TEXT_TAPPED = "plain-text-tapped"

    val TAPPED_URL_INTENT = "com.miroro.platform.mobile.push.sumosdk.inbox.TAPPED_URL"
    val LONG_TAPPED_URL_INTENT = "com.miroro.platform.mobile.push.sumosdk.inbox.LONG_TAPPED_URL"
    val PLAIN_TEXT_TAPPED_INTENT = "com.miroro.platform.mobile.push.sumosdk.inbox.PLAIN_TEXT_TAPPED"

}
