/*
 * Bound service for the pre-hire flow that exposes the injected WMPreHireAuthenticator's binder to
 * the account framework. onCreate injects it through a Dagger component built from the
 * application's core component, and onBind relies on that injection having happened.
 */
package com.miroro.sso.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.miroro.ssmp.platform.core.helpers.PlatformCoreProvider
import com.miroro.sso.di.AccountAuthenticatorServiceComponent
import com.miroro.sso.di.DaggerAccountAuthenticatorServiceComponent
import com.miroro.sso.service.authenticator.WMPreHireAuthenticator
import javax.inject.Inject

class PreHireAccountAuthenticatorService : Service() {

    @Inject
    lateinit var authenticator: WMPreHireAuthenticator
    private lateinit var accountAuthenticatorServiceComponent: AccountAuthenticatorServiceComponent

    @Override
    override fun onCreate() {
        val applicationContext = this.applicationContext
        // Without a PlatformCoreProvider context the authenticator is never assigned, and onBind
        // fails on the lateinit access.
        if (applicationContext is PlatformCoreProvider) {
            accountAuthenticatorServiceComponent =
                    DaggerAccountAuthenticatorServiceComponent.builder()
                            .coreComponent(applicationContext.coreComponent())
                            .build()
                            .also {
                                it.inject(this@PreHireAccountAuthenticatorService)
                            }
        }
        super.onCreate()
    }


    override fun onBind(intent: Intent?): IBinder {
        return authenticator.iBinder
    }
}
