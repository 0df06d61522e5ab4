package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction3 : Function0<KType> {
  /**
   * Non-null NativeDatabase KType; each call gives an equal, not shared, value.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
