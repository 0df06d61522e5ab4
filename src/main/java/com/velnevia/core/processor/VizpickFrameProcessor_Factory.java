/*
 * Builds VizpickFrameProcessor from an Android Context, the shell logger, a FrameProcessorHelper
 * and Properties. The providers are captured at construction and read only inside get(). get()
 * resolves all four in constructor order and forwards them to newInstance, so every get() yields a
 * new processor.
 */
package com.velnevia.core.processor;

import android.content.Context;

import com.velnevia.core.commons.Properties;
import com.velnevia.core.logger.IShellLogger;

import dagger.internal.Provider;

public final class VizpickFrameProcessor_Factory implements Provider<VizpickFrameProcessor> {
    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<IShellLogger> wmShellLoggerProvider;

    private final javax.inject.Provider<FrameProcessorHelper> processorHelperProvider;

    private final javax.inject.Provider<Properties> propertiesProvider;

    public VizpickFrameProcessor_Factory(javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
            javax.inject.Provider<FrameProcessorHelper> processorHelperProvider,
            javax.inject.Provider<Properties> propertiesProvider) {
        this.contextProvider = contextProvider;
        this.wmShellLoggerProvider = wmShellLoggerProvider;
        this.processorHelperProvider = processorHelperProvider;
        this.propertiesProvider = propertiesProvider;
    }

    @Override
    public VizpickFrameProcessor get() {
        // The component wraps this factory in DoubleCheck, so in practice this runs once. The
        // scanner view manager and VizpickProcessMonitor then receive the same processor.
        return newInstance(contextProvider.get(), wmShellLoggerProvider.get(), processorHelperProvider.get(), propertiesProvider.get());
    }

    public static VizpickFrameProcessor_Factory create(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
            javax.inject.Provider<FrameProcessorHelper> processorHelperProvider,
            javax.inject.Provider<Properties> propertiesProvider) {
        return new VizpickFrameProcessor_Factory(contextProvider, wmShellLoggerProvider, processorHelperProvider, propertiesProvider);
    }

    /**
     * Static construction route for callers that already hold the four dependencies. It performs
     * no null checks of its own.
     */
    public static VizpickFrameProcessor newInstance(Context context, IShellLogger wmShellLogger,
            FrameProcessorHelper processorHelper, Properties properties) {
        return new VizpickFrameProcessor(context, wmShellLogger, processorHelper, properties);
    }
}
