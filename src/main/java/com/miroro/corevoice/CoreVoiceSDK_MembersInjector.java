/*
 * Assigns the five injected fields of a CoreVoiceSDK from Dagger providers. create or the
 * constructor stores the providers, and injectMembers asks each provider for one value per call.
 * It then assigns the fields in a fixed order through the static inject methods, which write the
 * package-private fields directly. Because injectContext runs as part of this, the Context given
 * to the CoreVoiceSDK constructor is replaced by the provided one.
 */
package com.miroro.corevoice;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroro.corevoice.azure.blob.AzureBlobClient;
import com.miroro.corevoice.presence.PresenceSubscriber;
import com.miroro.corevoice.recorder.AudioStreamer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoreVoiceSDK_MembersInjector implements MembersInjector<CoreVoiceSDK> {

  private final Provider<Context> contextProvider;

  private final Provider<AudioStreamer> audioStreamerProvider;

  private final Provider<PresenceSubscriber> presenceSubscriberProvider;

  private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private final Provider<AzureBlobClient> azureBlobClientProvider;

  public CoreVoiceSDK_MembersInjector(Provider<Context> contextProvider,
      Provider<AudioStreamer> audioStreamerProvider,
      Provider<PresenceSubscriber> presenceSubscriberProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<AzureBlobClient> azureBlobClientProvider) {
    this.contextProvider = contextProvider;
    this.audioStreamerProvider = audioStreamerProvider;
    this.presenceSubscriberProvider = presenceSubscriberProvider;
    this.localBroadcastManagerProvider = localBroadcastManagerProvider;
    this.azureBlobClientProvider = azureBlobClientProvider;
  }

  public static MembersInjector<CoreVoiceSDK> create(Provider<Context> contextProvider,
      Provider<AudioStreamer> audioStreamerProvider,
      Provider<PresenceSubscriber> presenceSubscriberProvider,
      Provider<LocalBroadcastManager> localBroadcastManagerProvider,
      Provider<AzureBlobClient> azureBlobClientProvider) {
    return new CoreVoiceSDK_MembersInjector(contextProvider, audioStreamerProvider, presenceSubscriberProvider, localBroadcastManagerProvider, azureBlobClientProvider);
  }

  /**
   * Each call fetches values from the providers again, so whether the same objects are reused
   * depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(CoreVoiceSDK instance) {
    injectContext(instance, contextProvider.get());
    injectAudioStreamer(instance, audioStreamerProvider.get());
    injectPresenceSubscriber(instance, presenceSubscriberProvider.get());
    injectLocalBroadcastManager(instance, localBroadcastManagerProvider.get());
    injectAzureBlobClient(instance, azureBlobClientProvider.get());
  }

  /**
   * Writes straight into the field, which works only because the field is package-private and this
   * class is in the same package.
   */
  public static void injectContext(CoreVoiceSDK instance, Context context) {
    instance.context = context;
  }

  public static void injectAudioStreamer(CoreVoiceSDK instance, AudioStreamer audioStreamer) {
    instance.audioStreamer = audioStreamer;
  }

  public static void injectPresenceSubscriber(CoreVoiceSDK instance,
      PresenceSubscriber presenceSubscriber) {
    instance.presenceSubscriber = presenceSubscriber;
  }

  public static void injectLocalBroadcastManager(CoreVoiceSDK instance,
      LocalBroadcastManager localBroadcastManager) {
    instance.localBroadcastManager = localBroadcastManager;
  }

  public static void injectAzureBlobClient(CoreVoiceSDK instance, AzureBlobClient azureBlobClient) {
    instance.azureBlobClient = azureBlobClient;
  }
}
