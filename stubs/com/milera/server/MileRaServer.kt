// Stand-in for the Compass token (IAM) and config servers that MileRaModule.initialize calls: a small
// HTTP server on 127.0.0.1. It issues client-credential tokens to the consumers it is given and answers
// the config call, for a token it issued (or a user token), with the store's config: valid when the
// store is one it serves. Point the app at it with the setting -Dmilera.baseUrl=<url>.
package com.milera.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class MileRaServer(
    private val consumers: Map<String, String>,
    private val validStores: Set<Int>,
    port: Int = 0
) {
  private val tokens = mutableSetOf<String>()
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

  val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

  init {
    server.createContext("/api-proxy/service/identity/oauth/v1/token") { ex -> token(ex) }
    server.createContext("/api-proxy/service/COMPASS/SERVICE/v1/config") { ex -> config(ex) }
  }

  fun start(): MileRaServer = apply { server.start() }

  fun stop() = server.stop(0)

  private fun token(ex: HttpExchange) {
    val form = parse(ex.requestBody.readBytes().decodeToString())
    val id = form["client_id"]
    if (ex.requestMethod != "POST" || form["grant_type"] != "client_credentials" || id == null ||
        consumers[id] != form["client_secret"]) {
      return send(ex, 401, """{"error":"invalid_client"}""")
    }
    val token = UUID.randomUUID().toString()
    synchronized(tokens) { tokens += token }
    send(ex, 200, """{"access_token":"$token","token_type":"Bearer","expires_in":3600}""")
  }

  private fun config(ex: HttpExchange) {
    val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
    val authorized = bearer?.let { synchronized(tokens) { it in tokens } }
        ?: !ex.requestHeaders.getFirst("WM_SEC.AUTH_TOKEN").isNullOrEmpty()
    val query = parse(ex.requestURI.rawQuery ?: "")
    val storeId = query["store_id"]?.toIntOrNull()
    when {
      !authorized -> send(ex, 401, """{"status":"ERROR","errors":["unauthorized"]}""")
      storeId == null -> send(ex, 400, """{"status":"ERROR","errors":["store_id"]}""")
      else -> send(ex, 200,
          """{"status":"OK","payload":{"storeConfig":{"storeId":$storeId,"valid":${storeId in validStores}}}}""")
    }
  }

  private fun parse(s: String): Map<String, String> =
      s.split('&').filter { '=' in it }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
      }

  private fun send(ex: HttpExchange, code: Int, body: String) {
    val bytes = body.toByteArray()
    ex.responseHeaders.add("Content-Type", "application/json")
    ex.sendResponseHeaders(code, bytes.size.toLong())
    ex.responseBody.use { it.write(bytes) }
  }

  companion object {
    /** Arguments: port, then consumerId:secret pairs and store ids. */
    @JvmStatic
    fun main(args: Array<String>) {
      val server = MileRaServer(
          args.drop(1).filter { ':' in it }.associate { it.substringBefore(':') to it.substringAfter(':') },
          args.drop(1).mapNotNull { it.toIntOrNull() }.toSet(),
          args.firstOrNull()?.toInt() ?: 0).start()
      println("milera.baseUrl=${server.baseUrl}")
    }
  }
}
