package com.miroro.calling.libs.eventmanager.api.di

import com.miroro.calling.libs.eventmanager.api.WalmartEventApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

/*
 * WalmartEventModule: this module is responsible for providing the WalmartEventApiService
 * It is used by the WalmartEventRepository to make network calls to the event service
 * */

@Module
@InstallIn(SingletonComponent::class)
class WalmartEventModule {

    /**
     * Unscoped, so each injection may build a new proxy from the shared Retrofit instance.
     */
    @Provides
    fun provideEventApiService(retrofit: Retrofit): WalmartEventApiService {
        // Base URL settings of this Retrofit do not matter here, since each call supplies a full
        // @Url.
        return retrofit.create(WalmartEventApiService::class.java)
    }
}
