/*
 * Singleton function object whose invoke returns the reflected KType of NativeSession, obtained
 * from typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedAsyncFunction1: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeSession>()
    }
}
