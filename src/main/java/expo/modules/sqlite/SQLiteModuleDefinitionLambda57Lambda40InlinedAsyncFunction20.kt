package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction20 : Function0<KType> {
  /**
   * Non-null NativeDatabase KType; no generic arguments are involved here.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
