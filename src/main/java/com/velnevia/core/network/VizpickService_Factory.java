/*
 * Builds VizpickService from six collaborators: the HTTP client, Properties, the Room database
 * service, the shell logger, its log helper and NetworkService. The constructor only stores one
 * javax.inject.Provider per dependency, and nothing is resolved until get(). get() pulls one value
 * from each provider and passes them to newInstance in constructor order. create() and
 * newInstance() are static entry points, so a component can build either the factory or the
 * service directly.
 */
package com.velnevia.core.network;

import com.velnevia.core.commons.Properties;
import com.velnevia.core.database.RoomDatabaseService;
import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.logger.WmShellLogHelper;

import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class VizpickService_Factory implements Provider<VizpickService> {
    private final javax.inject.Provider<HttpClient> httpClientProvider;

    private final javax.inject.Provider<Properties> propertiesProvider;

    private final javax.inject.Provider<RoomDatabaseService> localServiceProvider;

    private final javax.inject.Provider<IShellLogger> wmShellLoggerProvider;

    private final javax.inject.Provider<WmShellLogHelper> logHelperProvider;

    private final javax.inject.Provider<NetworkService> networkServiceProvider;

    public VizpickService_Factory(javax.inject.Provider<HttpClient> httpClientProvider,
            javax.inject.Provider<Properties> propertiesProvider,
            javax.inject.Provider<RoomDatabaseService> localServiceProvider,
            javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
            javax.inject.Provider<WmShellLogHelper> logHelperProvider,
            javax.inject.Provider<NetworkService> networkServiceProvider) {
        this.httpClientProvider = httpClientProvider;
        this.propertiesProvider = propertiesProvider;
        this.localServiceProvider = localServiceProvider;
        this.wmShellLoggerProvider = wmShellLoggerProvider;
        this.logHelperProvider = logHelperProvider;
        this.networkServiceProvider = networkServiceProvider;
    }

    @Override
    public VizpickService get() {
        // Each call asks all six providers again, so an unmemoized provider would yield a new
        // dependency every time. The component wraps every provider passed here in DoubleCheck, so
        // there they resolve to shared instances.
        return newInstance(httpClientProvider.get(), propertiesProvider.get(), localServiceProvider.get(), wmShellLoggerProvider.get(), logHelperProvider.get(), networkServiceProvider.get());
    }

    public static VizpickService_Factory create(
            javax.inject.Provider<HttpClient> httpClientProvider,
            javax.inject.Provider<Properties> propertiesProvider,
            javax.inject.Provider<RoomDatabaseService> localServiceProvider,
            javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
            javax.inject.Provider<WmShellLogHelper> logHelperProvider,
            javax.inject.Provider<NetworkService> networkServiceProvider) {
        return new VizpickService_Factory(httpClientProvider, propertiesProvider, localServiceProvider, wmShellLoggerProvider, logHelperProvider, networkServiceProvider);
    }

    /**
     * Skips the providers entirely: the caller supplies ready instances and decides their
     * lifetime.
     */
    public static VizpickService newInstance(HttpClient httpClient, Properties properties,
            RoomDatabaseService localService, IShellLogger wmShellLogger,
            WmShellLogHelper logHelper, NetworkService networkService) {
        return new VizpickService(httpClient, properties, localService, wmShellLogger, logHelper, networkService);
    }
}
