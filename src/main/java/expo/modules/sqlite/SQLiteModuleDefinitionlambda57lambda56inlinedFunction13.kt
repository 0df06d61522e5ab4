/*
 * Singleton whose invoke yields typeOf's KType describing NativeDatabase; it takes no arguments.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedFunction13: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeDatabase>()
    }
}
