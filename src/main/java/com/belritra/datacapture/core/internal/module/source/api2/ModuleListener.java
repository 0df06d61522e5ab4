/*
 * Declares an empty interface with no members for module listeners.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public interface ModuleListener {}
