package com.velnevia

import com.velnevia.bridge.JSONUtils

/**
 * Fetches the loader details and sends them to the React Native side
 * as the overlay touch result.
 */
fun WmVizpickShellModule.emitLoaderDetails() {
    // The loader details go out through the overlay touch result event, not through a separate
    // event.
    val loaderDetailsJson = JSONUtils.getLoaderDetails()
    // Emit the loader details to the React Native UI.
    vizpickEventEmitter.emitOverlayTouchResult(loaderDetailsJson)
}
