package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction7 : Function0<KType> {
  /**
   * NativeDatabase KType; equal to the ones the sibling objects return.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
