package com.miroro.platform.mobile.push.sumosdk.inbox.adapters

import android.text.SpannableStringBuilder

/**
 * This extension has an empty body, so calling it does nothing.
 */
private fun CharSequence.invoke(strBuilder: SpannableStringBuilder) {
}
