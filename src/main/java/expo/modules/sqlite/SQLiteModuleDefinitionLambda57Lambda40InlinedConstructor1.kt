package expo.modules.sqlite

/* Creates a NativeStatement for the module definition */
public object SQLiteModuleDefinitionLambda57Lambda40InlinedConstructor1 : Function1<Array<out Any?>,
    Any> {
  /**
   * The argument array is ignored; each call returns a new NativeStatement instance.
   */
  public override inline operator fun invoke(it: Array<out Any?>): Any = NativeStatement()
}
