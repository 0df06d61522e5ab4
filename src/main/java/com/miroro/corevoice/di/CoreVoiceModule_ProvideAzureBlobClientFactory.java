/*
 * Supplies AzureBlobClient objects. get goes through provideInstance, which takes a fresh Context
 * from contextProvider and calls proxyProvideAzureBlobClient. That method calls the module's
 * provideAzureBlobClient and refuses a null result. No instance is kept, so every get returns a
 * newly constructed AzureBlobClient. create builds the factory without calling the constructor
 * directly.
 */
package com.miroro.corevoice.di;

import android.content.Context;

import com.miroro.corevoice.azure.blob.AzureBlobClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreVoiceModule_ProvideAzureBlobClientFactory implements Factory<AzureBlobClient> {
  private final CoreVoiceModule module;

  private final Provider<Context> contextProvider;

  public CoreVoiceModule_ProvideAzureBlobClientFactory(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AzureBlobClient get() {
    return provideInstance(module, contextProvider);
  }

  public static AzureBlobClient provideInstance(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    return proxyProvideAzureBlobClient(module, contextProvider.get());
  }

  public static CoreVoiceModule_ProvideAzureBlobClientFactory create(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    return new CoreVoiceModule_ProvideAzureBlobClientFactory(module, contextProvider);
  }

  /**
   * Static entry point used when a Context is already in hand and no Provider is needed.
   */
  public static AzureBlobClient proxyProvideAzureBlobClient(CoreVoiceModule instance,
      Context context) {
    // A null from the module fails here with this message, since the provider is not @Nullable.
    return Preconditions.checkNotNull(instance.provideAzureBlobClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
