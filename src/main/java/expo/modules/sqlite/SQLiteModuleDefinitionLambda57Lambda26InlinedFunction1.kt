package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction1 : Function0<KType> {
  /**
   * Non-null KType for NativeDatabase; a null argument will not match it.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
