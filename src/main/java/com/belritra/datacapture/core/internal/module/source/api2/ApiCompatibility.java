/*
 * Provides ensure, a static method with an empty body that callers invoke before other setup.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public abstract class ApiCompatibility {

    // Intentionally empty
    public static void ensure() {}
}
