// Stand-in for the Sumo acknowledgement API (a server that can't be had): a local HTTP server on 127.0.0.1 that
// takes the SDK's {"messageEvents":[...]} posts, checks them the way the SDK expects the API to, and keeps the
// accepted events. Point the config's ackApiUrl (protocolForAckApiUrl "http") at url.
package com.miroro.sumo.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

class AckServer : AutoCloseable {
  private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

  /** The events accepted so far, each as its JSON text. */
  val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

  val url: String
    get() = "http://127.0.0.1:${server.address.port}/ack"

  init {
    server.createContext("/ack") { exchange -> exchange.use { handle(it) } }
    server.start()
  }

  private fun handle(exchange: HttpExchange) {
    val token = exchange.requestHeaders.getFirst("wm_sec.auth_token")
      ?: exchange.requestHeaders.getFirst("ping.authorization")?.removePrefix("Bearer")?.trim()
    if (token.isNullOrBlank()) return respond(exchange, 401, """{"ok":false,"error":"unauthorized"}""")
    val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
    val messageEvents = try {
      JSONObject(body).optJSONArray("messageEvents")
    } catch (e: JSONException) {
      return respond(exchange, 400, """{"ok":false,"error":"invalid json"}""")
    } ?: return respond(exchange, 400, """{"ok":false,"error":"messageEvents is required"}""")
    val accepted = (0 until messageEvents.length()).map { messageEvents.getJSONObject(it) }
    if (accepted.any { it.optString("messageId").isEmpty() }) {
      return respond(exchange, 400, """{"ok":false,"error":"invalid argument: messageId"}""")
    }
    accepted.forEach { events.add(it.toString()) }
    respond(exchange, 200, """{"ok":true,"accepted":${accepted.size}}""")
  }

  private fun respond(exchange: HttpExchange, code: Int, body: String) {
    val bytes = body.toByteArray()
    exchange.responseHeaders.add("Content-Type", "application/json")
    exchange.sendResponseHeaders(code, bytes.size.toLong())
    exchange.responseBody.write(bytes)
  }

  override fun close() = server.stop(0)
}
