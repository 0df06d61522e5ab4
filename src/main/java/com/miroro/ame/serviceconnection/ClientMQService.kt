/*
 * Keeps a process-wide queue of outgoing Messages, binds to a service in another package when
 * needed, and sends queued Messages through a Messenger built from the bound binder. invokeService
 * adds a message and then either binds or, if already bound, sends at once. onServiceConnected
 * resets sentRequests and sends the whole queue. sentRequests records what was already delivered
 * on the current connection, so repeated sends skip those messages. removeMessageFromQueue drops a
 * message once it is answered and unbinds when nothing is left. setClient must run before the
 * first bind, because bindToService reads its lateinit fields.
 */
package com.miroro.ame.serviceconnection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log

/*
* This class is meant to be configured and used by the Request API. It binds to a service in an external app and sends queued requests to it.
*/
object ClientMQService {
  private const val TAG = "ClientMQService"
  /**
   * Holds each request until removeMessageFromQueue is called for it, normally after its reply
   * arrives; its monitor also guards sentRequests.
   */
  private val requestQueue by lazy {
    ArrayList<Message>()
  }

  // Queued messages already sent on the current connection; guarded by the requestQueue lock.
  private val sentRequests = HashSet<Message>()

  lateinit var clientPackage: String
  lateinit var serviceName: String
  lateinit var serviceClassName: String
  private var requestMessenger: Messenger? = null
  /**
   * sendRequests reads bound to choose between starting a new bind and sending straight away.
   */
  private var bound = false

  private val connection = object : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName?) {
      Log.d(TAG, "Connection Disconnected")
      bound = false
      requestMessenger = null
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
      Log.d(TAG, "Service connected $serviceName")
      requestMessenger = Messenger(service)
      bound = true
      try {
        service.linkToDeath(object : IBinder.DeathRecipient {
          override fun binderDied() {
            Log.d(TAG, "Service died $serviceName")
            // Only bound is cleared here, so the next sendRequests call goes through
            // bindToService.
            bound = false
          }
        }, 0)
      } catch (e: RemoteException) {
        Log.e(TAG, "Unable to register to receive death notifications for service binder")
      }
      Log.d(TAG, "Invoking SSO Client App")
      synchronized(requestQueue) {
        // Clearing this lets every message still queued be sent over the new connection, including
        // ones sent earlier that never got a reply.
        sentRequests.clear()
      }
      sendRequestToService()
    }
  }

  fun invokeService(msg: Message, context: Context) {
    synchronized(requestQueue) {
      requestQueue.add(msg)
    }
    sendRequests(context)
  }

  fun removeMessageFromQueue(msg: Message, context: Context) {
    synchronized(requestQueue) {
      requestQueue.remove(msg)
      sentRequests.remove(msg)
      // The service is unbound only when the last queued request is removed while bound, for
      // example after the second reply when two requests were pending.
      if (requestQueue.size == 0 && bound) {
        Log.d(TAG, "All request are processed, disconnecting from service")
        disconnect(context)
      }
    }
  }

  fun setClient(serviceName: String, clientPackage: String) {
    this.serviceName = serviceName
    this.clientPackage = clientPackage
    // The two parts are joined with no separator, so "com.a" plus ".Svc" gives "com.a.Svc".
    this.serviceClassName =  clientPackage+ serviceName
  }

  private fun disconnect(context: Context) {
    try {
      context.unbindService(connection)
      bound = false
      requestMessenger = null
    } catch (e: Exception) {
      Log.e(TAG, "Failed to disconnect from service")
    }
  }

  private fun sendRequests(context: Context) {
    if (!bound) {
      bindToService(context)
    } else {
      sendRequestToService()
    }
  }

  private fun bindToService(context: Context) {
    val serviceIntent = Intent()
    Log.d(TAG, "Binding to service $serviceName")
    serviceIntent.setClassName(clientPackage, serviceClassName)
    try {
      // Binding completes asynchronously, and the queue is sent later in onServiceConnected; the
      // following log only means no SecurityException was thrown.
      context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
      Log.d(TAG, "Successfully bound to service $serviceName")
    } catch (e: SecurityException) {
      Log.e(TAG, "Caught SecurityException while calling service; app signed with proper keystore? $e")
    }
  }

  private fun sendRequestToService() {
    synchronized(requestQueue) {
      requestMessenger?.run {
        for (message in requestQueue) {
          // add returns false for a message already sent on this connection, so each pass sends
          // only new messages.
          if (!sentRequests.add(message)) continue
          try {
            requestMessenger!!.send(message)
          } catch (e: RemoteException) {
            // Removing the message on failure lets the next pass try to send it again.
            sentRequests.remove(message)
            Log.e(TAG, "Failed to send request to service $serviceName")
          }
        }
      }
    }
  }

}
