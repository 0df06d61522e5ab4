/*
 * Factory that ignores its argument array entirely and builds a fresh NativeSession on each
 * invoke.
 */
package expo.modules.sqlite

public class SQLiteModuleDefinitionlambda57lambda56inlinedConstructor1: (Array<Any?>) -> Any {
    override fun invoke(it: Array<Any?>): Any {
        return NativeSession()
    }
}
