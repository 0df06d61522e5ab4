package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction19 : Function0<KType> {
  /**
   * A String KType with no type arguments, so its arguments list is empty.
   */
  public override inline operator fun invoke(): KType = typeOf<String>()
}
