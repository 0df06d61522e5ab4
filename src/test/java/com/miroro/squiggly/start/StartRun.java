package com.miroro.squiggly.start;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.belritra.datacapture.id.internal.module.IdNativeShadows;
import com.facebook.react.uimanager.ViewManager;
import com.miroro.squiggly.MainActivity;
import com.miroro.squiggly.host.AppHost;
import com.miroro.squiggly.host.AppWorkManager;
import com.miroro.squiggly.host.FakeAndroidKeyStore;
import com.miroro.squiggly.host.ShadowReactDelegate;
import com.miroro.squiggly.host.ShadowWritableNative;
import com.miroro.squiggly.host.SumoMqttApp;
import com.miroro.squiggly.host.TestPromise;
import com.miroro.squiggly.host.TestReactContext;
import com.facebook.react.bridge.NativeModule;
import com.zebra.rfid.api3.ReaderDevice;
import com.zebra.rfid.api3.Readers;
import com.zebra.rfid.api3.TagData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import static org.robolectric.Shadows.shadowOf;

/**
 * One run of the start, inside Robolectric's sandbox. The scanner SDK's ID natives answer through
 * the shadows that its tests use (IdNativeShadows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {IdNativeShadows.INSTRUMENTED_ID, IdNativeShadows.INSTRUMENTED_AAMVA},
    shadows = {IdNativeShadows.Creator.class, IdNativeShadows.Settings.class, IdNativeShadows.Feedback.class,
        IdNativeShadows.ScannerType.class, IdNativeShadows.DocumentsSelection.class, IdNativeShadows.IdCard.class,
        IdNativeShadows.DriverLicense.class, IdNativeShadows.Passport.class, IdNativeShadows.VisaIcao.class,
        IdNativeShadows.HealthInsuranceCard.class, IdNativeShadows.ResidencePermit.class,
        IdNativeShadows.RegionSpecific.class, IdNativeShadows.Overlay.class, IdNativeShadows.AamvaVerifier.class,
        IdNativeShadows.ConsistencyVerifier.class, SystemAccountManager.class, ShadowWritableNative.ShadowReactBridge.class,
        ShadowWritableNative.ShadowReadableNativeArray.class, ShadowWritableNative.ShadowWritableNativeArray.class,
        ShadowWritableNative.ShadowReadableNativeMap.class, ShadowWritableNative.ShadowWritableNativeMap.class})
public class StartRun {
  @Test
  public void run() throws Exception {
    String[] all = System.getProperty("squiggly.start", "").split("\u0001");
    FakeAndroidKeyStore.install();
    Application app = RuntimeEnvironment.getApplication();
    // A device has its ANDROID_ID (Robolectric's has none).
    android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5a1e0d0c0ffee001");
    android.content.pm.PackageInfo installed = org.robolectric.Shadows.shadowOf(app.getPackageManager())
        .getInternalMutablePackageInfo(app.getPackageName());
    // an installed app is signed (its authenticators serve callers with its signature)
    installed.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("5ad0")};
    // -Dsquiggly.splits=a,b: the feature splits installed on the device (Play's install service is no part of this host)
    String splits = System.getProperty("squiggly.splits", "");
    if (!splits.isEmpty()) installed.splitNames = splits.split(",");
    // The device's SumoMQTT app (Play services are missing here): its bound service hands out the push token.
    SumoMqttApp.install(app, java.util.UUID.randomUUID().toString());
    // The app's WorkManager runs its work in this process, on a validated network and a charged battery (work that
    // needs them waits otherwise); as at a process start, it is there before the providers run.
    AppWorkManager.start(app);
    ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
        .putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
    shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 100);
    shadowOf(app).clearBroadcastIntents(); // the device's, not the app's
    // As Android's process start, the manifest's content providers are created (Robolectric makes none).
    for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
      Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(p.name), p.authority);
    }
    // -Dsquiggly.granted=p1,p2: the runtime permissions the user has allowed (none by default)
    String granted = System.getProperty("squiggly.granted", "");
    if (!granted.isEmpty()) shadowOf(app).grantPermissions(granted.split(","));
    pairSleds(System.getProperty("squiggly.sleds", ""));
    // -Dsquiggly.nfc=true: the device has NFC, switched on (none by default)
    if (Boolean.getBoolean("squiggly.nfc")) {
      shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
      shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    Activity activity = main.get();
    System.out.println("started " + app.getClass().getName() + ", " + activity.getClass().getName()
        + " running \"" + ShadowReactDelegate.lastAppKey + "\"");
    TestReactContext context = new TestReactContext(app);
    context.onHostResume(activity);
    Launcher launcher = new Launcher(app, main);
    // Several calls play in turn on the same modules, separated by "--".
    for (int from = 0; from < all.length; ) {
      int to = from;
      while (to < all.length && !all[to].equals("--")) to++;
      play(Arrays.copyOfRange(all, from, to), app, activity, context);
      launcher.launchStarted(context);
      settledLate();
      from = to + 1;
    }
    // The run ends as the user leaves the app: the host pauses, and what the app sends then goes.
    context.onHostPause();
    main.pause();
    launcher.launchStarted(context);
    settledLate();
    for (TestReactContext.JsCall call : context.jsCalls) {
      System.out.println("event " + call.module.getSimpleName() + "." + call.method
          + call.args.stream().map(StartRun::shown).collect(java.util.stream.Collectors.toList()));
    }
    ShadowApplication shadow = org.robolectric.Shadows.shadowOf(app);
    for (Intent i; (i = shadow.getNextStartedService()) != null; ) System.out.println("started service " + i);
    for (Intent i : shadow.getBroadcastIntents()) System.out.println("broadcast " + i);
  }

  private final Map<String, NativeModule> modules = new HashMap<>();
  private final HandlerThread nativeModules = new HandlerThread("mqt_native_modules");
  /** Promises that were not settled by the end of their call's wait, with the call that they answer. */
  private final Map<TestPromise, String> waiting = new LinkedHashMap<>();

  private void play(String[] a, Application app, Activity activity, TestReactContext context) throws Exception {
    String what = a.length > 0 ? a[0] : "";
    if (what.equals("module")) {
      TestPromise promise = new TestPromise();
      Callback callback = args -> System.out.println("callback " + Arrays.asList(args));
      if (!modules.containsKey(a[1])) {
        // as React Native, a module is initialized once, when it is first built
        modules.put(a[1], AppHost.module(context, a[1]));
        modules.get(a[1]).initialize();
      }
      // As in React Native, the method runs on the native modules' thread, not the main one.
      if (!nativeModules.isAlive()) nativeModules.start();
      CompletableFuture<Object> call = new CompletableFuture<>();
      NativeModule module = modules.get(a[1]);
      new Handler(nativeModules.getLooper()).post(() -> {
        try {
          call.complete(AppHost.call(module, a[2], new JSONArray(a.length > 3 ? a[3] : "[]"), promise, callback));
        } catch (Throwable e) {
          call.completeExceptionally(e);
        }
      });
      // A promise may settle from a background thread: wait for it (10 s at most).
      for (long end = System.currentTimeMillis() + 10_000; ; Thread.sleep(20)) {
        ShadowLooper.idleMainLooper();
        if ((call.isDone() && promise.settled) || System.currentTimeMillis() > end) break;
      }
      Object r = null;
      try {
        r = call.getNow(null);
      } catch (CompletionException e) {
        throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
      }
      if (r != null) System.out.println("returned " + r);
      if (promise.settled) System.out.println(outcome(promise));
      else waiting.put(promise, a[1] + "." + a[2]);
    } else if (what.equals("view")) {
      ViewManager<View, ?> vm = (ViewManager<View, ?>) AppHost.viewManager(context, a[1]);
      ThemedReactContext themed = new ThemedReactContext(context, activity, null, -1);
      // Frames don't run in the start: views that lay their children out on every frame would keep the looper busy.
      ShadowChoreographer.setPaused(true);
      View view = vm.createView(1, themed, null, null, null);
      vm.updateProperties(view, new ReactStylesDiffMap(AppHost.toMap(new JSONObject(a.length > 2 ? a[2] : "{}"))));
      ShadowLooper.idleMainLooper();
      System.out.println("created " + view.getClass().getName());
    } else if (what.equals("intent")) {
      Class<?> cls = Class.forName(a[2]);
      Intent intent = new Intent(app, cls);
      // exec:java drops an empty ACTION ('') from -Dexec.args: JSON in its place is the extras
      int extras = a.length > 3 && a[3].startsWith("{") ? 3 : 4;
      if (extras == 4 && a.length > 3 && !a[3].isEmpty()) intent.setAction(a[3]);
      if (a.length > extras) intent.putExtras(extras(new JSONObject(a[extras])));
      if (a[1].equals("activity")) {
        // as an app starts it: the device launches it (a running one gets it anew)
        app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      } else if (a[1].equals("service")) {
        Robolectric.buildService((Class<Service>) cls, intent).create().startCommand(0, 1);
      } else {
        try {
          ((BroadcastReceiver) cls.getDeclaredConstructor().newInstance()).onReceive(app, intent);
        } catch (NoSuchMethodException e) {
          // a receiver that the app registers while it runs gets the broadcast through its registration
          app.sendBroadcast(intent.setComponent(null).setPackage(app.getPackageName()));
        }
      }
      ShadowLooper.idleMainLooper();
      System.out.println("delivered " + intent);
    } else {
      System.out.println("usage: module NAME METHOD [JSON-ARGS] | view NAME [JSON-PROPS] | intent KIND CLASS [ACTION] [JSON-EXTRAS], several joined by --");
    }
  }

  private static String outcome(TestPromise promise) {
    return promise.code == null && promise.message == null && promise.throwable == null
        ? "resolved " + shown(promise.value)
        : "rejected " + promise.code + ": " + (promise.message != null ? promise.message : promise.throwable);
  }

  /** A promise that settles after its call's wait is printed by the end of the step in which it does. */
  private void settledLate() {
    for (Iterator<Map.Entry<TestPromise, String>> i = waiting.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry<TestPromise, String> call = i.next();
      if (call.getKey().settled) {
        System.out.println(call.getValue() + " " + outcome(call.getKey()));
        i.remove();
      }
    }
  }

  /**
   * -Dsquiggly.sleds=NAME@MAC=EPC1,EPC2;...: the RFID sleds paired with the device (Bluetooth devices named
   * "RFD..."), each with the tags in its field.
   */
  private static void pairSleds(String sleds) {
    BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    Set<BluetoothDevice> paired = new HashSet<>();
    for (String sled : sleds.isEmpty() ? new String[0] : sleds.split(";")) {
      String[] named = sled.split("=", 2);
      String[] at = named[0].split("@");
      BluetoothDevice device = bluetooth.getRemoteDevice(at[1]);
      shadowOf(device).setName(at[0]);
      paired.add(device);
      shadowOf(bluetooth).setBondedDevices(paired);
      List<TagData> tags = new ArrayList<>();
      for (String epc : named.length > 1 ? named[1].split(",") : new String[0]) tags.add(new TagData(epc, (short) -40));
      for (ReaderDevice reader : new Readers().GetAvailableRFIDReaderList()) {
        if (reader.getAddress().equals(at[1])) reader.getRFIDReader().setTagsInField(tags);
      }
    }
  }

  /** React Native's maps and arrays (their own printing is native) print their entries. */
  private static Object shown(Object o) {
    return o instanceof ReadableMap ? ((ReadableMap) o).toHashMap()
        : o instanceof ReadableArray ? ((ReadableArray) o).toArrayList() : o;
  }

  private static Bundle extras(JSONObject o) throws Exception {
    Bundle b = new Bundle();
    for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
      String k = keys.next();
      Object v = o.get(k);
      if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
      else if (v instanceof Integer) b.putInt(k, (Integer) v);
      else if (v instanceof Number) b.putDouble(k, ((Number) v).doubleValue());
      else if (v instanceof JSONObject) b.putBundle(k, extras((JSONObject) v));
      else if (k.equals(NfcAdapter.EXTRA_NDEF_MESSAGES) && v instanceof JSONArray) {
        // a tag's NDEF messages, one per string, each with one text/plain record
        ArrayList<NdefMessage> messages = new ArrayList<>();
        for (int m = 0; m < ((JSONArray) v).length(); m++) {
          messages.add(new NdefMessage(NdefRecord.createMime("text/plain", ((JSONArray) v).getString(m).getBytes())));
        }
        b.putParcelableArrayList(k, messages);
      }
      else b.putString(k, v.toString());
    }
    return b;
  }
}
