/*
 * Singleton function object that returns the KType of NativeStatement whenever it is invoked.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda40inlinedFunction7: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeStatement>()
    }
}
