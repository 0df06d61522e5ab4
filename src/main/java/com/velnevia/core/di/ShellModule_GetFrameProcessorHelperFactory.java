/*
 * Supplies a FrameProcessorHelper by calling ShellModule.getFrameProcessorHelper on every get();
 * this class caches nothing, so sharing depends on the module method.
 */
package com.velnevia.core.di;

import com.velnevia.core.processor.FrameProcessorHelper;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_GetFrameProcessorHelperFactory implements Provider<FrameProcessorHelper> {
  private final ShellModule module;

  public ShellModule_GetFrameProcessorHelperFactory(ShellModule module) {
    this.module = module;
  }

  @Override
  public FrameProcessorHelper get() {
    return getFrameProcessorHelper(module);
  }

  public static ShellModule_GetFrameProcessorHelperFactory create(ShellModule module) {
    return new ShellModule_GetFrameProcessorHelperFactory(module);
  }

  /**
   * checkNotNullFromProvides throws if the module method returns null, so no consumer receives a
   * null helper.
   */
  public static FrameProcessorHelper getFrameProcessorHelper(ShellModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getFrameProcessorHelper());
  }
}
