package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction19 : Function0<KType> {
  /**
   * Non-null NativeStatement KType, built anew each time invoke runs.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeStatement>()
}
