package expo.modules.sqlite

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/* Supplies a KType for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedAsyncFunction3 : Function0<KType> {
  /**
   * Both type arguments are kept, so the value type Any stays non-null.
   */
  public override inline operator fun invoke(): KType = typeOf<Map<String, Any>>()
}
