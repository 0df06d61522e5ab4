package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction4 : Function0<KType> {
  /**
   * Keeps String keys and ByteArray values, both non-null, as type arguments.
   */
  public override inline operator fun invoke(): KType = typeOf<Map<String, ByteArray>>()
}
