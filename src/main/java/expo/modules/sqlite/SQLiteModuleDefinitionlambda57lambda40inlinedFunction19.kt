/*
 * Singleton function object whose invoke returns the KType for NativeDatabase, built by typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda40inlinedFunction19: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeDatabase>()
    }
}
