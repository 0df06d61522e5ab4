/*
 * Builds VizpickScannerViewManager from a Context, an OverlayManager, the shell logger, a
 * VizpickFrameProcessor and an OverlayCacheImpl. The five providers are captured by the
 * constructor and resolved only inside get(), one get() each, before newInstance calls the
 * constructor. The returned manager holds whatever frame processor the processor provider yields,
 * which ties it to the same processing pipeline as the process monitor.
 */
package com.velnevia.core.views;

import android.content.Context;

import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.processor.OverlayCacheImpl;
import com.velnevia.core.processor.VizpickFrameProcessor;
import com.velnevia.view.managers.OverlayManager;

import dagger.internal.Provider;

public final class VizpickScannerViewManager_Factory implements Provider<VizpickScannerViewManager> {
    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<OverlayManager> overlayManagerProvider;

    private final javax.inject.Provider<IShellLogger> wmShellLoggerProvider;

    /**
     * Within the component this is the same memoized provider that VizpickProcessMonitor_Factory
     * receives, so the view manager and the process monitor work on one processor object.
     */
    private final javax.inject.Provider<VizpickFrameProcessor> frameProcessorProvider;

    private final javax.inject.Provider<OverlayCacheImpl> overlayCacheImplProvider;

    public VizpickScannerViewManager_Factory(javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<OverlayManager> overlayManagerProvider,
            javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
            javax.inject.Provider<VizpickFrameProcessor> frameProcessorProvider,
            javax.inject.Provider<OverlayCacheImpl> overlayCacheImplProvider) {
        this.contextProvider = contextProvider;
        this.overlayManagerProvider = overlayManagerProvider;
        this.wmShellLoggerProvider = wmShellLoggerProvider;
        this.frameProcessorProvider = frameProcessorProvider;
        this.overlayCacheImplProvider = overlayCacheImplProvider;
    }

    @Override
    public VizpickScannerViewManager get() {
        // Providers are resolved in argument order, so the Context and OverlayManager are obtained
        // before the frame processor. A provider that throws stops construction before any later
        // provider is touched.
        return newInstance(contextProvider.get(), overlayManagerProvider.get(), wmShellLoggerProvider.get(), frameProcessorProvider.get(), overlayCacheImplProvider.get());
    }

    public static VizpickScannerViewManager_Factory create(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<OverlayManager> overlayManagerProvider,
            javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
            javax.inject.Provider<VizpickFrameProcessor> frameProcessorProvider,
            javax.inject.Provider<OverlayCacheImpl> overlayCacheImplProvider) {
        return new VizpickScannerViewManager_Factory(contextProvider, overlayManagerProvider, wmShellLoggerProvider, frameProcessorProvider, overlayCacheImplProvider);
    }

    public static VizpickScannerViewManager newInstance(Context context,
            OverlayManager overlayManager, IShellLogger wmShellLogger,
            VizpickFrameProcessor frameProcessor, OverlayCacheImpl overlayCacheImpl) {
        return new VizpickScannerViewManager(context, overlayManager, wmShellLogger, frameProcessor, overlayCacheImpl);
    }
}
