/*
 * Checks how AckEventClient.postRequest maps a local AckServer's answers to AckResponseStatus. A
 * valid ack body succeeds and is recorded. Malformed JSON or an event without messageId is
 * invalid, a body without messageEvents is a bad request, and an empty auth token is unauthorized.
 */
package com.miroro.sumo.messaging.service

import com.miroro.sumo.common.models.SumoOptionsFactory
import com.miroro.sumo.messaging.models.AckResponseStatus
import com.miroro.sumo.server.AckServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AckEventClientTest {
  private val server = AckServer()

  @After
  fun tearDown() {
    server.close()
    // The auth token lives in the shared SumoOptionsFactory options, so it is cleared for later
    // tests.
    SumoOptionsFactory.sumoOptions.authToken = ""
  }

  @Test
  fun ackPostIsMappedToTheStatusOfTheServersAnswer() {
    val client = AckEventClient()
    SumoOptionsFactory.sumoOptions.authToken = "iam-token"

    assertEquals(AckResponseStatus.SUCCESS, client.postRequest("""{"messageEvents":[{"messageId":"m-1"}]}""", server.url).status)
    // The server records each message event as its own JSON string.
    assertEquals(listOf("""{"messageId":"m-1"}"""), server.events)
    assertEquals(AckResponseStatus.INVALID_ARGUMENTS, client.postRequest("not json", server.url).status)
    assertEquals(AckResponseStatus.INVALID_ARGUMENTS, client.postRequest("""{"messageEvents":[{}]}""", server.url).status)
    assertEquals(AckResponseStatus.BAD_REQUEST, client.postRequest("{}", server.url).status)

    SumoOptionsFactory.sumoOptions.authToken = ""
    assertEquals(AckResponseStatus.UNAUTHORIZED, client.postRequest("{}", server.url).status)
  }
}
