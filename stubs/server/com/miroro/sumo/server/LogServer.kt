// Stand-in for the Sumo log collection endpoint (splunkEndpoint, a server that can't be had) that amp's FirePit posts
// log batches to: an HTTPS server on 127.0.0.1 that takes {"events":[...]}, keeps the events and answers
// {"statusCode":"200"}, or {"statusCode":"400"} for a body that is no such batch. Its certificate comes from a local
// authority that start() puts in the JVM's trust store setting (javax.net.ssl.trustStore), as a device trusts a real
// server's. Point the config's splunkEndpoint (protocolForSplunkEndpoint "https") at url.
package com.miroro.sumo.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.Collections
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONException
import org.json.JSONObject

class LogServer private constructor(private val server: HttpsServer, private val trustStore: File) : AutoCloseable {
  /** The events received so far. */
  val events: MutableList<JSONObject> = Collections.synchronizedList(mutableListOf())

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
  fun trustSettings() = "-Djavax.net.ssl.trustStore=${trustStore.path} -Djavax.net.ssl.trustStoreType=PKCS12 " +
    "-Djavax.net.ssl.trustStorePassword=changeit"

  override fun close() = server.stop(0)

  companion object {
    /** Listens on a free port of 127.0.0.1 and makes this JVM trust it. */
    fun start(): LogServer {
      val authority = HeldCertificate.Builder().certificateAuthority(0).build()
      val certificate = HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").signedBy(authority).build()
      val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
      store.setCertificateEntry("local-sumo-log-server", authority.certificate)
      val file = File.createTempFile("sumo-log-server-trust", ".p12").apply { deleteOnExit() }
      file.outputStream().use { store.store(it, "changeit".toCharArray()) }
      System.setProperty("javax.net.ssl.trustStore", file.path)
      System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
      System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
      // the default socket factory is made once per JVM: make it anew over this trust store
      HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getInstance("TLS").apply { init(null, null, null) }.socketFactory)

      val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
      server.httpsConfigurator = HttpsConfigurator(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext())
      val logs = LogServer(server, file)
      server.createContext("/logs") { exchange -> exchange.use { logs.handle(it) } }
      server.start()
      return logs
    }
  }
}
