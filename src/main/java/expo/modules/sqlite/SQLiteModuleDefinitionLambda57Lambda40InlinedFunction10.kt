package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedFunction10 : Function0<KType> {
  /**
   * Gives the NativeStatement KType, equal by value to those from the other objects.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeStatement>()
}
