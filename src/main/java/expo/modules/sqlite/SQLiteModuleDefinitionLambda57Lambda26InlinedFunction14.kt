package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction14 : Function0<KType> {
  /**
   * Non-null NativeStatement KType, kept apart from the database type above.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeStatement>()
}
