/*
 * Stateless singleton that returns the KType of NativeSession whenever invoke runs.
 */
package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

public object SQLiteModuleDefinitionlambda57lambda56inlinedAsyncFunction22: () -> KType {
    override fun invoke(): KType {
        return typeOf<NativeSession>()
    }
}
