package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedFunction14 : Function0<KType> {
  /**
   * Non-null NativeDatabase KType returned on every call, taking no input.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
