package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction8 : Function0<KType> {
  /**
   * NativeDatabase KType; the nullability marker is absent, so null does not fit.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
