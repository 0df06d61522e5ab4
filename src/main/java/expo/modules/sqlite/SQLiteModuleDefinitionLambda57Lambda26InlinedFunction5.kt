package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction5 : Function0<KType> {
  /**
   * Inline invoke, so the typeOf call is placed at each direct call site.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
