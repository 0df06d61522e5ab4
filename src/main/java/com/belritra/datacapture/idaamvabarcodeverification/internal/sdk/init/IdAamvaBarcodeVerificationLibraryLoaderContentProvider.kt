/*
 * Triggers native library loading for AAMVA barcode verification when Android creates this content
 * provider.
 */
package com.belritra.datacapture.idaamvabarcodeverification.internal.sdk.init

import android.content.Context

import com.belritra.datacapture.core.internal.sdk.init.EmptyContentProvider

class IdAamvaBarcodeVerificationLibraryLoaderContentProvider : EmptyContentProvider() {
    override fun onCreate(): Boolean {
        // A null context skips loading, yet creation still succeeds.
        context?.let { IdAamvaBarcodeVerificationLibraryLoader.ensureInitialized(it) }
        return true
    }
}
