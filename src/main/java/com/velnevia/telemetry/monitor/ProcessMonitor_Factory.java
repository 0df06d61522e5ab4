/*
 * Builds ProcessMonitor objects for the dependency graph from a WorkManager, a VizpickImpl and an
 * EventRepository, all passed to the constructor. WMTelemetry_Factory also asks for a VizpickImpl
 * and an EventRepository next to this monitor. Whether the monitor and the telemetry object share
 * those instances depends on how their providers are bound.
 */
package com.velnevia.telemetry.monitor;

import androidx.work.WorkManager;

import com.velnevia.core.dao.EventRepository;
import com.velnevia.telemetry.impl.vizpick.VizpickImpl;

import dagger.internal.Provider;

public final class ProcessMonitor_Factory implements Provider<ProcessMonitor> {
  private final javax.inject.Provider<WorkManager> workManagerProvider;

  private final javax.inject.Provider<VizpickImpl> vizpickProvider;

  private final javax.inject.Provider<EventRepository> eventRepositoryProvider;

  public ProcessMonitor_Factory(javax.inject.Provider<WorkManager> workManagerProvider,
      javax.inject.Provider<VizpickImpl> vizpickProvider,
      javax.inject.Provider<EventRepository> eventRepositoryProvider) {
    this.workManagerProvider = workManagerProvider;
    this.vizpickProvider = vizpickProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public ProcessMonitor get() {
    // Providers are queried left to right, matching the parameter order of newInstance and the
    // ProcessMonitor constructor.
    return newInstance(workManagerProvider.get(), vizpickProvider.get(), eventRepositoryProvider.get());
  }

  public static ProcessMonitor_Factory create(
      javax.inject.Provider<WorkManager> workManagerProvider,
      javax.inject.Provider<VizpickImpl> vizpickProvider,
      javax.inject.Provider<EventRepository> eventRepositoryProvider) {
    return new ProcessMonitor_Factory(workManagerProvider, vizpickProvider, eventRepositoryProvider);
  }

  /**
   * Static entry that builds from ready values and skips the providers; get() delegates here.
   */
  public static ProcessMonitor newInstance(WorkManager workManager, VizpickImpl vizpick,
      EventRepository eventRepository) {
    return new ProcessMonitor(workManager, vizpick, eventRepository);
  }
}
