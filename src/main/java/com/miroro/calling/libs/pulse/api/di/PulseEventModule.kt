/*
 * Creates PulseEventApiService from the singleton Retrofit, so its calls share the OkHttpClient
 * and ApiHeaderInterceptor configured in ApiModule.
 */
package com.miroro.calling.libs.pulse.api.di

import com.miroro.calling.libs.pulse.api.PulseEventApiService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
class PulseEventModule {
    @Provides
    @Singleton
    fun provideEventApiService(retrofit: Retrofit): PulseEventApiService {
        return retrofit.create(PulseEventApiService::class.java)
    }
}
