/*
 * Supplies the WmEncryptionService by calling AuthenticatorModule.provideEncryptionUtils with no
 * arguments; a null return throws NullPointerException carrying the message below.
 */
package com.miroro.sso.di;

import com.miroro.store.encryption.WmEncryptionService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticatorModule_ProvideEncryptionUtilsFactory implements Factory<WmEncryptionService> {
  private final AuthenticatorModule module;

  public AuthenticatorModule_ProvideEncryptionUtilsFactory(AuthenticatorModule module) {
    this.module = module;
  }

  @Override
  public WmEncryptionService get() {
    return provideEncryptionUtils(module);
  }

  public static AuthenticatorModule_ProvideEncryptionUtilsFactory create(AuthenticatorModule module) {
    return new AuthenticatorModule_ProvideEncryptionUtilsFactory(module);
  }

  /**
   * Static so code that already holds the module can get the service without building a factory;
   * get forwards here with the stored module on each call.
   */
  public static WmEncryptionService provideEncryptionUtils(AuthenticatorModule instance) {
    return Preconditions.checkNotNull(instance.provideEncryptionUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
