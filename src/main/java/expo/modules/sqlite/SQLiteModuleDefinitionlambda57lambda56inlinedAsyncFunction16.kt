/*
 * Singleton whose invoke returns the reflected KType for NativeDatabase; it has no fields.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedAsyncFunction16: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeDatabase>()
    }
}
