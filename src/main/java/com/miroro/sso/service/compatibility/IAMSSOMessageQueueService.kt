/*
 * Queues requests for the legacy SSO app's service and delivers them over a Messenger, binding on
 * demand. createRequest() fills in the message and records the wrapper in two queues. It then
 * either sends at once or starts a bind, and when the connection arrives onServiceConnected()
 * flushes whatever is still unsent. The unsent queue tracks what has not been delivered, while
 * outstanding tracks what has not yet been removed. removeFromQueue() releases the binding only
 * once outstanding is empty, so a request that is never removed keeps the service bound.
 */
package com.miroro.sso.service.compatibility

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.client.RequestWrapper
import com.miroro.sso.service.utils.PackageHelper
import java.util.concurrent.ConcurrentLinkedQueue
import javax.inject.Inject

/**
 * Sends requests to the legacy SSO app's service over a Messenger, binding on the first request
 * and unbinding once every request has been answered.
 */
@LibraryScope
class IAMSSOMessageQueueService @Inject constructor(private val context: Context) {

    companion object {
        private const val TAG = "IAMSSOMessageQueue"
        private const val SERVICE_PACKAGE = "com.miroro.sso.app"
        private const val SERVICE_CLASS = "com.miroro.sso.WMAccountManagerService"
    }

    /**
     * Wrappers not yet handed to the messenger; sendUnsent() drains this queue.
     */
    private val unsent = ConcurrentLinkedQueue<RequestWrapper>()
    /**
     * Wrappers that are queued or sent but not yet removed. Whether this queue is empty decides
     * when to unbind.
     */
    private val outstanding = ConcurrentLinkedQueue<RequestWrapper>()
    private var messenger: Messenger? = null
    /**
     * True from a successful bindService() until an unbind or a disconnect. It stops a second bind
     * from starting while one is pending.
     */
    private var bound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            messenger = Messenger(service)
            sendUnsent()
        }

        // The binder is gone, so both fields are cleared and the next createRequest() binds again.
        // Wrappers already queued stay where they are.
        override fun onServiceDisconnected(name: ComponentName) {
            messenger = null
            bound = false
        }
    }

    /**
     * Queues the request; false when the legacy SSO app is missing or cannot be bound.
     */
    fun createRequest(handler: Handler, requestType: Int, data: Bundle, wrapper: RequestWrapper): Boolean {
        // Returns before touching the message or the queues, so nothing is queued when the app is
        // absent.
        if (!PackageHelper.checkIfPackageInstalled(SERVICE_PACKAGE, context)) return false
        wrapper.message.what = requestType
        wrapper.message.data = data
        // Replies from the service go to the caller's handler, not to this class.
        wrapper.message.replyTo = Messenger(handler)
        outstanding.add(wrapper)
        unsent.add(wrapper)
        // Already connected, so the request is sent now, along with anything left in unsent.
        if (messenger != null) {
            sendUnsent()
            return true
        }
        // While a bind is pending, the request just waits in unsent for onServiceConnected().
        if (!bound) {
            // A false result from bindService() or a SecurityException leaves bound false. The
            // method then returns false, and the next request tries to bind again.
            bound = try {
                context.bindService(Intent().setClassName(SERVICE_PACKAGE, SERVICE_CLASS), connection, Context.BIND_AUTO_CREATE)
            } catch (e: SecurityException) {
                Log.e(TAG, "Unable to bind to the SSO service", e)
                false
            }
        }
        // When a bind was already pending, this returns true without sending; delivery happens
        // once the connection arrives.
        return bound
    }

    fun removeFromQueue(wrapper: RequestWrapper) {
        unsent.remove(wrapper)
        outstanding.remove(wrapper)
        // Unbinds only when no request remains outstanding and a binding exists. For example, with
        // two requests queued, removing the first keeps the connection and removing the second
        // releases it.
        if (outstanding.isEmpty() && bound) {
            context.unbindService(connection)
            bound = false
            messenger = null
        }
    }

    private fun sendUnsent() {
        while (true) {
            // poll() takes each wrapper out before sending, so a given wrapper is handed to the
            // messenger at most once per pass.
            val wrapper = unsent.poll() ?: return
            try {
                messenger?.send(wrapper.message)
            } catch (e: RemoteException) {
                Log.e(TAG, "Unable to send request to the SSO service", e)
                wrapper.callback.onError(e)
                removeFromQueue(wrapper)
            }
        }
    }
}
