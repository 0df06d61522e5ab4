package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction11 : Function0<KType> {
  /**
   * Non-null NativeDatabase KType built by typeOf from the reified type.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
