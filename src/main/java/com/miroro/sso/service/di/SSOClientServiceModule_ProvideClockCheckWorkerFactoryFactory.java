/*
 * Supplies a ClockCheckWorker.Factory by delegating to the provideClockCheckWorkerFactory method
 * of an SSOClientServiceModule instance. get resolves the core worker factory, the account manager
 * wrapper and the clock status check from their providers, in that order. It passes them with the
 * module to the static helper. The helper calls the module method and rejects a null result with a
 * NullPointerException that carries a fixed message.
 */
package com.miroro.sso.service.di;

import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory;
import com.miroro.sso.service.authenticator.AccountManagerWrapper;
import com.miroro.sso.service.clock.CheckClockStatus;
import com.miroro.sso.service.clock.ClockCheckWorker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SSOClientServiceModule_ProvideClockCheckWorkerFactoryFactory
    implements Factory<ClockCheckWorker.Factory> {
  /**
   * The module object itself is held rather than a provider, because the provides method is an
   * instance method on it.
   */
  private final SSOClientServiceModule module;

  private final Provider<CoreWorkerFactory> coreWorkerFactoryProvider;

  private final Provider<AccountManagerWrapper> accountManagerImplProvider;

  private final Provider<CheckClockStatus> clockCheckStatusProvider;

  public SSOClientServiceModule_ProvideClockCheckWorkerFactoryFactory(
      SSOClientServiceModule module,
      Provider<CoreWorkerFactory> coreWorkerFactoryProvider,
      Provider<AccountManagerWrapper> accountManagerImplProvider,
      Provider<CheckClockStatus> clockCheckStatusProvider) {
    this.module = module;
    this.coreWorkerFactoryProvider = coreWorkerFactoryProvider;
    this.accountManagerImplProvider = accountManagerImplProvider;
    this.clockCheckStatusProvider = clockCheckStatusProvider;
  }

  @Override
  public ClockCheckWorker.Factory get() {
    // Every get calls the module method again, so the module or the scope decides whether the same
    // factory comes back.
    return provideClockCheckWorkerFactory(
        module,
        coreWorkerFactoryProvider.get(),
        accountManagerImplProvider.get(),
        clockCheckStatusProvider.get());
  }

  public static SSOClientServiceModule_ProvideClockCheckWorkerFactoryFactory create(
      SSOClientServiceModule module,
      Provider<CoreWorkerFactory> coreWorkerFactoryProvider,
      Provider<AccountManagerWrapper> accountManagerImplProvider,
      Provider<CheckClockStatus> clockCheckStatusProvider) {
    return new SSOClientServiceModule_ProvideClockCheckWorkerFactoryFactory(
        module, coreWorkerFactoryProvider, accountManagerImplProvider, clockCheckStatusProvider);
  }

  public static ClockCheckWorker.Factory provideClockCheckWorkerFactory(
      SSOClientServiceModule instance,
      CoreWorkerFactory coreWorkerFactory,
      AccountManagerWrapper accountManagerImpl,
      CheckClockStatus clockCheckStatus) {
    // Preconditions.checkNotNull throws if the module returns null, because the provides method is
    // not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideClockCheckWorkerFactory(coreWorkerFactory, 
        accountManagerImpl, clockCheckStatus), "Cannot return null from a non-@Nullable @Provides method");
  }
}
