/*
 * Supplies the sign-in library's shared objects to Dagger, each kept as a single instance per
 * LibraryScope component. Values build on one another: the redirect URI read from app resources
 * feeds SSOConstants, which then feeds the ping and OpenID clients along with the logger and
 * property store. Plain String bindings are told apart by @Named qualifiers, because Dagger allows
 * only one unqualified binding per type.
 */
package com.miroro.sso.di

import android.content.Context
import android.os.Build
import com.miroro.ssmp.logger.Logger
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.oauth.OpenIdClient
import com.miroro.sso.service.R
import com.miroro.sso.service.authenticator.AccountManagerWrapper
import com.miroro.sso.service.compatibility.IAMUser
import com.miroro.sso.service.oauth.PingFed
import com.miroro.sso.service.user.UserDataSource
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.sso.service.utils.SSOBroadcasts
import com.miroro.sso.service.utils.SSOConstants
import com.miroro.sso.service.utils.SSOCrypto
import com.miroro.sso.utils.SSOClientUtils
import com.miroro.store.encryption.WmEncryptionService
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class AuthenticatorModule {

    @Provides
    @LibraryScope
    fun provideCrypto(): SSOCrypto = SSOCrypto()

    @Provides
    @LibraryScope
    fun provideEncryptionUtils(): WmEncryptionService = WmEncryptionService()

    @Provides
    @LibraryScope
    fun provideLogger(context: Context): Logger = Logger(context)

    @Provides
    @LibraryScope
    @Named("sso_version")
    fun providedSSOClientVersion(): String = SSO_VERSION

    @Provides
    @LibraryScope
    @Named("redirect_uri")
    fun provideRedirectUri(context: Context): String = context.getString(R.string.sso_redirect_uri)

    @Provides
    @LibraryScope
    fun provideSSOConstants(@Named("redirect_uri") redirectUri: String, context: Context, crypto: SSOCrypto): SSOConstants =
        SSOConstants(redirectUri, context, crypto)

    /**
     * The user agent and version come from direct calls to this module's own provider methods, so
     * they are the same strings that the named bindings hold.
     */
    @Provides
    @LibraryScope
    fun providePingFedClient(constants: SSOConstants, logger: LoggerUtils, propertiesStore: PropertiesStore): PingFed =
        PingFed(constants, logger, propertiesStore, providedUserAgent(constants), providedSSOClientVersion())

    /**
     * For package "a.b", release "R" and model "M", this gives "a.b SSO/" followed by the version
     * constant, then " (Android R; M)".
     */
    @Provides
    @LibraryScope
    @Named("user_agent")
    fun providedUserAgent(constants: SSOConstants): String =
        "${constants.context.packageName} SSO/$SSO_VERSION (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"

    @Provides
    @LibraryScope
    fun provideOpenIdClient(
        constants: SSOConstants,
        logger: LoggerUtils,
        ssoBroadcasts: SSOBroadcasts,
        accountManagerWrapper: AccountManagerWrapper,
        ssoClientUtils: SSOClientUtils,
        iamUser: IAMUser,
        propertiesStore: PropertiesStore,
        userDataSource: UserDataSource,
        @Named("user_agent") userAgent: String,
        @Named("sso_version") ssoVersion: String
    ): OpenIdClient = OpenIdClient(constants, logger, ssoBroadcasts, accountManagerWrapper, ssoClientUtils,
        iamUser, propertiesStore, userDataSource, userAgent, ssoVersion)

    /**
     * One constant serves both the sso_version binding and the user agent, so the two can never
     * disagree.
     */
    companion object {
        private const val SSO_VERSION = "1.4.2"
    }
}
