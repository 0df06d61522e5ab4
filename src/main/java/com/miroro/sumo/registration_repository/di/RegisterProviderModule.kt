package com.miroro.sumo.registration_repository.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
internal class RegisterProviderModule {
    /**
     * Provides a [CoroutineDispatcher] instance used to run coroutines in the I/O thread pool. */
    @Provides
    fun provideCoroutineDispatcher(): CoroutineDispatcher {
        // This is the dispatcher that gets injected into the repositories; a test module can swap
        // in a different one.
        return Dispatchers.IO
    }
}
