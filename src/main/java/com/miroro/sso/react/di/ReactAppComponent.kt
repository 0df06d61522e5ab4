/*
 * Dagger component in LibraryScope that combines the bindings exposed by CoreComponent with the
 * authenticator, SSO client service and Android injection modules, then injects SSOPingFedModule
 * and hands out the ClockCheckWorker factory.
 */
package com.miroro.sso.react.di

import com.miroro.ssmp.platform.core.di.CoreComponent
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.di.AuthenticatorModule
import com.miroro.sso.react.module.SSOPingFedModule
import com.miroro.sso.service.clock.ClockCheckWorker
import com.miroro.sso.service.di.SSOClientServiceModule
import dagger.Component
import dagger.android.AndroidInjectionModule

@LibraryScope
@Component(
    dependencies = [CoreComponent::class], modules = [
        AndroidInjectionModule::class,
        AuthenticatorModule::class,
        SSOClientServiceModule::class
        ]
)
interface ReactAppComponent {
    /**
     * Fills the injected members of an already-built module instance instead of constructing one.
     */
    fun inject(ssoPingFedModule: SSOPingFedModule)

    /** Also registers the factory with the app's worker factory. */
    fun clockCheckWorkerFactory(): ClockCheckWorker.Factory
}
