// Stand-in for the native core's JSON value (no native engine).
package com.belritra.datacapture.core.internal.sdk.json

import org.json.JSONObject

class NativeJsonValue(val json: JSONObject)
