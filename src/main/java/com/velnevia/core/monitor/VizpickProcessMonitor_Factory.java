/*
 * Supplies VizpickProcessMonitor instances to the dependency graph. get() pulls a
 * VizpickFrameProcessor from the stored provider and hands it to newInstance, which calls the
 * constructor. Every get() builds a new monitor, so any sharing depends on how the caller wraps
 * this factory.
 */
package com.velnevia.core.monitor;

import com.velnevia.core.processor.VizpickFrameProcessor;

import dagger.internal.Provider;

public final class VizpickProcessMonitor_Factory implements Provider<VizpickProcessMonitor> {
    private final javax.inject.Provider<VizpickFrameProcessor> vizpickFrameProcessorProvider;

    public VizpickProcessMonitor_Factory(
            javax.inject.Provider<VizpickFrameProcessor> vizpickFrameProcessorProvider) {
        this.vizpickFrameProcessorProvider = vizpickFrameProcessorProvider;
    }

    @Override
    public VizpickProcessMonitor get() {
        return newInstance(vizpickFrameProcessorProvider.get());
    }

    public static VizpickProcessMonitor_Factory create(
            javax.inject.Provider<VizpickFrameProcessor> vizpickFrameProcessorProvider) {
        return new VizpickProcessMonitor_Factory(vizpickFrameProcessorProvider);
    }

    public static VizpickProcessMonitor newInstance(
            VizpickFrameProcessor vizpickFrameProcessor) {
        return new VizpickProcessMonitor(vizpickFrameProcessor);
    }
}
