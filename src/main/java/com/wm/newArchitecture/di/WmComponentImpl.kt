/*
 * Builds and holds one library graph and one per-view graph. initializeViewComponent builds the
 * library component first, then makes the view component from that component's factory. The
 * getters throw until their component exists, and clearing drops only the view graph.
 */
package com.wm.newArchitecture.di

import android.content.Context

object WmComponentImpl {

    @Volatile
    private var _viewComponent: WmViewComponent? = null
    val viewComponent: WmViewComponent
        get() {
            return _viewComponent
                ?: throw IllegalStateException("ViewComponent not initialized. Call initializeViewComponent() first.")
        }

    @Volatile
    private var _libraryComponent: WmLibraryComponent? = null
    val libraryComponent: WmLibraryComponent
        get() {
            return _libraryComponent
                ?: throw IllegalStateException("LibraryComponent not initialized. Call initializeLibraryComponent() first.")
        }


    @Synchronized
    fun initializeLibraryComponent(context: Context) {
        if (_libraryComponent == null) {
            _libraryComponent = DaggerWmLibraryComponent
                .builder()
                .wmLibraryModule(WmLibraryModule(context))
                .build()
        }
    }

    @Synchronized
    fun initializeViewComponent(context: Context) {
        // A view may come before ScannerModule, which otherwise builds the library component.
        initializeLibraryComponent(context.applicationContext)
        // This is skipped when a view component already exists, so a later call with another
        // context keeps the earlier component until clearViewComponent runs.
        if (_viewComponent == null) {
            _viewComponent = _libraryComponent?.getViewComponent()?.create(
                context = context
            )
        }
    }

    @Synchronized
    fun clearViewComponent() {
        // The library component stays, so the next initializeViewComponent reuses it.
        _viewComponent = null
    }
}
