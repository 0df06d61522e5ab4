/*
 * Wires the SparkScan feature. The config and the two data sources are created fresh, and the
 * repository is built from both data sources. The repository and the config then feed
 * WmSparkScanImpl, which is exposed as a qualified WmBelritraAPI.
 */
package com.wm.newArchitecture.di

import com.wm.newArchitecture.sdk.WmBelritraAPI
import com.wm.newArchitecture.sdk.belritra.WmSparkScanImpl
import com.wm.newArchitecture.sdk.belritra.config.SparkScanConfig
import com.wm.newArchitecture.sdk.belritra.sparkScan.SparkFeedbackDataSource
import com.wm.newArchitecture.sdk.belritra.sparkScan.SparkScanDataSource
import com.wm.newArchitecture.sdk.belritra.sparkScan.SparkScanRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import javax.inject.Named

@Module
@InstallIn(WmLibraryComponent::class)
class WmSparkScanModule {

    @Provides
    fun provideSparkScanConfig(): SparkScanConfig {
        return SparkScanConfig()
    }

    @Provides
    fun provideSparkScanDataSource(): SparkScanDataSource {
        return SparkScanDataSource()
    }

    @Provides
    fun provideSparkFeedbackDataSource(): SparkFeedbackDataSource {
        return SparkFeedbackDataSource()
    }

    /**
     * Dagger supplies both arguments from the two providers above, and because none is scoped,
     * each repository gets its own data source instances.
     */
    @Provides
    fun provideSparkScanRepository(
        dataSource: SparkScanDataSource,
        feedbackDataSource: SparkFeedbackDataSource
    ): SparkScanRepository {
        return SparkScanRepository(dataSource, feedbackDataSource)
    }

    /**
     * Returns WmBelritraAPI, the type WmViewModule provides three times; its qualifier keeps the
     * four bindings apart in the same graph.
     */
    @Provides
    @Named("sparkScan")
    fun provideSparkScanModule(
        sparkScanConfig: SparkScanConfig,
        sparkScanRepository: SparkScanRepository
    ): WmBelritraAPI {
        // A request must carry @Named("sparkScan"); an unqualified WmBelritraAPI request does not
        // match this binding.
        return WmSparkScanImpl(sparkScanConfig, sparkScanRepository)
    }
}
