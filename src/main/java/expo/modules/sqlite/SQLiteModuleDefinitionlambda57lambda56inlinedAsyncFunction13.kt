/*
 * Singleton function object whose invoke produces the KType of NativeDatabase via typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedAsyncFunction13: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeDatabase>()
    }
}
