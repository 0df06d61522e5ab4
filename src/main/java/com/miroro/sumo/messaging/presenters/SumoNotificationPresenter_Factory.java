/*
 * Builds SumoNotificationPresenter for Dagger by combining four other presenters: background,
 * foreground, content-available and VoIP. The constructor stores one provider per presenter. get()
 * resolves all four and passes them to newInstance, which calls the SumoNotificationPresenter
 * constructor. Every get() therefore triggers four provider lookups and returns a new combined
 * presenter.
 */
package com.miroro.sumo.messaging.presenters;

import dagger.internal.Provider;

public final class SumoNotificationPresenter_Factory implements Provider<SumoNotificationPresenter> {
  /**
   * These fields hold providers, so each get() asks every provider anew. This class caches
   * nothing, so whether the sub-presenters are shared between combined presenters depends entirely
   * on the providers supplied.
   */
  private final javax.inject.Provider<SumoNotificationBackgroundPresenter> sumoNotificationBackgroundPresenterProvider;

  private final javax.inject.Provider<SumoNotificationForegroundPresenter> sumoNotificationForegroundPresenterProvider;

  private final javax.inject.Provider<SumoNotificationContentAvailablePresenter> sumoNotificationContentAvailablePresenterProvider;

  private final javax.inject.Provider<SumoNotificationVoipPresenter> sumoNotificationVoipPresenterProvider;

  public SumoNotificationPresenter_Factory(
      javax.inject.Provider<SumoNotificationBackgroundPresenter> sumoNotificationBackgroundPresenterProvider,
      javax.inject.Provider<SumoNotificationForegroundPresenter> sumoNotificationForegroundPresenterProvider,
      javax.inject.Provider<SumoNotificationContentAvailablePresenter> sumoNotificationContentAvailablePresenterProvider,
      javax.inject.Provider<SumoNotificationVoipPresenter> sumoNotificationVoipPresenterProvider) {
    this.sumoNotificationBackgroundPresenterProvider = sumoNotificationBackgroundPresenterProvider;
    this.sumoNotificationForegroundPresenterProvider = sumoNotificationForegroundPresenterProvider;
    this.sumoNotificationContentAvailablePresenterProvider = sumoNotificationContentAvailablePresenterProvider;
    this.sumoNotificationVoipPresenterProvider = sumoNotificationVoipPresenterProvider;
  }

  @Override
  public SumoNotificationPresenter get() {
    // All four presenters are resolved before the combined presenter is built, in the order
    // background, foreground, content-available, VoIP. An exception from any of them means the
    // SumoNotificationPresenter constructor is never reached.
    return newInstance(sumoNotificationBackgroundPresenterProvider.get(), sumoNotificationForegroundPresenterProvider.get(), sumoNotificationContentAvailablePresenterProvider.get(), sumoNotificationVoipPresenterProvider.get());
  }

  public static SumoNotificationPresenter_Factory create(
      javax.inject.Provider<SumoNotificationBackgroundPresenter> sumoNotificationBackgroundPresenterProvider,
      javax.inject.Provider<SumoNotificationForegroundPresenter> sumoNotificationForegroundPresenterProvider,
      javax.inject.Provider<SumoNotificationContentAvailablePresenter> sumoNotificationContentAvailablePresenterProvider,
      javax.inject.Provider<SumoNotificationVoipPresenter> sumoNotificationVoipPresenterProvider) {
    return new SumoNotificationPresenter_Factory(sumoNotificationBackgroundPresenterProvider, sumoNotificationForegroundPresenterProvider, sumoNotificationContentAvailablePresenterProvider, sumoNotificationVoipPresenterProvider);
  }

  /**
   * The parameter order mirrors the SumoNotificationPresenter constructor. Each argument has a
   * distinct type, so a misordered call fails to compile.
   */
  public static SumoNotificationPresenter newInstance(
      SumoNotificationBackgroundPresenter sumoNotificationBackgroundPresenter,
      SumoNotificationForegroundPresenter sumoNotificationForegroundPresenter,
      SumoNotificationContentAvailablePresenter sumoNotificationContentAvailablePresenter,
      SumoNotificationVoipPresenter sumoNotificationVoipPresenter) {
    return new SumoNotificationPresenter(sumoNotificationBackgroundPresenter, sumoNotificationForegroundPresenter, sumoNotificationContentAvailablePresenter, sumoNotificationVoipPresenter);
  }
}
