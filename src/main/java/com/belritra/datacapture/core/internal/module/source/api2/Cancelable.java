/*
 * Declares an empty interface with no members, implemented by CameraCancelTask.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public interface Cancelable {}
