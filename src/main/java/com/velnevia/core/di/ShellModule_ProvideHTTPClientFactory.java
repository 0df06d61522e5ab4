/*
 * Produces a Ktor HttpClient by passing an Android Context, taken from contextProvider on each
 * get(), to the module's provideHTTPClient. If the module returns a null client,
 * checkNotNullFromProvides throws instead of handing the null back.
 */
package com.velnevia.core.di;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class ShellModule_ProvideHTTPClientFactory implements Provider<HttpClient> {
  private final ShellModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public ShellModule_ProvideHTTPClientFactory(ShellModule module,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpClient get() {
    // No client is stored here, so every get() call builds a client through the module again.
    return provideHTTPClient(module, contextProvider.get());
  }

  public static ShellModule_ProvideHTTPClientFactory create(ShellModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new ShellModule_ProvideHTTPClientFactory(module, contextProvider);
  }

  public static HttpClient provideHTTPClient(ShellModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideHTTPClient(context));
  }
}
