/*
 * Robolectric tests of SSO rules that need no server. One checks when TokenRefreshSSOImpl calls
 * for a token refresh, judged from the account's user data. The other checks that a WMUser
 * survives a round trip through the bundle form sent to the app.
 */
package com.miroro.sso

import android.accounts.Account
import android.accounts.AccountManager
import com.miroro.ssmp.platform.core.PlatformCoreApplication
import com.miroro.sso.ping.client.properties.UserType
import com.miroro.sso.react.module.SSOPingFedModule
import com.miroro.squiggly.host.TestReactContext
import com.miroro.sso.service.authenticator.AccountManagerWrapper
import com.miroro.sso.service.data.WMAccountManagerImpl
import com.miroro.sso.service.data.WMUser
import com.miroro.sso.service.data.WMUserAdapter
import com.miroro.sso.service.handlers.TokenRefreshSSOImpl
import com.miroro.sso.service.utils.SSOUserUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = PlatformCoreApplication::class)
class SSORulesTest {
    private val app = RuntimeEnvironment.getApplication() as PlatformCoreApplication

    @Test
    fun accessTokenNeedsRefreshWithinAMinuteOfExpiry() {
        // Uses the account type from WMAccountManagerImpl.ACCOUNT_TYPE, with an empty password.
        val account = Account("Single Sign On", WMAccountManagerImpl.ACCOUNT_TYPE)
        AccountManager.get(app).addAccountExplicitly(account, "", null)
        val accountManager = SSOPingFedModule(TestReactContext(app)).wmSingleSignOn.accountManagerImpl
        val rule = TokenRefreshSSOImpl()
        val am = AccountManager.get(app)

        // An expiry 30 s ahead counts as needing a refresh and one an hour ahead does not, so the
        // threshold lies between them.
        am.setUserData(account, "ping-token-exp-at", (System.currentTimeMillis() + 30_000).toString())
        assertTrue(rule.getNeedsTokenRefresh(accountManager))
        am.setUserData(account, "ping-token-exp-at", (System.currentTimeMillis() + 3_600_000).toString())
        assertFalse(rule.getNeedsTokenRefresh(accountManager))
        // With no expiry stored, an access token alone is not taken as needing a refresh.
        am.setUserData(account, "ping-token-exp-at", null)
        am.setUserData(account, "access-token", "token")
        assertFalse(rule.getNeedsTokenRefresh(accountManager))
        // The override forces true whatever the stored expiry.
        rule.mNeedsTokenRefreshOverride = true
        assertTrue(rule.getNeedsTokenRefresh(accountManager))
    }

    @Test
    fun userSurvivesTheBundleTheAppIsSent() {
        val user = WMUser("token", "jdoe", "100", "Store/Club", "US", "J Doe", "Jane Doe", "jdoe@example.com",
            "H", "Cashier", "123456789", "FT", "1", "12", "4321", "100", "jane.doe@example.com", "4322",
            "CLOCKED_IN", "AR", "72712", "1 Main St", "Bentonville", "2020-01-01", "Cashier", "G1", "7",
            "JC", "1990-01-01", "Front End", 5.0, arrayListOf("group-a", "group-b"), "Doe", "E1",
            UserType.PRE_HIRE, "jdoe@example", "Jane", "Q", "Doe", "Jane Q Doe", "Ms", "Jr")

        // The adapter is built with an unstubbed mock. The user goes into a bundle through
        // SSOUserUtils and comes back out through getUserFromBundle.
        val parsed = WMUserAdapter(mock(AccountManagerWrapper::class.java)).getUserFromBundle(SSOUserUtils.putUserInBundle(user))

        assertTrue(WMUserAdapter(mock(AccountManagerWrapper::class.java)).checkIfUsersAreSame(user, parsed))
        // The enum userType and the memberOf list are also checked on their own.
        assertEquals(UserType.PRE_HIRE, parsed.userType)
        assertEquals(listOf("group-a", "group-b"), parsed.memberOf)
    }
}
