package com.miroro.sso.service.client

import android.os.Message
import com.miroro.sso.service.handlers.WMSSOCallback

/**
 * A request to the legacy SSO app's service with the callback that receives its reply.
 */
class RequestWrapper(val message: Message, val callback: WMSSOCallback)
