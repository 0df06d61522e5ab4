/*
 * Stateless singleton that returns typeOf's KType for NativeDatabase on every invoke call.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedAsyncFunction10: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeDatabase>()
    }
}
