package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction5 : Function0<KType> {
  /**
   * Non-null Boolean KType, so a null value does not match it.
   */
  public override inline operator fun invoke(): KType = typeOf<Boolean>()
}
