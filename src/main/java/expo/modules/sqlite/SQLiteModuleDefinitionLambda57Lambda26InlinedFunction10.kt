package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda26InlinedFunction10 : Function0<KType> {
  /**
   * typeOf builds this KType from the reified type, with no nullable marker.
   */
  public override inline operator fun invoke(): KType = typeOf<NativeDatabase>()
}
