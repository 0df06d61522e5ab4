/*
 * Runs MileRaModule against a local MileRaServer that knows one consumer and its secret. The
 * module is pointed at the server through the milera.baseUrl system property, which is set before
 * each test and cleared after. The tests cover a good initialize followed by a status read, a
 * refused secret, and a secret containing form characters.
 */
package com.milera

import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.milera.server.MileRaServer
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MileRaModuleTest {
  private lateinit var server: MileRaServer

  @Before
  fun startServer() {
    server = MileRaServer(mapOf("consumer-1" to "secret-1"), setOf(4108)).start()
    // Set before any module is created, so the module's requests go to this server.
    System.setProperty("milera.baseUrl", server.baseUrl)
  }

  @After
  fun stopServer() {
    // Cleared before stopping, so later tests cannot pick up a stopped server's address.
    System.clearProperty("milera.baseUrl")
    server.stop()
  }

  private fun module() =
      MileRaPackage().createNativeModules(TestReactContext(RuntimeEnvironment.getApplication())).single() as MileRaModule

  @Test
  fun initializeGetsATokenAndTheStoreConfig() {
    val module = module()
    val init = TestPromise()
    module.initialize("secret-1", "consumer-1", "account", "IAM", 100, "stage", JavaOnlyMap(), init)
    assertEquals(true, init.value)
    // The promise is passed straight to getCompassStatus and read at once, so the status must be
    // resolved synchronously.
    val status = TestPromise().also(module::getCompassStatus).value as ReadableMap
    assertEquals(100, status.getInt("storeId"))
    assertFalse(status.getBoolean("storeValid"))
  }

  @Test
  fun aRefusedTokenRejectsInitialize() {
    val init = TestPromise()
    module().initialize("wrong", "consumer-1", "account", "iam", 100, "stage", JavaOnlyMap(), init)
    // A wrong secret rejects the promise with this code rather than resolving it with false.
    assertEquals("Failed while fetching iAM Token", init.code)
  }

  @Test
  fun aSecretWithFormCharactersGetsAToken() {
    server.stop()
    // The characters +, & and = would change meaning if the secret were sent form-encoded without
    // escaping. The server is restarted with such a secret, and the property is reset to the new
    // server's address.
    server = MileRaServer(mapOf("consumer-1" to "s+e&c=r"), setOf(4108)).start()
    System.setProperty("milera.baseUrl", server.baseUrl)
    val init = TestPromise()
    module().initialize("s+e&c=r", "consumer-1", "account", "IAM", 100, "stage", JavaOnlyMap(), init)
    assertEquals(true, init.value)
  }
}
