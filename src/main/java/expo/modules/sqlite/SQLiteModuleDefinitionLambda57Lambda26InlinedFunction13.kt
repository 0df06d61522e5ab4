package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction13 : Function0<KType> {
  /**
   * Same NativeDatabase KType as the other objects, built anew on each call.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
