// Stand-in for the Sumo profile server (a GraphQL server that can't be had): a local GraphQL-over-HTTP server on
// 127.0.0.1 that keeps, in memory, each user's profile, the devices registered per app, and the user's tags per app.
// It answers the operations the SDK's Apollo client sends (queries as GET, mutations as POST), reading the operation
// name and variables from the request. Point the config's profileApiUrl (protocolForProfileAPiUrl "http") at url.
package com.miroro.sumo.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves GraphQL-style JSON over HTTP on an ephemeral loopback port, starting at construction and
 * stopping on close. handle answers 401 to a request that lacks a token header or a consumer-id
 * header. It decodes operationName and variables from the query string for GET, or from the JSON
 * body otherwise, and records the name in operations. It then dispatches while holding the
 * profiles lock, so requests change the in-memory state one at a time. Profiles are keyed
 * domain/countryCode/userId and devices appUUID/osDeviceId, and re-registering a device keeps its
 * deviceId and VOIP flag. Unknown operations give 400, and missing or mistyped variables give a
 * 200 whose body carries an errors array.
 */
class ProfileServer : AutoCloseable {
  private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

  private class Profile(val userId: String, val domain: String, val countryCode: String) {
    var siteId: Any? = null
    /** Registered devices by "appUUID/osDeviceId". */
    val devices = LinkedHashMap<String, JSONObject>()
    /** Tags by appUUID. */
    val tags = HashMap<String, LinkedHashSet<String>>()
  }

  private val profiles = HashMap<String, Profile>()
  /** The numeric app id the server keeps for each appUUID (the schema's appId is an Int). */
  private val appIds = HashMap<String, Int>()

  /** The operations received so far, by name. */
  val operations: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

  val url: String
    get() = "http://127.0.0.1:${server.address.port}/graphql"

  init {
    server.createContext("/graphql") { exchange -> exchange.use { handle(it) } }
    server.start()
  }

  private fun handle(exchange: HttpExchange) {
    val token = exchange.requestHeaders.getFirst("wm_sec.auth_token")
      ?: exchange.requestHeaders.getFirst("ping.authorization")?.removePrefix("Bearer")?.trim()
    if (token.isNullOrBlank() || exchange.requestHeaders.getFirst("wm_consumer.id").isNullOrBlank()) {
      return respond(exchange, 401, error("unauthorized"))
    }
    val request = try {
      if (exchange.requestMethod == "GET") {
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
          URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        JSONObject().put("operationName", params["operationName"]).put("variables", JSONObject(params["variables"] ?: "{}"))
      } else {
        JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
      }
    } catch (e: JSONException) {
      return respond(exchange, 400, error("invalid json"))
    }
    val name = request.optString("operationName")
    val variables = request.optJSONObject("variables") ?: JSONObject()
    operations.add(name)
    val answer = try {
      synchronized(profiles) {
        when (name) {
          "register" -> register(variables.getJSONObject("profileInput"), variables.getJSONObject("deviceInput"))
          "deregisterAppFromDevice" ->
            deregister(variables.getJSONObject("profileInput"), variables.getJSONObject("deregisterDeviceInput"))
          "getProfile" -> getProfile(variables.getJSONObject("profileInput"), variables.getString("appUUID"))
          "registerUserTag" -> changeTags(
            "registerUserTag", variables.getJSONObject("profileInput"), variables.getString("appUUID"),
            variables.optJSONArray("tagInput"), add = true,
          )
          "deleteUserTag" -> variables.getJSONObject("userTagInput").let {
            changeTags("deleteUserTag", it, it.getString("appUUID"), it.optJSONArray("tags"), add = false)
          }
          "updateVOIPStatus" -> updateVoip(variables.getJSONObject("userVOIPInput"))
          else -> return respond(exchange, 400, error("unknown operation '$name'"))
        }
      }
    } catch (e: JSONException) {
      error("invalid variables: ${e.message}")
    }
    respond(exchange, 200, answer)
  }

  private fun key(profileInput: JSONObject) =
    listOf("domain", "countryCode", "userId").joinToString("/") { profileInput.getString(it) }

  private fun register(profileInput: JSONObject, deviceInput: JSONObject): JSONObject {
    val profile = profiles.getOrPut(key(profileInput)) {
      Profile(profileInput.getString("userId"), profileInput.getString("domain"), profileInput.getString("countryCode"))
    }
    if (profileInput.has("siteId")) profile.siteId = profileInput.get("siteId")
    val appUUID = deviceInput.getString("appUUID")
    val osDeviceId = deviceInput.getString("osDeviceId")
    val known = profile.devices["$appUUID/$osDeviceId"]
    profile.devices["$appUUID/$osDeviceId"] = JSONObject()
      .put("__typename", "Device")
      .put("deviceId", known?.getString("deviceId") ?: UUID.randomUUID().toString())
      .put("deviceType", deviceInput.getString("deviceType"))
      .put("deliveryMode", deviceInput.getString("deliveryType"))
      .put("osDeviceId", osDeviceId)
      .put("optInInd", if (deviceInput.optBoolean("optInInd", true)) "Y" else "N")
      .put("isCorporateDevice", deviceInput.opt("isCorporateDevice"))
      .put("userPreferredLang", deviceInput.opt("userPreferredLang"))
      .put("isVoipEnabled", known?.opt("isVoipEnabled") ?: false)
    return data("register", status("RegisterResponse", 200, "registered").put("profile", profileJson(profile, appUUID)))
  }

  private fun deregister(profileInput: JSONObject, deregisterDeviceInput: JSONObject): JSONObject {
    val appUUID = deregisterDeviceInput.getString("appUUID")
    val osDeviceId = deregisterDeviceInput.getString("osDeviceId")
    val removed = profiles[key(profileInput)]?.devices?.remove("$appUUID/$osDeviceId")
    val answer = if (removed != null) status("DeregisterResponse", 200, "deregistered")
    else status("DeregisterResponse", 404, "no registration of app $appUUID on device $osDeviceId")
    return data("deregisterAppFromDevice", answer.put("appId", appIds.getOrPut(appUUID) { appIds.size + 1 }).put("osDeviceId", osDeviceId))
  }

  private fun getProfile(profileInput: JSONObject, appUUID: String): JSONObject {
    val profile = profiles[key(profileInput)]
    if (profile == null || profile.devices.keys.none { it.startsWith("$appUUID/") }) {
      return error("no profile registered for app $appUUID")
    }
    val json = profileJson(profile, appUUID)
      .put("tags", JSONArray(profile.tags[appUUID].orEmpty().map { JSONObject().put("__typename", "Tag").put("tagName", it) }))
    return data("viewUserProfile", json)
  }

  private fun changeTags(operation: String, profileInput: JSONObject, appUUID: String, tags: JSONArray?, add: Boolean): JSONObject {
    val profile = profiles[key(profileInput)]
      ?: return data(operation, status("TagResponse", 404, "no profile for user ${profileInput.getString("userId")}"))
    val names = (0 until (tags?.length() ?: 0)).map { tags!!.getJSONObject(it).getString("tagName") }
    val appTags = profile.tags.getOrPut(appUUID) { LinkedHashSet() }
    if (add) appTags.addAll(names) else appTags.removeAll(names.toSet())
    return data(operation, status("TagResponse", 200, if (add) "tags added" else "tags deleted"))
  }

  private fun updateVoip(input: JSONObject): JSONObject {
    val device = profiles[key(input)]?.devices?.get("${input.getString("appUUID")}/${input.getString("osDeviceId")}")
      ?: return data("updateVOIPStatus", status("VOIPResponse", 404, "device not registered"))
    device.put("isVoipEnabled", input.getJSONObject("voipInput").getBoolean("isVoipEnabled"))
    return data("updateVOIPStatus", status("VOIPResponse", 200, "voip status updated"))
  }

  private fun profileJson(profile: Profile, appUUID: String) = JSONObject()
    .put("__typename", "Profile")
    .put("userId", profile.userId)
    .put("domain", profile.domain)
    .put("countryCode", profile.countryCode)
    .put("siteId", profile.siteId)
    .put("devices", JSONArray(profile.devices.filterKeys { it.startsWith("$appUUID/") }.values))

  private fun status(typename: String, code: Int, message: String) =
    JSONObject().put("__typename", typename).put("success", code == 200).put("code", code).put("message", message)

  private fun data(field: String, value: JSONObject) = JSONObject().put("data", JSONObject().put(field, value))

  private fun error(message: String) =
    JSONObject().put("data", JSONObject.NULL).put("errors", JSONArray().put(JSONObject().put("message", message)))

  private fun respond(exchange: HttpExchange, code: Int, body: JSONObject) {
    val bytes = body.toString().toByteArray()
    exchange.responseHeaders.add("Content-Type", "application/json")
    exchange.sendResponseHeaders(code, bytes.size.toLong())
    exchange.responseBody.write(bytes)
  }

  override fun close() = server.stop(0)
}
