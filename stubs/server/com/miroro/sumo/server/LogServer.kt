// Stand-in for the Sumo log collection endpoint (splunkEndpoint, a server that can't be had) that amp's FirePit posts
// log batches to: an HTTPS server on 127.0.0.1 that takes {"events":[...]}, keeps the events and answers
// {"statusCode":"200"}, or {"statusCode":"400"} for a body that is no such batch. Its certificate comes from a local
// authority that start() puts in the JVM's trust store setting (javax.net.ssl.trustStore), as a device trusts a real
// server's. Point the config's splunkEndpoint (protocolForSplunkEndpoint "https") at url.
package com.miroro.sumo.server

import com.sun.net.httpserver.HttpExchange
import com.miroro.squiggly.server.LocalTrust
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.tls.HeldCertificate
import org.json.JSONException
import org.json.JSONObject

class LogServer private constructor(private val server: HttpsServer, private val trustStore: File) : AutoCloseable {
  /** The events received so far (tests search them while later batches arrive). */
  val events: MutableList<JSONObject> = CopyOnWriteArrayList()

  val url: String
    get() = "https://127.0.0.1:${server.address.port}/logs"

  private fun handle(exchange: HttpExchange) {
    val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
    val batch = try {
      JSONObject(body).getJSONArray("events")
    } catch (e: JSONException) {
      return respond(exchange, 400, """{"statusCode":"400","error":"no events"}""")
    }
    (0 until batch.length()).forEach { events.add(batch.getJSONObject(it)) }
    respond(exchange, 200, """{"statusCode":"200"}""")
  }

  private fun respond(exchange: HttpExchange, code: Int, body: String) {
    val bytes = body.toByteArray()
    exchange.responseHeaders.add("Content-Type", "application/json")
    exchange.sendResponseHeaders(code, bytes.size.toLong())
    exchange.responseBody.write(bytes)
  }

  /** The settings another JVM needs to trust this server. */
  fun trustSettings() = LocalTrust.settings(trustStore)

  override fun close() = server.stop(0)

  companion object {
    /** Listens on a free port of 127.0.0.1 and makes this JVM trust it. */
    fun start(): LogServer {
      val authority = HeldCertificate.Builder().certificateAuthority(0).build()
      val file = LocalTrust.store(authority, "local-sumo-log-server", false)
      LocalTrust.use(file)

      val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
      server.httpsConfigurator = LocalTrust.serving(authority)
      val logs = LogServer(server, file)
      server.createContext("/logs") { exchange -> exchange.use { logs.handle(it) } }
      server.start()
      return logs
    }
  }
}
