package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction18 : Function0<KType> {
  /**
   * The only object here that yields NativeSession; the others name different types.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeSession>()
}
