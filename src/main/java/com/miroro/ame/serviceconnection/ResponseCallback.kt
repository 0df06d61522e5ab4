package com.miroro.ame.serviceconnection

import android.os.Message

/*
* Callback for the response from the service connection.
**/
interface ResponseCallback {
  /**
   * Invoked on the main thread with the service's reply Message.
   */
  fun responseFromClient(msg:Message)
}
