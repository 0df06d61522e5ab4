/*
 * Assembles the dependency graph for the two account authenticator services and injects each
 * service's authenticator. The constructor runs initialize once, creating every provider. All
 * providers except the Context one are backed by DoubleCheck, so each binding is built on first
 * use and then shared for the life of this component. The inject methods call get on an
 * authenticator provider, which pulls its dependencies through the chain on demand.
 */
package com.miroro.sso.di;

import android.content.Context;

import com.miroro.ssmp.logger.Logger;
import com.miroro.ssmp.platform.core.di.CoreComponent;
import com.miroro.sso.service.AccountAuthenticatorService;
import com.miroro.sso.service.AccountAuthenticatorService_MembersInjector;
import com.miroro.sso.service.PreHireAccountAuthenticatorService;
import com.miroro.sso.service.PreHireAccountAuthenticatorService_MembersInjector;
import com.miroro.sso.service.authenticator.AccountManagerWrapper;
import com.miroro.sso.service.authenticator.AccountManagerWrapper_Factory;
import com.miroro.sso.service.authenticator.WMAuthenticator;
import com.miroro.sso.service.authenticator.WMAuthenticator_Factory;
import com.miroro.sso.service.authenticator.WMPreHireAuthenticator;
import com.miroro.sso.service.authenticator.WMPreHireAuthenticator_Factory;
import com.miroro.sso.service.data.WMAccountManagerImpl;
import com.miroro.sso.service.data.WMAccountManagerImpl_Factory;
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl;
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl_Factory;
import com.miroro.sso.service.oauth.PingFed;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.LoggerUtils_Factory;
import com.miroro.sso.service.utils.PropertiesStore;
import com.miroro.sso.service.utils.PropertiesStore_Factory;
import com.miroro.sso.service.utils.SSOConstants;
import com.miroro.sso.service.utils.SSOCrypto;
import com.miroro.store.encryption.WmEncryptionService;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("deprecation")
public final class DaggerAccountAuthenticatorServiceComponent implements AccountAuthenticatorServiceComponent {
  private Provider<String> provideRedirectUriProvider;

  private Provider<Context> getContextProvider;

  private Provider<SSOCrypto> provideCryptoProvider;

  private Provider<SSOConstants> provideSSOConstantsProvider;

  private Provider<Logger> provideLoggerProvider;

  private Provider<PropertiesStore> propertiesStoreProvider;

  private Provider<String> providedSSOClientVersionProvider;

  private Provider<WmEncryptionService> provideEncryptionUtilsProvider;

  private Provider<WMPreHireAccountManagerImpl> wMPreHireAccountManagerImplProvider;

  private Provider<WMAccountManagerImpl> wMAccountManagerImplProvider;

  /**
   * Holds a DelegateFactory rather than a cached provider, because LoggerUtils and the account
   * managers depend on each other. Calling get on it fails until setDelegate runs in initialize.
   */
  private Provider<LoggerUtils> loggerUtilsProvider;

  private Provider<PingFed> providePingFedClientProvider;

  private Provider<WMAuthenticator> wMAuthenticatorProvider;

  private Provider<WMPreHireAuthenticator> wMPreHireAuthenticatorProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  /**
   * Private, so instances come only from Builder.build, which always passes a non-null module and
   * core component. All wiring is done here, before any inject call.
   */
  private DaggerAccountAuthenticatorServiceComponent(AuthenticatorModule authenticatorModuleParam,
      CoreComponent coreComponent) {
    initialize(authenticatorModuleParam, coreComponent);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AuthenticatorModule authenticatorModuleParam,
      final CoreComponent coreComponent) {
    // This provider is not wrapped in DoubleCheck, so each get asks the CoreComponent for its
    // Context again. Many providers below capture this field, so it is assigned first.
    this.getContextProvider = new CoreComponentContextProvider(coreComponent);
    // Each create call captures the provider fields passed to it at that moment. A field must be
    // assigned before it is used as an argument, or the factory would hold null.
    this.provideRedirectUriProvider = DoubleCheck.provider(AuthenticatorModule_ProvideRedirectUriFactory.create(authenticatorModuleParam, getContextProvider));
    this.provideCryptoProvider = DoubleCheck.provider(AuthenticatorModule_ProvideCryptoFactory.create(authenticatorModuleParam));
    this.provideSSOConstantsProvider = DoubleCheck.provider(AuthenticatorModule_ProvideSSOConstantsFactory.create(authenticatorModuleParam, provideRedirectUriProvider, getContextProvider, provideCryptoProvider));
    this.provideLoggerProvider = DoubleCheck.provider(AuthenticatorModule_ProvideLoggerFactory.create(authenticatorModuleParam, getContextProvider));
    this.propertiesStoreProvider = DoubleCheck.provider(PropertiesStore_Factory.create(getContextProvider, provideSSOConstantsProvider));
    this.providedSSOClientVersionProvider = DoubleCheck.provider(AuthenticatorModule_ProvidedSSOClientVersionFactory.create(authenticatorModuleParam));
    // This placeholder breaks a cycle. The account managers below need LoggerUtils, LoggerUtils
    // needs AccountManagerWrapper, and AccountManagerWrapper needs those account managers.
    // Dependents receive the placeholder now, and it is filled in by setDelegate.
    this.loggerUtilsProvider = new DelegateFactory<>();
    this.provideEncryptionUtilsProvider = DoubleCheck.provider(AuthenticatorModule_ProvideEncryptionUtilsFactory.create(authenticatorModuleParam));
    // Both account manager implementations receive the same cached LoggerUtils, encryption
    // service, PropertiesStore and SSOConstants instances.
    this.wMPreHireAccountManagerImplProvider = DoubleCheck.provider(WMPreHireAccountManagerImpl_Factory.create(getContextProvider, loggerUtilsProvider, provideEncryptionUtilsProvider, propertiesStoreProvider, provideSSOConstantsProvider));
    this.wMAccountManagerImplProvider = DoubleCheck.provider(WMAccountManagerImpl_Factory.create(getContextProvider, loggerUtilsProvider, provideEncryptionUtilsProvider, propertiesStoreProvider, provideSSOConstantsProvider));
    this.accountManagerWrapperProvider = DoubleCheck.provider(AccountManagerWrapper_Factory.create(wMPreHireAccountManagerImplProvider, wMAccountManagerImplProvider, propertiesStoreProvider));
    // This closes the cycle. Nothing has called get yet, so no object has seen the empty
    // placeholder. The delegate is itself cached, so every holder of loggerUtilsProvider gets the
    // same LoggerUtils.
    DelegateFactory.setDelegate(loggerUtilsProvider, DoubleCheck.provider(LoggerUtils_Factory.create(provideLoggerProvider, getContextProvider, propertiesStoreProvider, providedSSOClientVersionProvider, accountManagerWrapperProvider, provideSSOConstantsProvider)));
    // Both authenticators below share this PingFed client and PropertiesStore, but each gets its
    // own account manager implementation, regular or pre-hire.
    this.providePingFedClientProvider = DoubleCheck.provider(AuthenticatorModule_ProvidePingFedClientFactory.create(authenticatorModuleParam, provideSSOConstantsProvider, loggerUtilsProvider, propertiesStoreProvider));
    this.wMAuthenticatorProvider = DoubleCheck.provider(WMAuthenticator_Factory.create(getContextProvider, providePingFedClientProvider, wMAccountManagerImplProvider, propertiesStoreProvider, loggerUtilsProvider));
    this.wMPreHireAuthenticatorProvider = DoubleCheck.provider(WMPreHireAuthenticator_Factory.create(getContextProvider, providePingFedClientProvider, wMPreHireAccountManagerImplProvider, propertiesStoreProvider, loggerUtilsProvider));
  }

  @Override
  public void inject(AccountAuthenticatorService service) {
    injectAccountAuthenticatorService(service);
  }

  @Override
  public void inject(PreHireAccountAuthenticatorService service) {
    injectPreHireAccountAuthenticatorService(service);
  }

  private AccountAuthenticatorService injectAccountAuthenticatorService(
      AccountAuthenticatorService instance) {
    // The first call builds WMAuthenticator and its whole dependency chain. Later calls, including
    // those for other service instances, reuse the cached authenticator.
    AccountAuthenticatorService_MembersInjector.injectAuthenticator(instance, wMAuthenticatorProvider.get());
    return instance;
  }

  private PreHireAccountAuthenticatorService injectPreHireAccountAuthenticatorService(
      PreHireAccountAuthenticatorService instance) {
    PreHireAccountAuthenticatorService_MembersInjector.injectAuthenticator(instance, wMPreHireAuthenticatorProvider.get());
    return instance;
  }

  /**
   * Adapts CoreComponent.getContext to a Provider so factories can take the Context; a null
   * Context throws NullPointerException when get is called.
   */
  private static final class CoreComponentContextProvider implements Provider<Context> {
    private final CoreComponent coreComponent;

    private CoreComponentContextProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(coreComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  public static final class Builder {
    /**
     * Left null if never set. build then creates a new AuthenticatorModule, so the module has a
     * default while the core component does not.
     */
    private AuthenticatorModule authenticatorModule;

    private CoreComponent coreComponent;

    private Builder() {
    }

    public Builder authenticatorModule(AuthenticatorModule authenticatorModule) {
      this.authenticatorModule = Preconditions.checkNotNull(authenticatorModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * Each call builds a new component with its own cached providers, so separate components share
     * no instances.
     */
    public AccountAuthenticatorServiceComponent build() {
      if (authenticatorModule == null) {
        this.authenticatorModule = new AuthenticatorModule();
      }
      // Throws IllegalStateException naming CoreComponent if coreComponent was never set, because
      // it has no default.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerAccountAuthenticatorServiceComponent(authenticatorModule, coreComponent);
    }
  }
}
