// Stand-in for expo-modules-core's ExpoModulesPackage and its NativeModulesProxy ("NativeUnimoduleProxy",
// not served): the package makes the app's Expo modules for a React context; JS calls a module's function
// through the proxy's callMethod(module, method, arguments), as Expo's legacy bridge does, and the values
// crossing to JS are converted as Expo converts them.
package expo.modules

import android.os.Bundle
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ViewManager
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.types.Enumerable
import java.lang.reflect.Modifier
import kotlin.reflect.KClass

class ExpoModulesPackage(private val modules: List<Class<out Module>>) : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
      listOf(NativeModulesProxy(reactContext, modules.map { it.getDeclaredConstructor().newInstance() }))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

class NativeModulesProxy(reactContext: ReactApplicationContext, modules: List<Module>) :
    ReactContextBaseJavaModule(reactContext) {
  private val definitions: Map<String, ModuleDefinitionData> =
      modules.associate { module ->
        module.appContext = AppContext(reactContext)
        module.definition().let { it.name to it }
      }

  override fun getName() = "NativeUnimoduleProxy"

  @ReactMethod
  fun callMethod(moduleName: String, methodName: String, arguments: ReadableArray, promise: com.facebook.react.bridge.Promise) {
    val function = definitions[moduleName]?.functions?.get(methodName)
        ?: return promise.reject("ERR_METHOD_NOT_FOUND", "$moduleName.$methodName is not defined", null)
    val expoPromise = object : Promise {
      override fun resolve(value: Any?) = promise.resolve(JsValues.toJs(value))

      override fun reject(code: String, message: String?, cause: Throwable?) = promise.reject(code, message, cause)
    }
    try {
      val js = arguments.toArrayList()
      val declared = if (function.takesPromise) function.parameterTypes.dropLast(1) else function.parameterTypes
      // Missing arguments become null and extra ones are dropped without any check, whereas Expo
      // rejects a call whose argument count falls outside the function's range.
      val args = declared.mapIndexed { i, type -> JsValues.fromJs(js.getOrNull(i), (type.classifier as KClass<*>).java) }
      // The body runs right here on the bridge's native-modules thread, async functions included,
      // whereas Expo runs AsyncFunction bodies on its own modules queue.
      val result = function.body((if (function.takesPromise) args + expoPromise else args).toTypedArray())
      if (!function.takesPromise) expoPromise.resolve(result)
    } catch (e: Throwable) {
      promise.reject("ERR_FUNCTION_CALL", "$moduleName.$methodName failed: ${e.message}", e)
    }
  }
}

/** Expo's conversions between JS values and Kotlin ones. */
object JsValues {
  fun toJs(value: Any?): Any? =
      when (value) {
        null, is Unit -> null
        is Bundle -> Arguments.createMap().also { map -> value.keySet().forEach { put(map, it, value.get(it)) } }
        is Map<*, *> -> Arguments.createMap().also { map -> value.forEach { (k, v) -> put(map, k.toString(), v) } }
        is Iterable<*> -> Arguments.createArray().also { array -> value.forEach { push(array, it) } }
        is Array<*> -> toJs(value.toList())
        is Enum<*> -> if (value is Enumerable) enumValue(value) else value.name
        is Int, is Long, is Short, is Byte, is Float -> (value as Number).toDouble()
        else -> value
      }

  private fun put(map: WritableMap, key: String, value: Any?) {
    when (val js = toJs(value)) {
      null -> map.putNull(key)
      is String -> map.putString(key, js)
      is Boolean -> map.putBoolean(key, js)
      is Double -> map.putDouble(key, js)
      is WritableMap -> map.putMap(key, js)
      is WritableArray -> map.putArray(key, js)
      else -> map.putString(key, js.toString())
    }
  }

  private fun push(array: WritableArray, value: Any?) {
    when (val js = toJs(value)) {
      null -> array.pushNull()
      is String -> array.pushString(js)
      is Boolean -> array.pushBoolean(js)
      is Double -> array.pushDouble(js)
      is WritableMap -> array.pushMap(js)
      is WritableArray -> array.pushArray(js)
      else -> array.pushString(js.toString())
    }
  }

  private fun enumValue(value: Enum<*>): Any? =
      value.javaClass.declaredFields.firstOrNull { !Modifier.isStatic(it.modifiers) }
          ?.apply { isAccessible = true }?.get(value) ?: value.name

  fun fromJs(value: Any?, type: Class<*>): Any? =
      when {
        value == null -> null
        type == String::class.java -> value.toString()
        type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> (value as Number).toInt()
        type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> (value as Number).toLong()
        type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> (value as Number).toDouble()
        type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> (value as Number).toFloat()
        type == Boolean::class.javaPrimitiveType || type == Boolean::class.javaObjectType -> value as Boolean
        type.isEnum -> type.enumConstants!!.first { enumValue(it as Enum<*>) == value || it.name == value }
        Record::class.java.isAssignableFrom(type) -> record((value as? ReadableMap)?.toHashMap() ?: value as Map<*, *>, type)
        else -> value
      }

  private fun record(values: Map<*, *>, type: Class<*>): Any {
    val record = type.getDeclaredConstructor().newInstance()
    generateSequence<Class<*>>(type) { it.superclass }.flatMap { it.declaredFields.asSequence() }
        .filter { it.isAnnotationPresent(Field::class.java) && values.containsKey(it.name) }
        .forEach {
          it.isAccessible = true
          it.set(record, fromJs(values[it.name], it.type))
        }
    return record
  }
}
