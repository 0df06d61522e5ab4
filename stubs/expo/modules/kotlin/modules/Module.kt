// Stand-in for expo-modules-core's Module, ModuleDefinition and its builder (not served). A module
// declares its name, events and functions; ExpoModulesPackage's proxy calls the functions with JS
// arguments read into the declared parameter types (String, numbers, Boolean, Record, Enumerable), hands
// a Promise to a function whose last parameter is one, and sends events to JS.
package expo.modules.kotlin.modules

import android.os.Bundle
import com.facebook.react.modules.core.DeviceEventManagerModule
import expo.modules.JsValues
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import kotlin.reflect.KType
import kotlin.reflect.typeOf

abstract class Module {
  lateinit var appContext: AppContext

  abstract fun definition(): ModuleDefinitionData

  fun sendEvent(name: String, body: Bundle? = null) {
    appContext.reactApplicationContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        .emit(name, body?.let { JsValues.toJs(it) })
  }
}

class ModuleDefinitionData(
    val name: String,
    val events: List<String>,
    val functions: Map<String, ModuleFunction>
)

/** A function of a module: its parameter types and body; [async] ones settle a promise. */
class ModuleFunction(val async: Boolean, val parameterTypes: List<KType>, val body: (Array<Any?>) -> Any?) {
  val takesPromise: Boolean
    get() = parameterTypes.lastOrNull()?.classifier == Promise::class
}

inline fun Module.ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
    ModuleDefinitionBuilder(this).apply(block).build()

class ModuleDefinitionBuilder(val module: Module) {
  private var name: String? = null
  private val events = mutableListOf<String>()
  private val functions = mutableMapOf<String, ModuleFunction>()

  fun Name(name: String) {
    this.name = name
  }

  fun Events(vararg names: String) {
    events += names
  }

  fun register(name: String, function: ModuleFunction) {
    functions[name] = function
  }

  fun build() = ModuleDefinitionData(name ?: module.javaClass.simpleName, events, functions)

  inline fun <R> AsyncFunction(name: String, crossinline body: () -> R) =
      register(name, ModuleFunction(true, emptyList()) { body() })

  @Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
  @kotlin.internal.LowPriorityInOverloadResolution
  inline fun <R, reified P0> AsyncFunction(name: String, crossinline body: (P0) -> R) =
      register(name, ModuleFunction(true, listOf(typeOf<P0>())) { body(it[0] as P0) })

  @Suppress("UNCHECKED_CAST")
  inline fun <R, reified P0, reified P1> AsyncFunction(name: String, crossinline body: (P0, P1) -> R) =
      register(name, ModuleFunction(true, listOf(typeOf<P0>(), typeOf<P1>())) { body(it[0] as P0, it[1] as P1) })

  @Suppress("UNCHECKED_CAST")
  inline fun <R, reified P0, reified P1, reified P2> AsyncFunction(name: String, crossinline body: (P0, P1, P2) -> R) =
      register(name, ModuleFunction(true, listOf(typeOf<P0>(), typeOf<P1>(), typeOf<P2>())) {
        body(it[0] as P0, it[1] as P1, it[2] as P2)
      })

  inline fun <R> Function(name: String, crossinline body: () -> R) =
      register(name, ModuleFunction(false, emptyList()) { body() })

  @Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
  @kotlin.internal.LowPriorityInOverloadResolution
  inline fun <R, reified P0> Function(name: String, crossinline body: (P0) -> R) =
      register(name, ModuleFunction(false, listOf(typeOf<P0>())) { body(it[0] as P0) })
}
