package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction1 : Function0<KType> {
  /**
   * NativeStatement KType, non-null, taken from the reified type argument.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeStatement>()
}
