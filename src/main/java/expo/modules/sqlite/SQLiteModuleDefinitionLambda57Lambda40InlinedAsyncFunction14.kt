package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction14 : Function0<KType> {
  /**
   * Returns the NativeDatabase KType; the call takes no arguments to change it.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
