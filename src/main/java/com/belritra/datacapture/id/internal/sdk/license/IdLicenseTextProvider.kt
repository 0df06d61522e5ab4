/*
 * Identifies the ID module to the license text mechanism by a fixed identifier string.
 */
package com.belritra.datacapture.id.internal.sdk.license

import com.belritra.datacapture.core.internal.sdk.license.ModuleLicenseTextProvider

internal class IdLicenseTextProvider : ModuleLicenseTextProvider {
    override fun getId(): String = "Id-Module"
}
