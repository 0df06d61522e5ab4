package com.miroro.squiggly.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: boots the app under Robolectric (MainApplication from the manifest, then MainActivity)
 * and plays the JS side once, as the command line says (see README):
 *   module NAME METHOD [JSON-ARRAY-OF-ARGS]
 *   view NAME [JSON-PROPS]
 *   intent activity|service|receiver CLASS [ACTION] [JSON-EXTRAS]
 * Several such calls may follow each other, separated by "--"; a module keeps its state between them.
 * The arguments reach the sandbox through a system property (Robolectric loads the run in its own class loader).
 */
public final class Start {
  private Start() {}

  public static void main(String[] args) {
    System.setProperty("squiggly.start", String.join("\u0001", args));
    Result result = new JUnitCore().run(StartRun.class);
    for (Failure f : result.getFailures()) {
      System.err.println(f.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }
}
