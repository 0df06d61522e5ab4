package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedConstructor3 : Function0<KType> {
  /**
   * Nullable here, so the KType reports isMarkedNullable and null is accepted.
   */
  public override inline operator fun invoke(): KType = typeOf<ByteArray?>()
}
