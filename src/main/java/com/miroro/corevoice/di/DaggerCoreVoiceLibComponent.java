/*
 * Implements CoreVoiceLibComponent by wiring CoreVoiceModule's providers into a CoreVoiceSDK. The
 * Builder must be given the module before build. The component keeps that module and, on inject,
 * calls each provider through the factories' static proxy methods. Nothing is cached, so every
 * inject call creates a fresh AudioStreamer, PresenceSubscriber and AzureBlobClient. The Context
 * for each comes from CoreVoiceModule_ProvideContextFactory.proxyProvideContext.
 */
package com.miroro.corevoice.di;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroro.corevoice.CoreVoiceSDK;
import com.miroro.corevoice.CoreVoiceSDK_MembersInjector;
import com.miroro.corevoice.azure.blob.AzureBlobClient;
import com.miroro.corevoice.presence.PresenceSubscriber;
import com.miroro.corevoice.recorder.AudioStreamer;

import dagger.internal.Preconditions;

public final class DaggerCoreVoiceLibComponent implements CoreVoiceLibComponent {
  /**
   * Copied once from the Builder in initialize; every getter below reads it.
   */
  private CoreVoiceModule coreVoiceModule;

  private DaggerCoreVoiceLibComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new AudioStreamer on each call, since nothing here holds the result.
   */
  private AudioStreamer getAudioStreamer() {
    return CoreVoiceModule_ProvideAudioStreamerFactory.proxyProvideAudioStreamer(coreVoiceModule, CoreVoiceModule_ProvideContextFactory.proxyProvideContext(coreVoiceModule));
  }

  private PresenceSubscriber getPresenceSubscriber() {
    return CoreVoiceModule_ProvidePresenceSubscriberFactory.proxyProvidePresenceSubscriber(coreVoiceModule, CoreVoiceModule_ProvideContextFactory.proxyProvideContext(coreVoiceModule));
  }

  private LocalBroadcastManager getLocalBroadcastManager() {
    return CoreVoiceModule_ProvideLocalBroadCastManagerFactory.proxyProvideLocalBroadCastManager(coreVoiceModule, CoreVoiceModule_ProvideContextFactory.proxyProvideContext(coreVoiceModule));
  }

  private AzureBlobClient getAzureBlobClient() {
    return CoreVoiceModule_ProvideAzureBlobClientFactory.proxyProvideAzureBlobClient(coreVoiceModule, CoreVoiceModule_ProvideContextFactory.proxyProvideContext(coreVoiceModule));
  }

  /**
   * Only copies the module. No Provider objects are created, because the getters call the static
   * proxies directly.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.coreVoiceModule = builder.coreVoiceModule;
  }

  @Override
  public void inject(CoreVoiceSDK coreVoiceSDK) {
    injectCoreVoiceSDK(coreVoiceSDK);
  }

  /**
   * Sets the fields in a fixed order, starting with the context. Each getter runs here, so one
   * inject call builds one of each object and a second call replaces them with new ones.
   */
  private CoreVoiceSDK injectCoreVoiceSDK(CoreVoiceSDK instance) {
    CoreVoiceSDK_MembersInjector.injectContext(instance, CoreVoiceModule_ProvideContextFactory.proxyProvideContext(coreVoiceModule));
    CoreVoiceSDK_MembersInjector.injectAudioStreamer(instance, getAudioStreamer());
    CoreVoiceSDK_MembersInjector.injectPresenceSubscriber(instance, getPresenceSubscriber());
    CoreVoiceSDK_MembersInjector.injectLocalBroadcastManager(instance, getLocalBroadcastManager());
    CoreVoiceSDK_MembersInjector.injectAzureBlobClient(instance, getAzureBlobClient());
    return instance;
  }

  public static final class Builder {
    private CoreVoiceModule coreVoiceModule;

    private Builder() {
    }

    public CoreVoiceLibComponent build() {
      // A builder that was never given a module fails here, before any injection happens.
      if (coreVoiceModule == null) {
        throw new IllegalStateException(CoreVoiceModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCoreVoiceLibComponent(this);
    }

    public Builder coreVoiceModule(CoreVoiceModule coreVoiceModule) {
      // A null module is rejected at this call, so build's own check only catches a builder whose
      // module was never set.
      this.coreVoiceModule = Preconditions.checkNotNull(coreVoiceModule);
      return this;
    }
  }
}
