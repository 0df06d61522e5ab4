/*
 * Singleton function object whose invoke yields the KType for ByteArray through typeOf.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedAsyncFunction24: () -> KType {
    override fun invoke(): KType {
        return typeOf<ByteArray>()
    }
}
