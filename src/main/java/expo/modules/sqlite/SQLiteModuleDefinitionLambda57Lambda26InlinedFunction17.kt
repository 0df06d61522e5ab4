package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction17 : Function0<KType> {
  /**
   * Returns the KType for NativeDatabase and takes no input to vary it.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
