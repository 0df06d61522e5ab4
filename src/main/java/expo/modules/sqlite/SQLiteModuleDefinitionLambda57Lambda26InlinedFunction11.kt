package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction11 : Function0<KType> {
  /**
   * Non-null String KType; a nullable String would yield a different KType.
   */
  public override inline operator fun invoke(): KType = typeOf<String>()
}
