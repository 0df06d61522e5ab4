package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction7 : Function0<KType> {
  /**
   * Non-null NativeStatement KType from the reified type argument.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeStatement>()
}
