package com.miroro.squiggly;

/**
 * Implemented by SingletonC, which is what lets hiltInternalInject cast the generated component to
 * this type.
 */
public interface MainApplication_GeneratedInjector {
  /** Injects dependencies into the given instance of {@link MainApplication}. */
  void injectMainApplication(MainApplication mainApplication);
}
