/*
 * Prepares the ID module for use in a fixed order: it registers the module's license text
 * provider, makes sure the core library is initialised, and then loads the module's two native
 * libraries through the shared loader instance.
 */
package com.belritra.datacapture.id.internal.sdk.init

import android.content.Context
import com.belritra.datacapture.core.internal.sdk.init.CoreLibraryLoader
import com.belritra.datacapture.core.internal.sdk.init.LibraryLoaderInternal
import com.belritra.datacapture.core.internal.sdk.license.LicenseTextProvider
import com.belritra.datacapture.id.internal.sdk.license.IdLicenseTextProvider

object IdLibraryLoader {
    @JvmStatic
    fun ensureInitialized(context: Context) {
        LicenseTextProvider.addLicenseTextProvider(IdLicenseTextProvider())
        // Core is initialised before the shared loader is fetched, so the ID libraries are
        // requested only after core setup has run.
        CoreLibraryLoader.ensureInitialized(context)

        val loader = LibraryLoaderInternal.getOrCreateInstance(context)
        loader.loadLibsIfNeeded("sdc-id", "sdc-idtext")
    }
}
