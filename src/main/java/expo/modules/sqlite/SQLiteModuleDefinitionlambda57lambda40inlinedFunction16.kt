/*
 * Singleton function object whose invoke returns the reflected KType of NativeStatement, computed
 * by typeOf on each call.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda40inlinedFunction16: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeStatement>()
    }
}
