// Stand-in for expo-modules-core's Promise (not served): what an Expo module's async function settles.
package expo.modules.kotlin

interface Promise {
  fun resolve(value: Any?)

  fun resolve() = resolve(null)

  fun reject(code: String, message: String?, cause: Throwable?)
}
