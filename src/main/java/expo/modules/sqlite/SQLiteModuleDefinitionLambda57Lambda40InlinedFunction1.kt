package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedFunction1 : Function0<KType> {
  /**
   * Non-null NativeStatement KType; typeOf keeps the exact declared type.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeStatement>()
}
