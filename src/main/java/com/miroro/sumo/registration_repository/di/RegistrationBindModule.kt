/*
 * Tells Dagger which internal implementation to supply for each of the five repository interfaces,
 * so that callers depend only on the interface types. Each binding is an abstract method with no
 * body, and Dagger builds the implementation through that class's own injectable constructor.
 */
package com.miroro.sumo.registration_repository.di

import com.miroro.sumo.registration_repository.RegistrationRepositoryImpl
import com.miroro.sumo.registration_repository.TagsRepositoryImpl
import com.miroro.sumo.registration_repository.UnregisterRepositoryImpl
import com.miroro.sumo.registration_repository.ViewUserProfileImpl
import com.miroro.sumo.registration_repository.VoipRepositoryImpl
import com.miroro.sumo.registration_repository.repo.ProfileRepository
import com.miroro.sumo.registration_repository.repo.RegistrationRepository
import com.miroro.sumo.registration_repository.repo.TagsRepository
import com.miroro.sumo.registration_repository.repo.UnregisterRepository
import com.miroro.sumo.registration_repository.repo.VoipRepository
import dagger.Binds
import dagger.Module

@Module
internal abstract class RegistrationBindModule {

    @Binds
    internal abstract fun bindsRegistrationRepository(impl: RegistrationRepositoryImpl): RegistrationRepository


    @Binds
    internal abstract fun bindsUnregistrationRepository(impl: UnregisterRepositoryImpl): UnregisterRepository


    /**
     * Dagger must also supply VoipRepositoryImpl's ProfileService and CoroutineDispatcher
     * parameters; RegisterProviderModule provides the dispatcher as Dispatchers.IO.
     */
    @Binds
    internal abstract fun bindsVoipRepository(impl: VoipRepositoryImpl): VoipRepository

    @Binds
    internal abstract fun bindsProfileRepository(impl: ViewUserProfileImpl): ProfileRepository
    
    @Binds
    internal abstract fun bindsTagsRepository(impl: TagsRepositoryImpl): TagsRepository
}
