/*
 * Tests ZendaVoModule's store id and country lookups, which come from the search domains of the
 * active Wi-Fi network. moduleOnDomain makes the active network Wi-Fi with the given domains, then
 * creates the module. answer runs one promise method and returns its settled TestPromise.
 */
package com.zendavo

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import com.facebook.react.bridge.ReadableArray
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ZendaVoModuleTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * The network is set up before the module is created, so reads made at creation or on each call
   * both see the domain.
   */
  private fun moduleOnDomain(domains: String): ZendaVoModule {
    val cm = app.getSystemService(ConnectivityManager::class.java)!!
    val network = cm.activeNetwork!!
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    shadowOf(cm).setNetworkCapabilities(network, caps)
    shadowOf(cm).setLinkProperties(network, LinkProperties().apply { setDomains(domains) })
    return ZendaVoPackage().createNativeModules(TestReactContext(app)).single() as ZendaVoModule
  }

  private fun answer(call: (TestPromise) -> Unit) = TestPromise().also(call)

  @Test
  fun storeIdsAndCountryComeFromTheWifiDomain() {
    // In s00420.us..., 00420 loses its leading zeros to give 420, and the next label gives the
    // country us.
    val module = moduleOnDomain("s00420.us.storechain.example")
    assertEquals(listOf("420"), (answer(module::getStoreIDList).value as ReadableArray).toArrayList())
    assertEquals(listOf("us"), (answer(module::getCountryList).value as ReadableArray).toArrayList())
  }

  @Test
  fun storeIdRules() {
    assertEquals(listOf("1234"),
        (answer(moduleOnDomain("s01234.us.storechain.example")::getStoreIDListFromFilteredDomain).value as ReadableArray)
            .toArrayList())
    // outside the store network's suffixes the filtered lookup finds nothing, the plain one still reads the id
    val other = moduleOnDomain("s01234.other.example")
    // The filtered lookup rejects with WIFI_ERROR for a domain outside the store network's
    // suffixes.
    assertEquals("WIFI_ERROR", answer(other::getStoreIDListFromFilteredDomain).code)
    assertEquals(listOf("1234"), (answer(other::getStoreIDList).value as ReadableArray).toArrayList())
    // fewer than five digits is no store id
    assertEquals("WIFI_ERROR", answer(moduleOnDomain("s123.us.storechain.example")::getStoreIDList).code)
  }
}
