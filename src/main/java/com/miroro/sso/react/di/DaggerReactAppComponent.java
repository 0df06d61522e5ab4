/*
 * Builds the object graph for the React-facing single sign-on code with Dagger. initialize turns
 * two modules and a CoreComponent into a web of providers, most of them wrapped in DoubleCheck so
 * that each object is made once per component and then reused. Context and the core worker factory
 * are taken from the CoreComponent on each request, while everything else comes from the module
 * and class factories. Callers create the component through Builder, then either inject an
 * SSOPingFedModule, which pulls WMSingleSignOn and PropertiesStore and so builds their
 * dependencies, or ask for the ClockCheckWorker factory.
 */
package com.miroro.sso.react.di;

import android.content.Context;

import com.miroro.ssmp.logger.Logger;
import com.miroro.ssmp.platform.core.di.CoreComponent;
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory;
import com.miroro.sso.WMSingleSignOn;
import com.miroro.sso.WMSingleSignOn_Factory;
import com.miroro.sso.di.AuthenticatorModule;
import com.miroro.sso.di.AuthenticatorModule_ProvideCryptoFactory;
import com.miroro.sso.di.AuthenticatorModule_ProvideEncryptionUtilsFactory;
import com.miroro.sso.di.AuthenticatorModule_ProvideLoggerFactory;
import com.miroro.sso.di.AuthenticatorModule_ProvideOpenIdClientFactory;
import com.miroro.sso.di.AuthenticatorModule_ProvidePingFedClientFactory;
import com.miroro.sso.di.AuthenticatorModule_ProvideRedirectUriFactory;
import com.miroro.sso.di.AuthenticatorModule_ProvideSSOConstantsFactory;
import com.miroro.sso.di.AuthenticatorModule_ProvidedSSOClientVersionFactory;
import com.miroro.sso.di.AuthenticatorModule_ProvidedUserAgentFactory;
import com.miroro.sso.monitor.SSOProcessMonitor;
import com.miroro.sso.monitor.SSOProcessMonitor_Factory;
import com.miroro.sso.monitor.UserStore;
import com.miroro.sso.monitor.UserStore_Factory;
import com.miroro.sso.oauth.OpenIdClient;
import com.miroro.sso.react.module.SSOPingFedModule;
import com.miroro.sso.react.module.SSOPingFedModule_MembersInjector;
import com.miroro.sso.service.authenticator.AccountManagerWrapper;
import com.miroro.sso.service.authenticator.AccountManagerWrapper_Factory;
import com.miroro.sso.service.clock.CheckClockStatus;
import com.miroro.sso.service.clock.CheckClockStatus_Factory;
import com.miroro.sso.service.clock.ClockCheckService;
import com.miroro.sso.service.clock.ClockCheckService_Factory;
import com.miroro.sso.service.clock.ClockCheckWorker;
import com.miroro.sso.service.clock.RequestAdapter;
import com.miroro.sso.service.clock.RequestAdapter_Factory;
import com.miroro.sso.service.compatibility.IAMSSOMessageQueueService;
import com.miroro.sso.service.compatibility.IAMSSOMessageQueueService_Factory;
import com.miroro.sso.service.compatibility.IAMUser;
import com.miroro.sso.service.compatibility.IAMUser_Factory;
import com.miroro.sso.service.data.WMAccountManagerImpl;
import com.miroro.sso.service.data.WMAccountManagerImpl_Factory;
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl;
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl_Factory;
import com.miroro.sso.service.data.WMUserAdapter;
import com.miroro.sso.service.data.WMUserAdapter_Factory;
import com.miroro.sso.service.di.SSOClientServiceModule;
import com.miroro.sso.service.di.SSOClientServiceModule_ProvideClockCheckWorkerFactoryFactory;
import com.miroro.sso.service.handlers.TokenRefreshImpl;
import com.miroro.sso.service.handlers.TokenRefreshImpl_Factory;
import com.miroro.sso.service.handlers.TokenRefreshSSOImpl;
import com.miroro.sso.service.handlers.TokenRefreshSSOImpl_Factory;
import com.miroro.sso.service.oauth.PingFed;
import com.miroro.sso.service.user.KGraphClient;
import com.miroro.sso.service.user.KGraphClient_Factory;
import com.miroro.sso.service.user.UserDataSource;
import com.miroro.sso.service.user.UserDataSource_Factory;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.LoggerUtils_Factory;
import com.miroro.sso.service.utils.PropertiesStore;
import com.miroro.sso.service.utils.PropertiesStore_Factory;
import com.miroro.sso.service.utils.SSOBroadcasts;
import com.miroro.sso.service.utils.SSOBroadcasts_Factory;
import com.miroro.sso.service.utils.SSOConstants;
import com.miroro.sso.service.utils.SSOCrypto;
import com.miroro.sso.service.version.VersionMonitor;
import com.miroro.sso.service.version.VersionMonitor_Factory;
import com.miroro.sso.utils.SSOClientUtils;
import com.miroro.sso.utils.SSOClientUtils_Factory;
import com.miroro.store.encryption.WmEncryptionService;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * initialize, called from the constructor, assigns each provider field once, and nothing reassigns
 * them afterwards. The component keeps no other state.
 */
public final class DaggerReactAppComponent implements ReactAppComponent {
  private Provider<String> provideRedirectUriProvider;

  private Provider<CoreWorkerFactory> getCoreWorkerFactoryProvider;

  private Provider<WMSingleSignOn> wMSingleSignOnProvider;

  private Provider<WmEncryptionService> provideEncryptionUtilsProvider;

  private Provider<String> providedSSOClientVersionProvider;

  /**
   * This provider is not wrapped in DoubleCheck, so each get() asks the CoreComponent for its
   * Context again instead of keeping the first one.
   */
  private Provider<Context> getContextProvider;

  private Provider<WMAccountManagerImpl> wMAccountManagerImplProvider;

  private Provider<PropertiesStore> propertiesStoreProvider;

  private Provider<OpenIdClient> provideOpenIdClientProvider;

  private Provider<WMUserAdapter> wMUserAdapterProvider;

  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private Provider<LoggerUtils> loggerUtilsProvider;

  private Provider<SSOProcessMonitor> sSOProcessMonitorProvider;

  private Provider<TokenRefreshSSOImpl> tokenRefreshSSOImplProvider;

  /**
   * This scoped provider backs clockCheckWorkerFactory(), so every call to that method yields the
   * same ClockCheckWorker.Factory instance.
   */
  private Provider<ClockCheckWorker.Factory> provideClockCheckWorkerFactoryProvider;

  private Provider<KGraphClient> kGraphClientProvider;

  private Provider<VersionMonitor> versionMonitorProvider;

  private Provider<SSOBroadcasts> sSOBroadcastsProvider;

  private Provider<SSOCrypto> provideCryptoProvider;

  private Provider<SSOClientUtils> sSOClientUtilsProvider;

  private Provider<UserDataSource> userDataSourceProvider;

  private Provider<SSOConstants> provideSSOConstantsProvider;

  private Provider<UserStore> userStoreProvider;

  private Provider<RequestAdapter> requestAdapterProvider;

  private Provider<PingFed> providePingFedClientProvider;

  private Provider<String> providedUserAgentProvider;

  private Provider<CheckClockStatus> checkClockStatusProvider;

  private Provider<Logger> provideLoggerProvider;

  private Provider<ClockCheckService> clockCheckServiceProvider;

  private Provider<WMPreHireAccountManagerImpl> wMPreHireAccountManagerImplProvider;

  private Provider<TokenRefreshImpl> tokenRefreshImplProvider;

  private Provider<IAMSSOMessageQueueService> iAMSSOMessageQueueServiceProvider;

  private Provider<IAMUser> iAMUserProvider;

  /**
   * The constructor is private so that instances come only from Builder.build. By then the missing
   * modules have been replaced with defaults and coreComponent has been checked as set.
   */
  private DaggerReactAppComponent(
      AuthenticatorModule authenticatorModuleParam,
      SSOClientServiceModule sSOClientServiceModuleParam,
      CoreComponent coreComponentParam) {
    initialize(authenticatorModuleParam, sSOClientServiceModuleParam, coreComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments matters here. Each create call receives the current value of other
   * provider fields, so a provider must be assigned, or at least created as a DelegateFactory,
   * before any line that passes it on. Moving a line above its dependencies would hand a null
   * provider to that factory. Both DelegateFactory placeholders are filled before this method
   * returns.
   */
  private void initialize(
      final AuthenticatorModule authenticatorModuleParam,
      final SSOClientServiceModule sSOClientServiceModuleParam,
      final CoreComponent coreComponentParam) {
    this.getContextProvider = new CoreComponentContextProvider(
        coreComponentParam);

    // DoubleCheck makes the wrapped factory run at most once. Later get() calls return the cached
    // Logger, and locking ensures that concurrent first calls still share one instance.
    this.provideLoggerProvider = DoubleCheck.provider(AuthenticatorModule_ProvideLoggerFactory
        .create(authenticatorModuleParam, getContextProvider));

    this.provideRedirectUriProvider = DoubleCheck.provider(AuthenticatorModule_ProvideRedirectUriFactory
        .create(authenticatorModuleParam, getContextProvider));

    this.provideCryptoProvider = DoubleCheck.provider(AuthenticatorModule_ProvideCryptoFactory
        .create(authenticatorModuleParam));

    // SSOConstants needs the redirect URI, Context and crypto providers, so those three are
    // assigned just above it.
    this.provideSSOConstantsProvider = DoubleCheck.provider(AuthenticatorModule_ProvideSSOConstantsFactory
        .create(authenticatorModuleParam, provideRedirectUriProvider, getContextProvider, provideCryptoProvider));

    // PropertiesStore is built from Context and SSOConstants. Nearly every later object takes
    // propertiesStoreProvider, so it has to be assigned early.
    this.propertiesStoreProvider = DoubleCheck.provider(PropertiesStore_Factory
        .create(getContextProvider, provideSSOConstantsProvider));

    this.providedSSOClientVersionProvider = DoubleCheck.provider(AuthenticatorModule_ProvidedSSOClientVersionFactory
        .create(authenticatorModuleParam));

    // LoggerUtils and WMAccountManagerImpl depend on each other through the account manager
    // wrapper, so both start as delegates that are filled in once their dependencies exist.
    this.loggerUtilsProvider = new DelegateFactory<>();

    this.provideEncryptionUtilsProvider = DoubleCheck.provider(AuthenticatorModule_ProvideEncryptionUtilsFactory
        .create(authenticatorModuleParam));

    // This factory receives loggerUtilsProvider while that is still an empty delegate. That works
    // because DelegateFactory reads its delegate only inside get(), which throws if the delegate
    // has not been set yet; it is set a few lines below.
    this.wMPreHireAccountManagerImplProvider = DoubleCheck.provider(WMPreHireAccountManagerImpl_Factory
        .create(getContextProvider, loggerUtilsProvider, provideEncryptionUtilsProvider, propertiesStoreProvider, provideSSOConstantsProvider));

    // This is a placeholder for the other half of the cycle. The wrapper below needs a provider
    // reference for it now, but the real scoped factory can only be built after
    // loggerUtilsProvider exists.
    this.wMAccountManagerImplProvider = new DelegateFactory<>();

    // The wrapper is where the cycle closes: it takes both account manager providers, and
    // LoggerUtils in turn takes the wrapper.
    this.accountManagerWrapperProvider = DoubleCheck.provider(AccountManagerWrapper_Factory
        .create(wMPreHireAccountManagerImplProvider, wMAccountManagerImplProvider, propertiesStoreProvider));

    // This fills the LoggerUtils placeholder. setDelegate may be called only once per
    // DelegateFactory, and a second call throws. The delegate is itself wrapped in DoubleCheck, so
    // every holder of loggerUtilsProvider shares one LoggerUtils.
    DelegateFactory.setDelegate(loggerUtilsProvider, DoubleCheck.provider(LoggerUtils_Factory
        .create(provideLoggerProvider, getContextProvider, propertiesStoreProvider, providedSSOClientVersionProvider, accountManagerWrapperProvider, provideSSOConstantsProvider)));

    // The same pattern applies to WMAccountManagerImpl. After this line both placeholders forward
    // to scoped providers, so get() on either no longer fails.
    DelegateFactory.setDelegate(wMAccountManagerImplProvider, DoubleCheck.provider(WMAccountManagerImpl_Factory
        .create(getContextProvider, loggerUtilsProvider, provideEncryptionUtilsProvider, propertiesStoreProvider, provideSSOConstantsProvider)));

    this.requestAdapterProvider = DoubleCheck.provider(RequestAdapter_Factory
        .create(loggerUtilsProvider, propertiesStoreProvider));

    this.kGraphClientProvider = DoubleCheck.provider(KGraphClient_Factory
        .create(getContextProvider, requestAdapterProvider, loggerUtilsProvider, propertiesStoreProvider));

    // UserDataSource is built from the KGraph client, which in turn uses the shared RequestAdapter
    // assigned two steps earlier.
    this.userDataSourceProvider = DoubleCheck.provider(UserDataSource_Factory.create(kGraphClientProvider, propertiesStoreProvider));

    this.sSOBroadcastsProvider = DoubleCheck.provider(SSOBroadcasts_Factory.create(getContextProvider));

    this.providePingFedClientProvider = DoubleCheck.provider(AuthenticatorModule_ProvidePingFedClientFactory
        .create(authenticatorModuleParam, provideSSOConstantsProvider, loggerUtilsProvider, propertiesStoreProvider));

    // TokenRefreshSSOImpl takes no injected dependencies, hence the empty create().
    this.tokenRefreshSSOImplProvider = DoubleCheck.provider(TokenRefreshSSOImpl_Factory.create());

    this.tokenRefreshImplProvider = DoubleCheck.provider(TokenRefreshImpl_Factory
        .create(providePingFedClientProvider, tokenRefreshSSOImplProvider, loggerUtilsProvider, sSOBroadcastsProvider));

    // VersionMonitor sits on top of the token refresh chain. The PingFed client and
    // TokenRefreshSSOImpl feed TokenRefreshImpl, which VersionMonitor uses together with the
    // account manager and the user data source.
    this.versionMonitorProvider = DoubleCheck.provider(VersionMonitor_Factory
        .create(wMAccountManagerImplProvider, userDataSourceProvider, sSOBroadcastsProvider, tokenRefreshImplProvider, loggerUtilsProvider));

    // WMUserAdapter depends on VersionMonitor, so resolving the adapter also builds the whole
    // KGraph, PingFed and token refresh chain above it.
    this.wMUserAdapterProvider = DoubleCheck.provider(WMUserAdapter_Factory
        .create(accountManagerWrapperProvider, versionMonitorProvider));

    this.userStoreProvider = DoubleCheck.provider(UserStore_Factory.create(getContextProvider));

    this.iAMSSOMessageQueueServiceProvider = DoubleCheck.provider(IAMSSOMessageQueueService_Factory
        .create(getContextProvider));

    this.iAMUserProvider = DoubleCheck.provider(IAMUser_Factory
        .create(getContextProvider, loggerUtilsProvider, sSOBroadcastsProvider, iAMSSOMessageQueueServiceProvider));

    // SSOClientUtils draws on both account manager implementations, the user adapter, UserStore
    // and IAMUser. That is why it comes after all of them.
    this.sSOClientUtilsProvider = DoubleCheck.provider(SSOClientUtils_Factory
        .create(getContextProvider, wMAccountManagerImplProvider, wMPreHireAccountManagerImplProvider, wMUserAdapterProvider, userStoreProvider, propertiesStoreProvider, iAMUserProvider));

    this.sSOProcessMonitorProvider = DoubleCheck.provider(SSOProcessMonitor_Factory
        .create(getContextProvider, sSOClientUtilsProvider, wMAccountManagerImplProvider, userStoreProvider, sSOBroadcastsProvider, propertiesStoreProvider));

    this.providedUserAgentProvider = DoubleCheck.provider(AuthenticatorModule_ProvidedUserAgentFactory
        .create(authenticatorModuleParam, provideSSOConstantsProvider));

    // The OpenID client takes the widest set of inputs among the module providers. These include
    // the user agent built just above from SSOConstants and the client version provider assigned
    // near the top.
    this.provideOpenIdClientProvider = DoubleCheck.provider(AuthenticatorModule_ProvideOpenIdClientFactory
        .create(authenticatorModuleParam, provideSSOConstantsProvider, loggerUtilsProvider, sSOBroadcastsProvider, accountManagerWrapperProvider, sSOClientUtilsProvider, iAMUserProvider, propertiesStoreProvider, userDataSourceProvider, providedUserAgentProvider, providedSSOClientVersionProvider));

    // Like the Context provider, this one is unscoped: every get() asks the CoreComponent for its
    // worker factory.
    this.getCoreWorkerFactoryProvider = new CoreComponentCoreWorkerFactoryProvider(
        coreComponentParam);

    this.clockCheckServiceProvider = DoubleCheck.provider(ClockCheckService_Factory
        .create(getContextProvider, requestAdapterProvider, loggerUtilsProvider, propertiesStoreProvider));

    // ClockCheckService and CheckClockStatus use the one RequestAdapter that KGraphClient also
    // uses, since all of them draw from the same scoped provider.
    this.checkClockStatusProvider = DoubleCheck.provider(CheckClockStatus_Factory.create(sSOBroadcastsProvider, accountManagerWrapperProvider, requestAdapterProvider, clockCheckServiceProvider, loggerUtilsProvider, tokenRefreshImplProvider, provideSSOConstantsProvider, wMUserAdapterProvider));

    // The worker factory combines the core worker factory with the account manager wrapper and
    // CheckClockStatus. It must be assigned after checkClockStatusProvider because it is passed
    // that field.
    this.provideClockCheckWorkerFactoryProvider = DoubleCheck.provider(SSOClientServiceModule_ProvideClockCheckWorkerFactoryFactory.create(sSOClientServiceModuleParam, getCoreWorkerFactoryProvider, accountManagerWrapperProvider, checkClockStatusProvider));

    // WMSingleSignOn is assigned last because it takes providers from nearly every other part of
    // the graph, including the clock check worker factory just above.
    this.wMSingleSignOnProvider = DoubleCheck.provider(WMSingleSignOn_Factory.create(getContextProvider, sSOProcessMonitorProvider, provideSSOConstantsProvider, wMUserAdapterProvider, sSOBroadcastsProvider, provideOpenIdClientProvider, iAMUserProvider, loggerUtilsProvider, accountManagerWrapperProvider, wMPreHireAccountManagerImplProvider, wMAccountManagerImplProvider, sSOClientUtilsProvider, tokenRefreshImplProvider, propertiesStoreProvider, provideClockCheckWorkerFactoryProvider));
  }

  @Override
  public void inject(SSOPingFedModule ssoPingFedModule) {
    // This delegates to injectSSOPingFedModule and discards its return value, since the given
    // instance is changed in place.
    injectSSOPingFedModule(ssoPingFedModule);
  }

  @Override
  public ClockCheckWorker.Factory clockCheckWorkerFactory() {
    // The first call builds the factory and its dependency chain, for example CheckClockStatus,
    // ClockCheckService, RequestAdapter and LoggerUtils. A second call returns that same cached
    // instance.
    return provideClockCheckWorkerFactoryProvider.get();
  }

  private SSOPingFedModule injectSSOPingFedModule(SSOPingFedModule instance) {
    // Calling get() here constructs WMSingleSignOn on the first injection, which in turn creates
    // most of the graph. Later injections into other SSOPingFedModule instances receive the same
    // WMSingleSignOn and PropertiesStore objects.
    SSOPingFedModule_MembersInjector.injectWmSingleSignOn(instance, wMSingleSignOnProvider.get());
    SSOPingFedModule_MembersInjector.injectPropertiesStore(instance, propertiesStoreProvider.get());
    return instance;
  }

  /**
   * Builder collects the two modules and the required CoreComponent. Each setter rejects null with
   * a NullPointerException, and calling a setter again replaces its earlier value.
   */
  public static final class Builder {
    private CoreComponent coreComponent;

    private AuthenticatorModule authenticatorModule;

    private SSOClientServiceModule sSOClientServiceModule;

    private Builder() {
    }

    public Builder authenticatorModule(AuthenticatorModule authenticatorModule) {
      this.authenticatorModule = Preconditions.checkNotNull(authenticatorModule);
      return this;
    }

    public Builder sSOClientServiceModule(SSOClientServiceModule sSOClientServiceModule) {
      this.sSOClientServiceModule = Preconditions.checkNotNull(sSOClientServiceModule);
      return this;
    }

    public Builder coreComponent(CoreComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * For example, builder().coreComponent(core).build() with neither module set creates a default
     * AuthenticatorModule and SSOClientServiceModule and succeeds. By contrast, builder().build()
     * without a coreComponent fails at the requirement check with an IllegalStateException before
     * any provider is made.
     */
    public ReactAppComponent build() {
      if(authenticatorModule == null) {
        this.authenticatorModule = new AuthenticatorModule();
      }
      if(sSOClientServiceModule == null) {
        this.sSOClientServiceModule = new SSOClientServiceModule();
      }
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      return new DaggerReactAppComponent(authenticatorModule, sSOClientServiceModule, coreComponent);
    }
  }

  /**
   * This adapts CoreComponent.getContext() to a Provider so that it can be passed into factories
   * like any other dependency.
   */
  private static class CoreComponentContextProvider implements Provider<Context> {
    private final CoreComponent coreComponent;

    CoreComponentContextProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      // A null Context from the CoreComponent becomes a NullPointerException here rather than
      // being handed on to the objects that need it.
      return Preconditions.checkNotNullFromComponent(coreComponent.getContext());
    }
  }

  private static class CoreComponentCoreWorkerFactoryProvider implements Provider<CoreWorkerFactory> {
    private final CoreComponent coreComponent;

    CoreComponentCoreWorkerFactoryProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public CoreWorkerFactory get() {
      // The same null check used for Context is applied to the worker factory on each get().
      return Preconditions.checkNotNullFromComponent(coreComponent.getCoreWorkerFactory());
    }
  }
}
