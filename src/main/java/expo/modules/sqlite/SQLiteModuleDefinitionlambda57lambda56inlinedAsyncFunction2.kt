/*
 * Singleton whose invoke yields the KType describing NativeDatabase, computed by typeOf per call.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedAsyncFunction2: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeDatabase>()
    }
}
