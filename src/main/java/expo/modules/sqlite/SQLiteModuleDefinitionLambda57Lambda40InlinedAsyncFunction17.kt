package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction17 : Function0<KType> {
  /**
   * NativeStatement KType; equal, by value, to the one the siblings return.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeStatement>()
}
