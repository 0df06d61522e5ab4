package com.miroro.squiggly.start;

import static org.junit.Assert.assertTrue;

import com.velnevia.backend.VizpickBackendServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;

/** The start as Start.main runs it: the status of work the app enqueues reaches the app. */
public class StartTest {
  @Test
  public void departmentDownloadEnqueuedFromTheStartEmitsItsEvent() throws Exception {
    VizpickBackendServer server = new VizpickBackendServer(
        "[{\"deptId\":7,\"cid\":100,\"upc\":\"12345678901\",\"location\":{\"section\":3,\"aisle\":12,\"sgln\":\"s\"}}]").start(0);
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setProperty("vizpick.baseUrl", server.baseUrl());
    System.setProperty("squiggly.start", String.join("\u0001", "module", "WmVizpickShell", "setEnvironment", "[\"dev\"]",
        "--", "module", "WmVizpickShell", "updateToken", "[\"t\"]", "--", "module", "WmVizpickShell", "updateUserInfo",
        "[{\"fullyQualifiedUserID\":\"u1\",\"countryCode\":\"US\",\"siteId\":\"100\"}]",
        "--", "module", "WmVizpickShell", "fetchUpcDetailsForDepartment", "[[7]]"));
    System.setOut(new PrintStream(out, true));
    try {
      assertTrue(new JUnitCore().run(StartRun.class).wasSuccessful());
    } finally {
      System.setOut(stdout);
      System.clearProperty("squiggly.start");
      System.clearProperty("vizpick.baseUrl");
      server.stop();
    }
    assertTrue(out.toString(), out.toString().contains("event RCTDeviceEventEmitter.emit[7, {SUCCESS=7.0}]"));
  }
}
