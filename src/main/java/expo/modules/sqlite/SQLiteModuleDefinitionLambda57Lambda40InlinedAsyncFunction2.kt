package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction2 : Function0<KType> {
  /**
   * NativeDatabase KType, non-null; typeOf keeps the exact declared type.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
