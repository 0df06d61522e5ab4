/*
 * Bound service that exposes the injected WMAuthenticator to the Android account framework.
 * onCreate builds a Dagger component from the application's core component and injects this
 * service, and onBind then returns the authenticator's binder.
 */
package com.miroro.sso.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.miroro.ssmp.platform.core.helpers.PlatformCoreProvider
import com.miroro.sso.di.AccountAuthenticatorServiceComponent
import com.miroro.sso.di.DaggerAccountAuthenticatorServiceComponent
import com.miroro.sso.service.authenticator.WMAuthenticator
import javax.inject.Inject

class AccountAuthenticatorService : Service() {

    @Inject
    lateinit var authenticator: WMAuthenticator
    private lateinit var accountAuthenticatorServiceComponent: AccountAuthenticatorServiceComponent

    @Override
    override fun onCreate() {
        val applicationContext = this.applicationContext
        // If the application context is not a PlatformCoreProvider, nothing is injected and the
        // lateinit authenticator stays unset, so onBind would throw.
        if (applicationContext is PlatformCoreProvider) {
            accountAuthenticatorServiceComponent =
                    DaggerAccountAuthenticatorServiceComponent.builder()
                            .coreComponent(applicationContext.coreComponent())
                            .build()
                            .also {
                                it.inject(this@AccountAuthenticatorService)
                            }
        }
        super.onCreate()
    }


    override fun onBind(intent: Intent?): IBinder {
        return authenticator.iBinder
    }
}
