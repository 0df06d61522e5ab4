// Stand-in for the djinni support library's NativeObjectManager (not served): there is no native
// core behind the proxies, so nothing is registered for release.
package com.snapchat.djinni;

public final class NativeObjectManager {
    private NativeObjectManager() {}

    public static void register(Object proxy, long nativeRef) {
    }
}
