/*
 * Writes dependencies straight into the fields of a WmVizpickShellModule instance, with one static
 * method per field, for use as a Dagger MembersInjector. Each method only stores the reference it
 * receives, with no null check, so a null argument leaves that field null. No call order is
 * required, because each method touches a separate field. The fields must stay visible to this
 * package for these direct assignments to compile.
 */
package com.velnevia;

import com.velnevia.bridge.VizpickEventEmitter;
import com.velnevia.core.CoreShell;
import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.logger.WmShellLogHelper;
import com.velnevia.core.monitor.VizpickProcessMonitor;
import com.velnevia.core.network.UpcDownloadManager;
import com.velnevia.core.workers.ExceptionDownloadWorker;
import com.velnevia.core.workers.UpcDownloadWorker;

import dagger.MembersInjector;

public abstract class WmVizpickShellModule_MembersInjector implements MembersInjector<WmVizpickShellModule> {
  public static void injectShell(WmVizpickShellModule instance, CoreShell shell) {
    instance.shell = shell;
  }

  public static void injectProcessMonitor(WmVizpickShellModule instance,
      VizpickProcessMonitor processMonitor) {
    instance.processMonitor = processMonitor;
  }

  public static void injectUpcDownloadManager(WmVizpickShellModule instance,
      UpcDownloadManager upcDownloadManager) {
    instance.upcDownloadManager = upcDownloadManager;
  }

  /**
   * The two worker fields receive Factory objects rather than workers, so the module itself
   * decides when workers are created.
   */
  public static void injectUpcDownloadWorker(WmVizpickShellModule instance,
      UpcDownloadWorker.Factory upcDownloadWorker) {
    instance.upcDownloadWorker = upcDownloadWorker;
  }

  public static void injectExceptionUpcDownloadWorker(WmVizpickShellModule instance,
      ExceptionDownloadWorker.Factory exceptionUpcDownloadWorker) {
    instance.exceptionUpcDownloadWorker = exceptionUpcDownloadWorker;
  }

  public static void injectWmShellLogHelper(WmVizpickShellModule instance,
      WmShellLogHelper wmShellLogHelper) {
    instance.wmShellLogHelper = wmShellLogHelper;
  }

  public static void injectWmShellLogger(WmVizpickShellModule instance,
      IShellLogger wmShellLogger) {
    instance.wmShellLogger = wmShellLogger;
  }

  public static void injectVizpickEventEmitter(WmVizpickShellModule instance,
      VizpickEventEmitter vizpickEventEmitter) {
    instance.vizpickEventEmitter = vizpickEventEmitter;
  }
}
