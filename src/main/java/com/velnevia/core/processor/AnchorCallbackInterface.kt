package com.velnevia.core.processor

/**
 * Told true when the details of a tapped overlay must be fetched from the API, so the caller can
 * show its loader meanwhile.
 */
typealias AnchorCallbackInterface = (Boolean) -> Unit
