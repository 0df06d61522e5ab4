/*
 * Supplies ClockCheckWorker.Factory to the library's Dagger graph. Providing it also registers it
 * with the shared CoreWorkerFactory under the ClockCheckWorker class, so that the worker gets the
 * account manager and clock check it needs.
 */
package com.miroro.sso.service.di

import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory
import com.miroro.sso.service.authenticator.AccountManagerWrapper
import com.miroro.sso.service.clock.CheckClockStatus
import com.miroro.sso.service.clock.ClockCheckWorker
import dagger.Module
import dagger.Provides

@Module
class SSOClientServiceModule {

    /**
     * Registers the clock check worker's factory with the app's worker factory.
     */
    @Provides
    @LibraryScope
    fun provideClockCheckWorkerFactory(
        coreWorkerFactory: CoreWorkerFactory,
        accountManagerImpl: AccountManagerWrapper,
        clockCheckStatus: CheckClockStatus
    ): ClockCheckWorker.Factory {
        val factory = ClockCheckWorker.Factory(accountManagerImpl, clockCheckStatus)
        // Registration is a side effect of providing this factory, so the worker type is
        // registered only once something in the graph requests the factory.
        coreWorkerFactory.addWorkerFactory(ClockCheckWorker::class.java, factory)
        return factory
    }
}
