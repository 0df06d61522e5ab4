package com.miroro.squiggly.start;

import static org.junit.Assert.assertTrue;

import com.velnevia.backend.VizpickBackendServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;

/** The start as Start.main runs it. */
public class StartTest {
  @Test
  public void departmentDownloadEnqueuedFromTheStartEmitsItsEvent() throws Exception {
    VizpickBackendServer server = new VizpickBackendServer(
        "[{\"deptId\":7,\"cid\":100,\"upc\":\"12345678901\",\"location\":{\"section\":3,\"aisle\":12,\"sgln\":\"s\"}}]").start(0);
    System.setProperty("vizpick.baseUrl", server.baseUrl());
    String out;
    try {
      out = start("module", "WmVizpickShell", "setEnvironment", "[\"dev\"]",
          "--", "module", "WmVizpickShell", "updateToken", "[\"t\"]", "--", "module", "WmVizpickShell", "updateUserInfo",
          "[{\"fullyQualifiedUserID\":\"u1\",\"countryCode\":\"US\",\"siteId\":\"100\"}]",
          "--", "module", "WmVizpickShell", "fetchUpcDetailsForDepartment", "[[7]]");
    } finally {
      System.clearProperty("vizpick.baseUrl");
      server.stop();
    }
    assertTrue(out, out.contains("event RCTDeviceEventEmitter.emit[7, {SUCCESS=7.0}]"));
  }

  /** A tapped legacy MQTT notification reaches the running app (single-task) and, through its host, the module. */
  @Test
  public void tappedMqttNotificationOnTheRunningAppReachesJs() throws Exception {
    String out = start("module", "RNSumoSdk", "setOptions", "[{}]", "--", "intent", "activity", "com.miroro.squiggly.MainActivity", "",
        "{\"com.miroro.sumo.CHANNEL\":\"mqtt\",\"com.miroro.store.sumomqtt.services.NOTIFICATION\":"
            + "\"{\\\"title\\\":\\\"Hi\\\",\\\"alert\\\":\\\"there\\\",\\\"customData\\\":{\\\"k\\\":\\\"v\\\"}}\"}");
    assertTrue(out, out.contains("emit[appResumedFromNotification, {event=appResumedFromNotification, notification={")
        && out.contains("customPayload={k=v}"));
  }

  /** Each start of a standard activity builds its own: the second mini app route, with no path, fails ErnRoute's check. */
  @Test
  public void eachStartOfAStandardActivityBuildsANewOne() throws Exception {
    String out = start("intent", "activity", "com.miroro.squiggly.MiniAppActivity", "{\"ernRoute\":{\"path\":\"inbox\"}}",
        "--", "intent", "activity", "com.miroro.squiggly.MiniAppActivity", "{\"ernRoute\":{\"jsonPayload\":\"{}\"}}");
    assertTrue(out, out.contains("could not launch com.miroro.squiggly.MiniAppActivity: java.lang.IllegalArgumentException: path property is required"));
  }

  private static String start(String... args) {
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setProperty("squiggly.start", String.join("\u0001", args));
    System.setOut(new PrintStream(out, true));
    try {
      assertTrue(new JUnitCore().run(StartRun.class).wasSuccessful());
    } finally {
      System.setOut(stdout);
      System.clearProperty("squiggly.start");
    }
    return out.toString();
  }
}
