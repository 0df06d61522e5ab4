/*
 * Event holding the EGL vendor and version, which may be null, and the client API and extension
 * lists.
 */
package com.belritra.datacapture.core.logger

class CreateDummySurface(
    private val eglVendor: String?,
    private val eglVersion: String?,
    private val eglClientApis: List<String>,
    private val eglExtensions: List<String>
) : Event(null)
