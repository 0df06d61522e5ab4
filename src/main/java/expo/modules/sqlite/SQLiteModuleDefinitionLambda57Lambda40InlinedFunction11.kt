package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedFunction11 : Function0<KType> {
  /**
   * NativeDatabase KType; a nullable variant would need typeOf with a question mark.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
