/*
 * Fills the context field of an already created MQTTCallbackHandler from a Context provider, the
 * way Dagger members injection does for instances it does not construct.
 */
package com.miroro.corelib.mqtt;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MQTTCallbackHandler_MembersInjector implements MembersInjector<MQTTCallbackHandler> {
  private final Provider<Context> contextProvider;

  public MQTTCallbackHandler_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MQTTCallbackHandler> create(Provider<Context> contextProvider) {
    return new MQTTCallbackHandler_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MQTTCallbackHandler instance) {
    // The provider is asked again on each call, so each injection gets whatever Context it returns
    // at that moment.
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(MQTTCallbackHandler instance, Context context) {
    instance.context = context;
  }
}
