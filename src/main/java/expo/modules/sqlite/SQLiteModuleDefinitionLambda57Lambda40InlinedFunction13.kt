package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedFunction13 : Function0<KType> {
  /**
   * NativeStatement KType with no type arguments and no nullable marker.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeStatement>()
}
