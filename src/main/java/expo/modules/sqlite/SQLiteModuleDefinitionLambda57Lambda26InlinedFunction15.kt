package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction15 : Function0<KType> {
  /**
   * Plain String KType; changing it to String? alters the reported nullability.
   */
  public override inline operator fun invoke(): KType = typeOf<String>()
}
