/*
 * Runs the SSO sign-in end to end under Robolectric against SignInServer, a local server listening
 * on the federation URL's port. startServer starts it with the user's claims and a token lifetime.
 * signIn plays the browser's authorize step, stores the serialized response as the account's
 * password, and has the authenticator service's getAuthToken trade the code for tokens off the
 * main thread. Each test then drives one path and checks user data, promises, broadcasts, JS
 * events or the server's record. stopServer runs after every test, so each test must call
 * startServer.
 */
package com.miroro.sso

import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.app.Activity
import com.facebook.react.bridge.ReadableMap
import com.miroro.squiggly.host.ShadowWritableNative
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.miroro.sso.service.clock.ClockCheckWorker
import kotlinx.coroutines.runBlocking
import org.mockito.Mockito.RETURNS_DEEP_STUBS
import android.content.pm.Signature
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.miroro.sso.ping.standin.SignInServer
import com.miroro.sso.handlers.TokenCallback
import com.miroro.sso.react.module.SSOPingFedModule
import com.miroro.sso.service.AccountAuthenticatorService
import com.miroro.sso.service.R
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import java.net.HttpURLConnection
import java.time.Duration
import java.util.Locale
import java.net.URL
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.json.JSONArray
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWritableNative.ShadowReactBridge::class,
    ShadowWritableNative.ShadowReadableNativeArray::class, ShadowWritableNative.ShadowWritableNativeArray::class,
    ShadowWritableNative.ShadowReadableNativeMap::class,
    ShadowWritableNative.ShadowWritableNativeMap::class])
// the JDK's TLS reads the stand-in's trust store setting when it is set (Conscrypt keeps the first it reads)
@ConscryptMode(ConscryptMode.Mode.OFF)
class SSOSignInTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * SignInServer listens on this URL's port, so the app's configured federation URL reaches it.
     */
    private val baseUrl = Uri.parse(app.getString(R.string.sso_ping_federation_url))
    /**
     * The account name doubles as the auth-token type passed to getAuthToken and peekAuthToken.
     */
    private val account = Account("Single Sign On", "com.miroro.ssmp.sso2.authenticator")
    private lateinit var server: SignInServer

    private fun startServer(expiresInSeconds: Long) {
        // an installed app is signed: the authenticator serves callers with its own signature
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("5ad0"))
        // the userinfo claims, then the user graph's names for the user
        server = SignInServer(baseUrl.port, mapOf("upn" to "jdoe.s00100@example", "userid" to "jdoe",
            "sub" to "jdoe@example.com", "win" to "123456789", "userPrincipalName" to "jdoe.s00100@example",
            "sAMAccountName" to "jdoe", "wmIdentificationNumber" to "123456789", "title" to "Cashier"), expiresInSeconds)
        server.start()
        // SignInServer's GraphQL and token-translation URLs are published as system properties for
        // the run and cleared after each test.
        System.setProperty("sso.graphql.url", server.graphqlUrl())
        System.setProperty("sso.tokenTranslation.url", server.tokenTranslationUrl())
    }

    @After
    fun stopServer() {
        // server is lateinit, so a test that never called startServer would fail here.
        server.stop()
        System.clearProperty("sso.graphql.url")
        System.clearProperty("sso.tokenTranslation.url")
    }

    /** The module as JS gets it: from MainApplication's package list. */
    private fun module(rc: TestReactContext) = AppHost.module(rc, "WMSingleSignOn") as SSOPingFedModule

    /** The fields the sign-in's user info stores for the account. */
    private fun setSignedInUser() {
        val am = AccountManager.get(app)
        am.setUserData(account, "user-id", "jdoe")
        am.setUserData(account, "site-id", "100")
        am.setUserData(account, "win", "123456789")
    }

    /** Plays the browser: the stand-in's authorise endpoint redirects back with a code. */
    private fun authorize(): AuthorizationResponse {
        // An AppAuth request for client squiggly and response type code, redirecting to the app's
        // scheme.
        val request = AuthorizationRequest.Builder(
            AuthorizationServiceConfiguration(Uri.parse("$baseUrl/as/authorization.oauth2"), Uri.parse("$baseUrl/as/token.oauth2")),
            "squiggly", "code", Uri.parse("com.miroro.squiggly://oauth2redirect")).build()
        val connection = URL(request.toUri().toString()).openConnection() as HttpURLConnection
        // With redirects off, the server's redirect stays the response. getHeaderField sends the
        // request and reads its Location.
        connection.instanceFollowRedirects = false
        val redirect = Uri.parse(connection.getHeaderField("Location"))
        // The code and state come from the redirect, as the app would receive them.
        return AuthorizationResponse.Builder(request)
            .setAuthorizationCode(redirect.getQueryParameter("code"))
            .setState(redirect.getQueryParameter("state"))
            .build()
    }

    private fun runOffMainThread(block: () -> Unit) {
        val worker = Thread(block)
        worker.start()
        // The main thread keeps idling the looper while the worker runs, because work the block
        // posts there, such as building a service, would otherwise wait forever.
        while (worker.isAlive) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** The sign-in the system's AccountManager hands to the authenticator: the code becomes tokens. */
    private fun signIn() {
        // Built before the account is added. Its authenticator is then called directly, as the
        // system would call it.
        val service = Robolectric.buildService(AccountAuthenticatorService::class.java).create().get()
        // The serialized authorization response rides as the account password for the
        // authenticator to read.
        AccountManager.get(app).addAccountExplicitly(account, authorize().jsonSerializeString(), null)
        val options = Bundle()
        options.putString(AccountManager.KEY_ANDROID_PACKAGE_NAME, app.packageName)
        options.putString("env", "PROD")
        runOffMainThread {
            // A mock response: the test reads the result from the account rather than from the
            // response.
            service.authenticator.getAuthToken(mock(AccountAuthenticatorResponse::class.java), account, "Single Sign On", options)
        }
    }

    @Test
    fun signInExchangesTheCodeForTokens() {
        startServer(3600)
        signIn()

        val am = AccountManager.get(app)
        val accessToken = am.getUserData(account, "access-token")
        assertNotNull(accessToken)
        assertNotNull(am.getUserData(account, "refresh-token"))
        // The access token is also cached as the account's auth token for the Single Sign On type.
        assertEquals(accessToken, am.peekAuthToken(account, "Single Sign On"))
    }

    @Test
    fun getFreshAccessTokenRefreshesAnExpiringToken() {
        // Tokens last 30 s, which the refresh rule counts as expiring, so getFreshAccessToken must
        // refresh.
        startServer(30)
        signIn()
        val am = AccountManager.get(app)
        am.setUserData(account, "user-id", "jdoe")
        val before = am.getUserData(account, "access-token")

        val promise = TestPromise()
        val module = SSOPingFedModule(TestReactContext(app))
        // The block waits for the promise inside the worker thread, so the main thread can go on
        // idling the looper meanwhile.
        runOffMainThread { module.getFreshAccessToken(promise); while (!promise.settled) Thread.sleep(5) }

        assertTrue(promise.settled)
        // A fresh token differs from the first and replaces it in the account's user data.
        assertNotEquals(before, promise.value)
        assertEquals(promise.value, am.getUserData(account, "access-token"))
    }

    @Test
    fun aTokenCallbackQueuedWhileTheCallbacksAreAnsweredIsAnswered() {
        startServer(3600)
        signIn()
        setSignedInUser()
        val sso = module(TestReactContext(app)).wmSingleSignOn
        val tokens = ArrayList<String>()
        val second = object : TokenCallback {
            override fun onTokenReceived(token: String) { tokens.add(token) }
            override fun onError(t: Throwable) {}
        }
        // as the clock check's user lookup does: the first answer asks for a token again
        sso.getFreshAccessToken(object : TokenCallback {
            override fun onTokenReceived(token: String) { tokens.add(token); sso.getFreshAccessToken(second) }
            override fun onError(t: Throwable) {}
        })

        // Nothing pumps the looper before this check, so both callbacks must be answered within
        // the outer call.
        assertEquals(2, tokens.size)
    }

    @Test
    fun signOutRemovesTheAccountRevokesAndBroadcasts() {
        startServer(3600)
        signIn()
        val refreshToken = AccountManager.get(app).getUserData(account, "refresh-token")
        val actions = ArrayList<String?>()
        // Records the action extra of every local SSO broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                actions.add(intent.getStringExtra("action"))
            }
        }, IntentFilter("com.miroro.sso.client.SSO"))

        val promise = TestPromise()
        SSOPingFedModule(TestReactContext(app)).signOut("MainActivity", false, promise)
        val deadline = System.currentTimeMillis() + 5000
        // Waits up to 5 s for SignInServer to record the refresh token as revoked, then idles the
        // main looper so LocalBroadcastManager delivers the broadcast.
        while (!server.isRevoked(refreshToken) && System.currentTimeMillis() < deadline) Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(promise.settled)
        assertEquals(0, AccountManager.get(app).getAccountsByType(account.type).size)
        assertTrue(server.isRevoked(refreshToken))
        // Exactly one broadcast, the sign-out action.
        assertEquals(listOf("com.miroro.sso.client.SIGN_OUT"), actions)
    }

    @Test
    fun authenticatorServiceBinds() {
        startServer(3600)
        // An empty intent is enough for onBind to return the authenticator's binder.
        val binder = Robolectric.buildService(AccountAuthenticatorService::class.java).create().get().onBind(Intent())
        assertNotNull(binder)
    }

    @Test
    fun clockCheckWorkerRecordsTheServersClockStatus() {
        startServer(3600)
        // The status the server will report for the user's clock check.
        server.setClockStatus("CLOCKED_IN")
        signIn()
        setSignedInUser()
        // as after a cold start: WorkManager's factory (the app's configuration) makes it, no SSO module built
        val params = mock(WorkerParameters::class.java, RETURNS_DEEP_STUBS)
        // The cast needs the app to be a Configuration.Provider, whose factory is the one
        // WorkManager would use.
        val worker = (app as Configuration.Provider).workManagerConfiguration.workerFactory
            .createWorkerWithDefaultFallback(app, ClockCheckWorker::class.java.name, params) as ClockCheckWorker

        // doWork suspends, so runBlocking runs it to completion on this thread.
        val result = runBlocking { worker.doWork() }
        val am = AccountManager.get(app)
        val deadline = System.currentTimeMillis() + 5000
        // the user's stored status is replaced once the server answers
        while (am.getUserData(account, "clockStatus") != "CLOCKED_IN" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        assertEquals(ListenableWorker.Result.success(), result)
        // Once the check has run, clockCheck-at holds a time in the future.
        assertTrue(am.getUserData(account, "clockCheck-at").toLong() > System.currentTimeMillis())
        assertEquals("CLOCKED_IN", am.getUserData(account, "clockStatus"))
    }

    @Test
    fun getIAMTokenTranslatesTheSignedInToken() {
        startServer(3600)
        signIn()
        setSignedInUser()
        val rc = TestReactContext(app)
        val promise = TestPromise()

        // Invoked through AppHost as the bridge would, with no arguments besides the promise.
        AppHost.call(module(rc), "getIAMToken", JSONArray(), promise, null)
        val deadline = System.currentTimeMillis() + 5000
        while (!promise.settled && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        // SignInServer recognises the returned value as an IAM token it issued.
        assertTrue(server.isIamToken(promise.value as String))
    }

    @Test
    fun signedInUserReachesJsAsSsoAuthSuccessAndGetUser() {
        startServer(3600)
        signIn()
        setSignedInUser()
        val rc = TestReactContext(app)
        val module = module(rc)
        // A resumed activity gives the context a current activity during sign-in.
        rc.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())

        module.signIn("MainActivity", TestPromise())
        // One deadline covers both the wait for the JS event and the wait for getUser.
        val deadline = System.currentTimeMillis() + 5000
        while (rc.jsCalls.isEmpty() && System.currentTimeMillis() < deadline) {
            // the user broadcast goes out 300 ms after the user is found
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        val promise = TestPromise()
        module.getUser(promise)
        while (!promise.settled && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        rc.onHostPause()
        // The first JS event is ssoUserAuthentication, with action ssoAuthSuccess and the stored
        // user ID.
        assertEquals("ssoUserAuthentication", rc.jsCalls[0].args[0])
        val event = rc.jsCalls[0].args[1] as ReadableMap
        assertEquals("ssoAuthSuccess", event.getString("action"))
        assertEquals("jdoe", event.getString("userId"))
        val user = promise.value as ReadableMap
        assertEquals("123456789", user.getString("win"))
        assertEquals("100", user.getString("siteId"))
        // read from the user graph
        assertEquals("Cashier", user.getString("title"))
    }

    @Test
    fun getUserReadsTheSignedInUserUnderATurkishLocale() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        try {
            startServer(3600)
            signIn()
            setSignedInUser()
            val promise = TestPromise()
            module(TestReactContext(app)).getUser(promise)
            val deadline = System.currentTimeMillis() + 5000
            while (!promise.settled && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }

            assertTrue(promise.settled)
            assertEquals("123456789", (promise.value as ReadableMap).getString("win"))
        } finally {
            // Restores the default so later tests run under their usual locale.
            Locale.setDefault(locale)
        }
    }
}
