/*
 * Declares an empty interface with no members for types to implement.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public interface PreviewMarker {}
