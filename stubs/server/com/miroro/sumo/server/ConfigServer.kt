// Stand-in for the centralized config server (CCM, a server that can't be had): a local HTTP server on 127.0.0.1 that
// keeps named configs in memory and serves each as JSON at GET <url><configName>, to callers that name their consumer
// id and app. The setting -Dsumo.environment.url=<url> points the SDK's config environments at it. Alone, main starts
// it with the other Sumo servers (profile, ack, logs) and a CentralizedSDKConfig pointing at them.
package com.miroro.sumo.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class ConfigServer(port: Int = 0) : AutoCloseable {
  private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
  private val configs = ConcurrentHashMap<String, String>()

  /** The value of the setting sumo.environment.url. */
  val url: String
    get() = "http://127.0.0.1:${server.address.port}/ccm/config/"

  init {
    server.createContext("/ccm/config/") { exchange -> exchange.use { handle(it) } }
    server.start()
  }

  /** Stores (or replaces) the config served under this name. */
  fun put(configName: String, config: JSONObject) {
    configs[configName] = config.toString()
  }

  private fun handle(exchange: HttpExchange) {
    val name = exchange.requestURI.path.removePrefix("/ccm/config/")
    val headers = exchange.requestHeaders
    val config = configs[name]
    when {
      exchange.requestMethod != "GET" -> respond(exchange, 405, """{"error":"method not allowed"}""")
      headers.getFirst("wm_consumer.id").isNullOrBlank() || headers.getFirst("wm_app_uuid").isNullOrBlank() ->
        respond(exchange, 401, """{"error":"consumer id and app uuid are required"}""")
      config == null -> respond(exchange, 404, JSONObject().put("error", "no config named $name").toString())
      else -> respond(exchange, 200, config)
    }
  }

  private fun respond(exchange: HttpExchange, code: Int, body: String) {
    val bytes = body.toByteArray()
    exchange.responseHeaders.add("Content-Type", "application/json")
    exchange.sendResponseHeaders(code, bytes.size.toLong())
    exchange.responseBody.write(bytes)
  }

  override fun close() = server.stop(0)

  companion object {
    /**
     * The SDK's config, its profile, ack and log endpoints on this machine's servers (given without a scheme); with
     * supportedVersions, the SDK version check is on and accepts those.
     */
    fun sdkConfig(profileUrl: String, ackUrl: String, logUrl: String, supportedVersions: List<String>? = null): JSONObject = JSONObject()
      .put("profileApiUrl", profileUrl.substringAfter("://")).put("protocolForProfileAPiUrl", profileUrl.substringBefore("://"))
      .put("ackApiUrl", ackUrl.substringAfter("://")).put("protocolForAckApiUrl", ackUrl.substringBefore("://"))
      .put("splunkEndpoint", logUrl.substringAfter("://")).put("protocolForSplunkEndpoint", logUrl.substringBefore("://"))
      .put("enableAndroidSdkVersionValidation", supportedVersions != null).put("androidSdkLatestVersion", "2.9.0")
      .put("androidSdkSupportedVersions", supportedVersions?.let { JSONObject().put("values", JSONArray(it)) })
      .put("defaultLogLevel", "error").put("logPostInterval", 60).put("logBatchSize", 100)
      .put("enableNotificationAck", true).put("enableOnDemandAck", false).put("ackBatchSize", 3)
      .put("ackPostInterval", 300).put("ackSchedulerInitialDelay", 0).put("ackRetryCount", 1)
      .put("ackRetryInterval", 5000).put("registerCacheTTL", 2 * 60 * 60 * 1000)

    /** Usage: ConfigServer [port [supportedVersions,...]]; prints the setting for the start. */
    @JvmStatic
    fun main(args: Array<String>) {
      val config = ConfigServer(args.firstOrNull()?.toInt() ?: 0)
      val profiles = ProfileServer()
      val acks = AckServer()
      val logs = LogServer.start()
      config.put("CentralizedSDKConfig", sdkConfig(profiles.url, acks.url, logs.url, args.getOrNull(1)?.split(',')))
      println("-Dsumo.environment.url=${config.url} ${logs.trustSettings()}")
    }
  }
}
