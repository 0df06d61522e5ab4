/*
 * Wires the Vizpick shell's object graph on top of an externally supplied CoreComponent and
 * injects the finished objects into a WmVizpickShellModule. A caller goes through builder(), must
 * call coreComponent(), then calls build(). build() fills in a default ShellModule and creates the
 * implementation, whose constructor runs initialize once to link each provider to the providers it
 * depends on. Almost all providers are wrapped in DoubleCheck, so each object is created on its
 * first get() and then reused for the life of the component. Context and CoreWorkerFactory are not
 * built here; they are read from the CoreComponent each time they are requested.
 */
package com.velnevia.di;

import android.content.Context;

import com.velnevia.WmVizpickShellModule;
import com.velnevia.WmVizpickShellModule_MembersInjector;
import com.velnevia.bridge.VizpickEventEmitter;
import com.velnevia.core.CoreShell;
import com.velnevia.core.CoreShell_Factory;
import com.velnevia.core.commons.Properties_Factory;
import com.velnevia.core.di.ShellModule;
import com.velnevia.core.di.ShellModule_GetFrameProcessorHelperFactory;
import com.velnevia.core.di.ShellModule_GetOverlayCacheHelperFactory;
import com.velnevia.core.di.ShellModule_GetUpcDownloadManagerFactory;
import com.velnevia.core.di.ShellModule_GetVizpickEventEmitterFactory;
import com.velnevia.core.di.ShellModule_ProvideDatabaseFactory;
import com.velnevia.core.di.ShellModule_ProvideEventRepositoryFactory;
import com.velnevia.core.di.ShellModule_ProvideEventsWorkerFactoryFactory;
import com.velnevia.core.di.ShellModule_ProvideExceptionUpcDownloaderFactoryFactory;
import com.velnevia.core.di.ShellModule_ProvideFirebaseLogHandlerFactory;
import com.velnevia.core.di.ShellModule_ProvideFirebaseLogHelperFactory;
import com.velnevia.core.di.ShellModule_ProvideHTTPClientFactory;
import com.velnevia.core.di.ShellModule_ProvideLocationRepositoryFactory;
import com.velnevia.core.di.ShellModule_ProvideLoggerInstanceFactory;
import com.velnevia.core.di.ShellModule_ProvideNetworkHandlerFactory;
import com.velnevia.core.di.ShellModule_ProvideRoomDatabaseHandlerFactory;
import com.velnevia.core.di.ShellModule_ProvideSplunkLogHandlerFactory;
import com.velnevia.core.di.ShellModule_ProvideUpcDetailsRepositoryFactory;
import com.velnevia.core.di.ShellModule_ProvideUpcDownloaderFactoryFactory;
import com.velnevia.core.di.ShellModule_ProvideVizpickLogHandlerFactory;
import com.velnevia.core.di.ShellModule_ProvideWorkManagerFactory;
import com.velnevia.core.di.ShellModule_ProvidesVizpickEventProcessorFactory;
import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.logger.WmShellLogHelper;
import com.velnevia.core.monitor.VizpickProcessMonitor;
import com.velnevia.core.monitor.VizpickProcessMonitor_Factory;
import com.velnevia.core.network.UpcDownloadManager;
import com.velnevia.core.network.VizpickService_Factory;
import com.velnevia.core.processor.VizpickFrameProcessor_Factory;
import com.velnevia.core.views.VizpickScannerViewManager_Factory;
import com.velnevia.core.workers.ExceptionDownloadWorker;
import com.velnevia.core.workers.UpcDownloadWorker;
import com.velnevia.telemetry.WMTelemetry_Factory;
import com.velnevia.telemetry.impl.vizpick.VizpickImpl_Factory;
import com.velnevia.telemetry.impl.vizpick.VizpickProperties_Factory;
import com.velnevia.telemetry.monitor.ProcessMonitor_Factory;
import com.velnevia.view.managers.OverlayManager_Factory;
import com.miroro.ssmp.platform.core.di.CoreComponent;
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds only the static builder() entry point. The graph itself lives in the private nested
 * implementation, which callers see only through the VizpickShellComponent interface that build()
 * returns.
 */
public abstract class DaggerVizpickShellComponent {
    public static DaggerVizpickShellComponent.Builder builder() {
        return new DaggerVizpickShellComponent.Builder();
    }

    public static final class Builder {
        /**
         * No setter exists for this field, so it is still null when build() runs and a new
         * ShellModule is created there.
         */
        private ShellModule shellModule;

        private CoreComponent coreComponent;

        private Builder() {
        }

        public DaggerVizpickShellComponent.Builder coreComponent(CoreComponent coreComponent) {
            // Rejects null at once with a NullPointerException instead of deferring the failure to
            // build().
            this.coreComponent = Preconditions.checkNotNull(coreComponent);
            return this;
        }

        public VizpickShellComponent build() {
            if (shellModule == null) {
                shellModule = new ShellModule();
            }
            // Throws if coreComponent() was never called, because Context and the worker factory
            // can only come from it.
            Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
            // Each build() call produces an independent component with its own set of cached
            // objects.
            return new VizpickShellComponentImpl(shellModule, coreComponent);
        }
    }

    /**
     * Keeps one provider field per binding. The fields are assigned only in initialize, which only
     * the constructor calls, so they never change after construction.
     */
    private static final class VizpickShellComponentImpl implements VizpickShellComponent {
        private final VizpickShellComponentImpl vizpickShellComponentImpl = this;

        private Provider provideFirebaseLogHandlerProvider;

        /**
         * Not cached: every get() asks the CoreComponent again.
         */
        private Provider<Context> getContextProvider;

        private Provider propertiesProvider;

        private Provider provideDatabaseProvider;

        private Provider provideEventRepositoryProvider;

        private Provider provideHTTPClientProvider;

        private Provider providesVizpickEventProcessorProvider;

        private Provider vizpickImplProvider;

        private Provider processMonitorProvider;

        private Provider provideWorkManagerProvider;

        private Provider<CoreWorkerFactory> getCoreWorkerFactoryProvider;

        private Provider provideEventsWorkerFactoryProvider;

        private Provider provideVizpickLogHandlerProvider;

        private Provider wMTelemetryProvider;

        private Provider provideSplunkLogHandlerProvider;

        private Provider<IShellLogger> provideLoggerInstanceProvider;

        private Provider<WmShellLogHelper> provideFirebaseLogHelperProvider;

        private Provider provideUpcDetailsRepositoryProvider;

        private Provider provideLocationRepositoryProvider;

        private Provider provideRoomDatabaseHandlerProvider;

        private Provider provideNetworkHandlerProvider;

        private Provider vizpickServiceProvider;

        private Provider overlayManagerProvider;

        private Provider getFrameProcessorHelperProvider;

        private Provider vizpickFrameProcessorProvider;

        private Provider getOverlayCacheHelperProvider;

        private Provider vizpickScannerViewManagerProvider;

        private Provider<CoreShell> coreShellProvider;

        private Provider<VizpickProcessMonitor> vizpickProcessMonitorProvider;

        private Provider<UpcDownloadManager> getUpcDownloadManagerProvider;

        private Provider<UpcDownloadWorker.Factory> provideUpcDownloaderFactoryProvider;

        private Provider<ExceptionDownloadWorker.Factory> provideExceptionUpcDownloaderFactoryProvider;

        private Provider vizpickPropertiesProvider;

        private Provider<VizpickEventEmitter> getVizpickEventEmitterProvider;

        private VizpickShellComponentImpl(ShellModule shellModuleParam,
                CoreComponent coreComponentParam) {

            // All wiring happens here, but no object is built yet. DoubleCheck.provider and the
            // factories' create methods only store providers, so construction starts when inject
            // first calls get().
            initialize(shellModuleParam, coreComponentParam);

        }

        private void initialize(final ShellModule shellModuleParam,
                final CoreComponent coreComponentParam) {
            // Statement order matters. Each create call receives the field values as they stand at
            // that moment, so a provider must be assigned above any line that passes it. Moving a
            // line down would capture null in every factory listed earlier that uses it.
            this.getContextProvider = new GetContextProvider(coreComponentParam);
            this.provideFirebaseLogHandlerProvider = DoubleCheck.provider((Provider) ShellModule_ProvideFirebaseLogHandlerFactory.create(shellModuleParam));
            // vizpickPropertiesProvider is declared near the end of the field list but must be set
            // here, before vizpickImplProvider uses it.
            this.vizpickPropertiesProvider = DoubleCheck.provider((Provider) VizpickProperties_Factory.create(getContextProvider));
            this.provideDatabaseProvider = DoubleCheck.provider((Provider) ShellModule_ProvideDatabaseFactory.create(shellModuleParam, getContextProvider));
            this.provideEventRepositoryProvider = DoubleCheck.provider((Provider) ShellModule_ProvideEventRepositoryFactory.create(shellModuleParam, provideDatabaseProvider));
            this.provideHTTPClientProvider = DoubleCheck.provider((Provider) ShellModule_ProvideHTTPClientFactory.create(shellModuleParam, getContextProvider));
            // This is the one module factory not wrapped in DoubleCheck. The component therefore
            // caches nothing for it, and each resolution by vizpickImpl goes back to the factory.
            this.providesVizpickEventProcessorProvider = ShellModule_ProvidesVizpickEventProcessorFactory.create(shellModuleParam);
            this.vizpickImplProvider = DoubleCheck.provider((Provider) VizpickImpl_Factory.create(vizpickPropertiesProvider, provideEventRepositoryProvider, provideHTTPClientProvider, providesVizpickEventProcessorProvider));
            this.provideWorkManagerProvider = DoubleCheck.provider((Provider) ShellModule_ProvideWorkManagerFactory.create(shellModuleParam, getContextProvider));
            this.processMonitorProvider = DoubleCheck.provider((Provider) ProcessMonitor_Factory.create(provideWorkManagerProvider, vizpickImplProvider, provideEventRepositoryProvider));
            this.getCoreWorkerFactoryProvider = new GetCoreWorkerFactoryProvider(coreComponentParam);
            this.provideEventsWorkerFactoryProvider = DoubleCheck.provider((Provider) ShellModule_ProvideEventsWorkerFactoryFactory.create(shellModuleParam, getCoreWorkerFactoryProvider, vizpickImplProvider, provideEventRepositoryProvider));
            // ProcessMonitor, the events worker factory and WMTelemetry all receive the same
            // memoized vizpickImpl and event repository providers, so they see one instance of
            // each.
            this.wMTelemetryProvider = DoubleCheck.provider((Provider) WMTelemetry_Factory.create(vizpickImplProvider, processMonitorProvider, provideEventRepositoryProvider, provideEventsWorkerFactoryProvider));
            // The Vizpick log handler depends on WMTelemetry, so the whole telemetry chain above
            // must be wired before the logger that this handler feeds.
            this.provideVizpickLogHandlerProvider = DoubleCheck.provider((Provider) ShellModule_ProvideVizpickLogHandlerFactory.create(shellModuleParam, wMTelemetryProvider));
            this.provideSplunkLogHandlerProvider = DoubleCheck.provider((Provider) ShellModule_ProvideSplunkLogHandlerFactory.create(shellModuleParam));
            // The shell logger combines three handlers. Properties, the log helper, the network
            // and database handlers, the services and the worker factories all take this provider,
            // so one IShellLogger instance is shared across the graph.
            this.provideLoggerInstanceProvider = DoubleCheck.provider((Provider) ShellModule_ProvideLoggerInstanceFactory.create(shellModuleParam, provideFirebaseLogHandlerProvider, provideVizpickLogHandlerProvider, provideSplunkLogHandlerProvider));
            // Properties needs the logger, which is why it is assigned here rather than at the top
            // alongside Context.
            this.propertiesProvider = DoubleCheck.provider((Provider) Properties_Factory.create(getContextProvider, provideLoggerInstanceProvider));
            this.provideFirebaseLogHelperProvider = DoubleCheck.provider((Provider) ShellModule_ProvideFirebaseLogHelperFactory.create(shellModuleParam, provideLoggerInstanceProvider));
            this.provideUpcDetailsRepositoryProvider = DoubleCheck.provider((Provider) ShellModule_ProvideUpcDetailsRepositoryFactory.create(shellModuleParam, provideDatabaseProvider));
            this.provideLocationRepositoryProvider = DoubleCheck.provider((Provider) ShellModule_ProvideLocationRepositoryFactory.create(shellModuleParam, provideDatabaseProvider));
            // The UPC and location repositories both read through provideDatabaseProvider, so the
            // Room handler built from them works against one database object.
            this.provideRoomDatabaseHandlerProvider = DoubleCheck.provider((Provider) ShellModule_ProvideRoomDatabaseHandlerFactory.create(shellModuleParam, provideLoggerInstanceProvider, provideFirebaseLogHelperProvider, provideUpcDetailsRepositoryProvider, provideLocationRepositoryProvider));
            this.provideNetworkHandlerProvider = DoubleCheck.provider((Provider) ShellModule_ProvideNetworkHandlerFactory.create(shellModuleParam, getContextProvider, provideLoggerInstanceProvider, provideFirebaseLogHelperProvider, provideHTTPClientProvider, propertiesProvider));
            // VizpickService receives memoized providers. CoreShell, the UPC download manager and
            // both worker factories below then receive this same service instance.
            this.vizpickServiceProvider = DoubleCheck.provider((Provider) VizpickService_Factory.create(provideHTTPClientProvider, propertiesProvider, provideRoomDatabaseHandlerProvider, provideLoggerInstanceProvider, provideFirebaseLogHelperProvider, provideNetworkHandlerProvider));
            this.overlayManagerProvider = DoubleCheck.provider((Provider) OverlayManager_Factory.create(getContextProvider, propertiesProvider));
            this.getFrameProcessorHelperProvider = DoubleCheck.provider((Provider) ShellModule_GetFrameProcessorHelperFactory.create(shellModuleParam));
            // The frame processor is shared: the scanner view manager and VizpickProcessMonitor
            // both take this provider, so both end up with one processor.
            this.vizpickFrameProcessorProvider = DoubleCheck.provider((Provider) VizpickFrameProcessor_Factory.create(getContextProvider, provideLoggerInstanceProvider, getFrameProcessorHelperProvider, propertiesProvider));
            this.getOverlayCacheHelperProvider = DoubleCheck.provider((Provider) ShellModule_GetOverlayCacheHelperFactory.create(shellModuleParam));
            this.vizpickScannerViewManagerProvider = DoubleCheck.provider((Provider) VizpickScannerViewManager_Factory.create(getContextProvider, overlayManagerProvider, provideLoggerInstanceProvider, vizpickFrameProcessorProvider, getOverlayCacheHelperProvider));
            // CoreShell takes the service and scanner view manager providers, so it can only be
            // assigned after both chains exist.
            this.coreShellProvider = DoubleCheck.provider((Provider) CoreShell_Factory.create(getContextProvider, propertiesProvider, provideLoggerInstanceProvider, vizpickServiceProvider, provideFirebaseLogHelperProvider, vizpickScannerViewManagerProvider));
            this.vizpickProcessMonitorProvider = DoubleCheck.provider((Provider) VizpickProcessMonitor_Factory.create(vizpickFrameProcessorProvider));
            // The UPC download manager and the two worker factories use the same service,
            // properties and logger. The worker factories also pull CoreWorkerFactory through the
            // uncached CoreComponent bridge.
            this.getUpcDownloadManagerProvider = DoubleCheck.provider((Provider) ShellModule_GetUpcDownloadManagerFactory.create(shellModuleParam, propertiesProvider, provideLoggerInstanceProvider, vizpickServiceProvider, provideWorkManagerProvider));
            this.provideUpcDownloaderFactoryProvider = DoubleCheck.provider((Provider) ShellModule_ProvideUpcDownloaderFactoryFactory.create(shellModuleParam, getCoreWorkerFactoryProvider, propertiesProvider, provideLoggerInstanceProvider, vizpickServiceProvider, provideFirebaseLogHelperProvider));
            this.provideExceptionUpcDownloaderFactoryProvider = DoubleCheck.provider((Provider) ShellModule_ProvideExceptionUpcDownloaderFactoryFactory.create(shellModuleParam, getCoreWorkerFactoryProvider, propertiesProvider, provideLoggerInstanceProvider, vizpickServiceProvider, provideFirebaseLogHelperProvider));
            // The event emitter depends on nothing but the module, so its position in this list
            // does not matter.
            this.getVizpickEventEmitterProvider = DoubleCheck.provider((Provider) ShellModule_GetVizpickEventEmitterFactory.create(shellModuleParam));
        }

        /**
         * Sets fields on a module the caller already constructed rather than creating one, so the
         * caller owns the module's lifetime.
         */
        @Override
        public void inject(WmVizpickShellModule module) {
            injectWmVizpickShellModule(module);
        }

        private WmVizpickShellModule injectWmVizpickShellModule(WmVizpickShellModule instance) {
            // The first get() builds CoreShell and caches it. A later inject into another module
            // hands out that same instance, as with each DoubleCheck provider below.
            WmVizpickShellModule_MembersInjector.injectShell(instance, coreShellProvider.get());
            // The monitor's frame processor comes from the memoized provider, so it is the same
            // object the scanner view manager was given.
            WmVizpickShellModule_MembersInjector.injectProcessMonitor(instance, vizpickProcessMonitorProvider.get());
            WmVizpickShellModule_MembersInjector.injectUpcDownloadManager(instance, getUpcDownloadManagerProvider.get());
            // Passes the worker factories themselves, not worker instances.
            WmVizpickShellModule_MembersInjector.injectUpcDownloadWorker(instance, provideUpcDownloaderFactoryProvider.get());
            WmVizpickShellModule_MembersInjector.injectExceptionUpcDownloadWorker(instance, provideExceptionUpcDownloaderFactoryProvider.get());
            // The log helper and logger injected here are the same instances that Properties,
            // VizpickService and the other collaborators received.
            WmVizpickShellModule_MembersInjector.injectWmShellLogHelper(instance, provideFirebaseLogHelperProvider.get());
            WmVizpickShellModule_MembersInjector.injectWmShellLogger(instance, provideLoggerInstanceProvider.get());
            WmVizpickShellModule_MembersInjector.injectVizpickEventEmitter(instance, getVizpickEventEmitterProvider.get());
            return instance;
        }

        /**
         * Adapts the CoreComponent's getContext() to a Provider without caching, so the Context is
         * re-read on every get().
         */
        private static final class GetContextProvider implements Provider<Context> {
            private final CoreComponent coreComponent;

            GetContextProvider(CoreComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public Context get() {
                // Throws NullPointerException if the CoreComponent returns a null Context. A
                // missing binding thus fails at first use instead of passing null through the
                // graph.
                return Preconditions.checkNotNullFromComponent(coreComponent.getContext());
            }
        }

        /**
         * The same bridge for CoreWorkerFactory, used by the events worker factory and both UPC
         * worker factories.
         */
        private static final class GetCoreWorkerFactoryProvider implements Provider<CoreWorkerFactory> {
            private final CoreComponent coreComponent;

            GetCoreWorkerFactoryProvider(CoreComponent coreComponent) {
                this.coreComponent = coreComponent;
            }

            @Override
            public CoreWorkerFactory get() {
                // A null from the CoreComponent fails here with NullPointerException.
                return Preconditions.checkNotNullFromComponent(coreComponent.getCoreWorkerFactory());
            }
        }
    }
}
