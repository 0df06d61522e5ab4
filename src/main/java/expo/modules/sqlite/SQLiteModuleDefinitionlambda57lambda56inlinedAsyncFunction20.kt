/*
 * Singleton function object whose invoke returns the KType for ByteArray, the primitive byte array
 * type.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedAsyncFunction20: () -> KType {
    override fun invoke(): KType {
        return typeOf<ByteArray>()
    }
}
