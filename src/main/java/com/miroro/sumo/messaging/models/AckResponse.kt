/*
 * Carries an ack outcome; message and code default to empty and zero.
 */
package com.miroro.sumo.messaging.models

data class AckResponse(val status: AckResponseStatus, val message: String = "", val code: Int = 0)
