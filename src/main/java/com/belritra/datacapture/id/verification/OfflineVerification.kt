package com.belritra.datacapture.id.verification

import com.belritra.datacapture.idaamvabarcodeverification.internal.sdk.AamvaBarcodeVerificationInitializer

/**
 * Tries to enable offline ID verifications by invoking the initializer of the
 * AAMVA barcode verification plugin.
 */
internal fun tryEnableOfflineVerification() {
    try {
        // Referencing the companion forces its class to be loaded, so a missing plugin fails here
        // with NoClassDefFoundError or ClassNotFoundException.
        @Suppress("UNUSED_VARIABLE")
        val companionObject = AamvaBarcodeVerificationInitializer.Companion
        // Calls the static init by reflection, and only a missing class is treated as an
        // acceptable absence.
        AamvaBarcodeVerificationInitializer::class.java.getMethod("init")
            .invoke(null)
    } catch (e: ClassNotFoundException) {
        // library doesn't exist, nothing to initialise
    } catch (e: NoClassDefFoundError) {
        // library doesn't exist, nothing to initialise
    }
}
