/*
 * Supplies SumoVoip objects from a VoipRepository and a DeviceHelper. get() pulls one value from
 * each stored provider, and newInstance passes them, repository first, to the SumoVoip
 * constructor. create is a static wrapper around the factory constructor.
 */
package com.miroro.sumo.sumo2_android_sdk;

import com.miroro.sumo.registration_repository.repo.VoipRepository;

import dagger.internal.Provider;

public final class SumoVoip_Factory implements Provider<SumoVoip> {
  /**
   * Provides the VoipRepository that becomes SumoVoip's first constructor argument. It is queried
   * anew on every get().
   */
  private final javax.inject.Provider<VoipRepository> voipRegistrationProvider;

  private final javax.inject.Provider<DeviceHelper> deviceHelperProvider;

  public SumoVoip_Factory(javax.inject.Provider<VoipRepository> voipRegistrationProvider,
      javax.inject.Provider<DeviceHelper> deviceHelperProvider) {
    this.voipRegistrationProvider = voipRegistrationProvider;
    this.deviceHelperProvider = deviceHelperProvider;
  }

  @Override
  public SumoVoip get() {
    return newInstance(voipRegistrationProvider.get(), deviceHelperProvider.get());
  }

  public static SumoVoip_Factory create(javax.inject.Provider<VoipRepository> voipRegistrationProvider,
      javax.inject.Provider<DeviceHelper> deviceHelperProvider) {
    return new SumoVoip_Factory(voipRegistrationProvider, deviceHelperProvider);
  }

  public static SumoVoip newInstance(VoipRepository voipRegistration, DeviceHelper deviceHelper) {
    return new SumoVoip(voipRegistration, deviceHelper);
  }
}
