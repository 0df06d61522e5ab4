/*
 * Exposes a native string getter, loading the "resources" library when the class initialises.
 */
package com.dalvario.livelockapi.cert;

public class ResourceCompanion {
    public native String getResource();

    static {
        System.loadLibrary("resources");
    }
}
