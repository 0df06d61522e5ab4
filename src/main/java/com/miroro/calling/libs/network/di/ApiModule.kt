/*
 * Builds the shared HTTP stack for the singleton component: one OkHttpClient that runs
 * ApiHeaderInterceptor on every request, and one Retrofit on top of it that parses JSON with Gson
 * and resolves relative paths against the event store base URL.
 */
package com.miroro.calling.libs.network.di

import com.miroro.calling.libs.network.env.EnvState
import com.miroro.calling.libs.network.interceptor.ApiHeaderInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class ApiModule {

    @[Provides Singleton]
    fun provideOkHttpClient(walmartEventHeaderInterceptor: ApiHeaderInterceptor) =
        OkHttpClient
            .Builder()
            .addInterceptor(walmartEventHeaderInterceptor)
            .build()

    /**
     * The base URL getter is read once, when this singleton is first built, so a later env change
     * does not reach this Retrofit instance.
     */
    @Singleton
    @Provides
    fun providesWalmartEventRetrofit(
        okHttpClient: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory,
    ): Retrofit =
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(EnvState.walmartEventStoreBaseUrlByEnv)
            .addConverterFactory(gsonConverterFactory)
            .build()

    @Provides
    fun provideGsonConverterFactory(): GsonConverterFactory {
        return GsonConverterFactory.create()
    }

}
