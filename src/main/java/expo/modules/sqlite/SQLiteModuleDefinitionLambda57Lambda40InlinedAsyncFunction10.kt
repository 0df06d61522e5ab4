package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction10 : Function0<KType> {
  /**
   * Same NativeStatement KType as the sibling objects; no nullable marker.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeStatement>()
}
