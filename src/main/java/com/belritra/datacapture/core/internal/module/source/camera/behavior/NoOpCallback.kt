/*
 * Shared do-nothing callback for places that need a completion function but have nothing to run.
 */
package com.belritra.datacapture.core.internal.module.source.camera.behavior

object NoOpCallback : () -> Unit {
    override operator fun invoke() {}
}
