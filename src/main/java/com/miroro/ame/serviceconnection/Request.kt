/*
 * Wraps a request type and Bundle in a Message whose replyTo targets a main-looper Handler, then
 * queues it with ClientMQService.
 */
package com.miroro.ame.serviceconnection

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger

/*
* Sends a request to the configured external service and delivers its reply to a ResponseCallback.
* */

class Request(private val context:Context, clientPackage:String, serviceName:String) {
  init{
    // This configures the shared singleton, so the most recently constructed Request sets the
    // target for later binds.
    ClientMQService.setClient(serviceName, clientPackage)
  }


  fun execute(requestType:Int, data: Bundle, responseCallback: ResponseCallback) {
    val message = Message.obtain()
    val handler = object : Handler(Looper.getMainLooper()) {
      override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        responseCallback.responseFromClient(msg)
        // The captured outgoing message is removed, because that is the object held in the queue.
        ClientMQService.removeMessageFromQueue(message,context)
      }
    }
    message.replyTo = Messenger(handler)
    message.what = requestType
    message.data = data
    ClientMQService.invokeService(message,context)
  }
}
