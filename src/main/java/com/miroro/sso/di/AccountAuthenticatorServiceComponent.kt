/*
 * A Dagger component that takes its base bindings from CoreComponent and its sign-in objects from
 * AuthenticatorModule, then fills the injected authenticator field of either account service. An
 * inject call must come before the service reads that field.
 */
package com.miroro.sso.di

import com.miroro.ssmp.platform.core.di.CoreComponent
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.AccountAuthenticatorService
import com.miroro.sso.service.PreHireAccountAuthenticatorService
import dagger.Component

@LibraryScope
@Component(dependencies = [CoreComponent::class], modules = [AuthenticatorModule::class])
interface AccountAuthenticatorServiceComponent {
    fun inject(service: AccountAuthenticatorService)

    fun inject(service: PreHireAccountAuthenticatorService)
}
