package com.belritra.datacapture.idaamvabarcodeverification.internal.sdk.init

import android.content.Context

import com.belritra.datacapture.core.internal.sdk.init.CoreLibraryLoader
import com.belritra.datacapture.core.internal.sdk.init.LibraryLoaderInternal

internal object IdAamvaBarcodeVerificationLibraryLoader {

    @JvmStatic
    fun ensureInitialized(context: Context) {
        // Core libraries load first, since this module's native library is loaded after them.
        CoreLibraryLoader.ensureInitialized(context)
        // The caller passes in an Android Context, so it can be handed on to getOrCreateInstance
        LibraryLoaderInternal.getOrCreateInstance(context).loadLibsIfNeeded("sdc-id-aamva-barcode-verification")
    }
}
