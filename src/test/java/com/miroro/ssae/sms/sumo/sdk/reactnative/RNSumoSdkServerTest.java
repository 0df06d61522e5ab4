/*
 * Runs the React Native push SDK module against a local HTTPS server started on port 28443, with
 * the JVM trust store pointed at a matching PKCS12 file from test resources. setUp builds the
 * server's TLS context, resets the default HTTPS socket factory, starts the server, installs the
 * MQTT token app, makes AsyncTasks run inline, and creates the module with the "local" environment
 * through setOptions. tearDown stops the server and clears the trust-store properties. Module
 * methods are invoked by reflection through call, which pumps the main looper until the promise
 * settles. Tests then check the server's state, either through its accessors or a direct HTTPS
 * query, and the inbox activity's list.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.miroro.platform.mobile.push.android.sumosdk.R;
import com.miroro.platform.mobile.push.sumosdk.SumoEnvironments;
import com.miroro.platform.mobile.push.sumosdk.inbox.InboxActivity;
import com.miroro.platform.mobile.push.sumosdk.inbox.adapters.MessagesAdapterRecyclerView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.miroro.platform.mobile.push.sumosdk.SumoPreferences;
import com.miroro.platform.mobile.push.sumosdk.standin.SumoServer;
import com.miroro.squiggly.host.ShadowWritableNative;
import com.miroro.squiggly.host.SumoMqttApp;
import com.miroro.squiggly.host.TestPromise;
import com.miroro.squiggly.host.TestReactContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The legacy module against the local push service stand-in (environment "local", HTTPS with a test certificate). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowWritableNative.ShadowReactBridge.class,
        ShadowWritableNative.ShadowReadableNativeArray.class, ShadowWritableNative.ShadowWritableNativeArray.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RNSumoSdkServerTest {
    // @Config sets a plain Application, so no app-specific startup runs.
    private final Application app = RuntimeEnvironment.getApplication();
    private SumoServer server;
    private TestReactContext rc;
    private RNSumoSdkModule module;

    @Before
    public void setUp() throws Exception {
        // Key store holding the server's certificate and key.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/sumo/sumo-standin.p12")) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // The server context has key managers only. null selects the default trust managers and
        // source of randomness.
        tls.init(kmf.getKeyManagers(), null, null);
        // These properties are read when a default trust manager is built, so they must be set
        // before the client context below is initialised.
        System.setProperty("javax.net.ssl.trustStore", getClass().getResource("/sumo/sumo-standin-trust.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // the default socket factory is made once per JVM: make it anew over this trust store
        SSLContext client = SSLContext.getInstance("TLS");
        // null key and trust managers select the defaults, which now load the trust store named
        // above.
        client.init(null, null, null);
        // Affects each HttpsURLConnection created afterwards, including the module's own.
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        // Listens at a fixed port, which the module reaches through the "local" environment
        // selected in setOptions. alert() also uses SumoEnvironments.local as its base URL.
        server = new SumoServer(tls, 28443);
        server.start();

        // the SumoMQTT app, whose bound service hands out the device's push token
        SumoMqttApp.install(app, "mqtt-token-1");

        // AsyncTasks run on the calling thread, so the module's background work finishes within
        // call or a looper idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        rc = new TestReactContext(app);
        module = new RNSumoSdkModule(rc);
        // A null code means setOptions resolved. The message is shown if it did not.
        TestPromise charged = call("setOptions", JavaOnlyMap.of("appKey", "k", "appSecret", "s", "environment", "local", "forceMqtt", true));
        assertNull(charged.code, charged.message);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    /** Calls a @ReactMethod as the bridge does (it makes private ones accessible) and waits for the promise. */
    private TestPromise call(String name, Object... args) throws Exception {
        TestPromise promise = new TestPromise();
        // Any declared method whose name matches and that takes one parameter more than args is
        // invoked. The extra last parameter is the promise, and private methods are made
        // accessible first.
        for (Method m : RNSumoSdkModule.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length + 1) {
                m.setAccessible(true);
                Object[] all = new Object[args.length + 1];
                System.arraycopy(args, 0, all, 0, args.length);
                all[args.length] = promise;
                m.invoke(module, all);
            }
        }
        // Pumps the main looper every 5 ms for up to 10 s.
        long deadline = System.currentTimeMillis() + 10000;
        while (!promise.settled && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Fails, naming the method, if the promise never settles. This includes the case where no
        // method matched.
        assertTrue(name + " settled", promise.settled);
        return promise;
    }

    @Test
    public void profileAndTagsReachTheServer() throws Exception {
        // setProfile resolves with the profile id, which the server uses to look up the stored
        // user_id.
        TestPromise profile = call("setProfile", JavaOnlyMap.of("userId", "jdoe", "countryCode", "US", "domain", "STORE", "siteNbr", 100));
        String profileId = (String) profile.value;
        assertEquals("jdoe", server.profile(profileId).getString("user_id"));
        // The first event sent to JS is the registration notice.
        assertEquals("profileHasBeenRegistered", rc.jsCalls.get(0).args.get(0));

        // A null code means resolved.
        assertNull(call("addTags", JavaOnlyArray.of("front-end", "grocery")).code);
        assertNull(call("removeTags", JavaOnlyArray.of("grocery")).code);
        ReadableArray tags = (ReadableArray) call("getTags").value;

        // Adding two tags and removing one leaves only the other.
        assertEquals(1, tags.size());
        assertEquals("front-end", tags.getString(0));
    }

    @Test
    public void profileWithoutDomainIsRefused() throws Exception {
        TestPromise profile = call("setProfile", JavaOnlyMap.of("userId", "jdoe", "countryCode", "US"));

        // A profile with no domain is rejected, and the message names the missing field.
        assertEquals("Profile missing the following: domain", profile.message);
    }

    @Test
    public void inboxListsReadsAndDeletesTheServersMessages() throws Exception {
        String profileId = (String) call("setProfile", JavaOnlyMap.of("userId", "jdoe", "countryCode", "US", "domain", "STORE")).value;
        // addAlert returns the id of the new alert, which is later used to find it on the server.
        String first = server.addAlert("Shift", "Report to aisle 9");
        String second = server.addAlert("Truck", "Unload at 3");

        // Built after both alerts exist, so the first load sees them both.
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = inbox.findViewById(R.id.message_card_recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // Marking the first card read through its menu must set read_ind on the server. Deleting
        // the second must set delete_ind and shrink the list to one card.
        chooseFromCardMenu(list, 0, R.id.read);
        assertTrue(alert(profileId, first).getBoolean("read_ind"));
        chooseFromCardMenu(list, 1, R.id.delete);
        assertTrue(alert(profileId, second).getBoolean("delete_ind"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void inboxRefreshDropsMessagesDeletedElsewhere() throws Exception {
        call("setProfile", JavaOnlyMap.of("userId", "jdoe", "countryCode", "US", "domain", "STORE"));
        String only = server.addAlert("Shift", "Report to aisle 9");
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = inbox.findViewById(R.id.message_card_recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());

        // Deleted through the module rather than the activity, so the list still shows the card
        // until it is refreshed.
        assertNull(call("deleteMessage", only).code);
        inbox.refreshMessages(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void savedOptionsLoadBackWithTheirEnvironment() {
        assertEquals(SumoEnvironments.local, SumoPreferences.getOptions(app).getEnv());
    }

    @Test
    public void messageReadThenDeletedKeepsItsDeleteTime() throws Exception {
        call("setProfile", JavaOnlyMap.of("userId", "jdoe", "countryCode", "US", "domain", "STORE"));
        String only = server.addAlert("Shift", "Report to aisle 9");
        assertNull(call("readMessage", only).code);
        assertNull(call("deleteMessage", only).code);

        // Casting to Object makes args a one-element array holding null rather than a null array,
        // so call matches the method that takes one argument plus the promise.
        ReadableArray messages = (ReadableArray) call("getMessages", (Object) null).value;

        // Deleting after reading must keep the read timestamp, and both timestamps must be
        // positive.
        assertTrue(messages.getMap(0).getDouble("readTs") > 0);
        assertTrue(messages.getMap(0).getDouble("deleteTs") > 0);
    }

    private void chooseFromCardMenu(RecyclerView list, int position, int item) {
        // Without a measure and layout the list has no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        MessagesAdapterRecyclerView.ViewHolder holder = (MessagesAdapterRecyclerView.ViewHolder) list.findViewHolderForAdapterPosition(position);
        // Clicking the card's menu view opens a popup. The shadow then hands back the latest popup
        // so its listener can be fired with the chosen item.
        holder.getMenu().performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject alert(String profileId, String alertId) throws Exception {
        // GET /alerts for the profile at the local environment's base URL.
        javax.net.ssl.HttpsURLConnection c = (javax.net.ssl.HttpsURLConnection) new java.net.URL(
                SumoEnvironments.local + "/alerts?profile_id=" + profileId).openConnection();
        // Uses a socket factory of its own rather than the default installed in setUp.
        c.setSSLSocketFactory(new com.miroro.amp.httpsclient.TLSSocketFactory(null, null, new java.security.SecureRandom()));
        // Scans the response's "alerts" array for a matching alert_id and throws an AssertionError
        // if none is found.
        JSONArray alerts = new JSONObject(new String(c.getInputStream().readAllBytes())).getJSONArray("alerts");
        for (int i = 0; i < alerts.length(); i++) {
            if (alerts.getJSONObject(i).getString("alert_id").equals(alertId)) return alerts.getJSONObject(i);
        }
        throw new AssertionError("no alert " + alertId);
    }
}
