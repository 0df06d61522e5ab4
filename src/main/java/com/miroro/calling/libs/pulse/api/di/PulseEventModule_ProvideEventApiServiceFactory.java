/*
 * Supplies PulseEventApiService by delegating to PulseEventModule.provideEventApiService. The
 * Retrofit argument is resolved from the wrapped provider on every get() call, while the same
 * module instance is reused each time.
 */
package com.miroro.calling.libs.pulse.api.di;

import com.miroro.calling.libs.pulse.api.PulseEventApiService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class PulseEventModule_ProvideEventApiServiceFactory implements Provider<PulseEventApiService> {
  private final PulseEventModule module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public PulseEventModule_ProvideEventApiServiceFactory(PulseEventModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PulseEventApiService get() {
    return provideEventApiService(module, retrofitProvider.get());
  }

  public static PulseEventModule_ProvideEventApiServiceFactory create(PulseEventModule module,
      javax.inject.Provider<Retrofit> retrofitProvider) {
    return new PulseEventModule_ProvideEventApiServiceFactory(module, retrofitProvider);
  }

  public static PulseEventApiService provideEventApiService(PulseEventModule instance,
      Retrofit retrofit) {
    // A null return from the module method is rejected with a NullPointerException rather than
    // being handed to whatever depends on the service.
    return Preconditions.checkNotNullFromProvides(instance.provideEventApiService(retrofit));
  }
}
