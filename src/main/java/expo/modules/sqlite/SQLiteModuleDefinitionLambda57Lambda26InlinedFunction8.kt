package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction8 : Function0<KType> {
  /**
   * Non-null String KType; a null value does not fit this type.
   */
  public override inline operator fun invoke(): KType = typeOf<String>()
}
