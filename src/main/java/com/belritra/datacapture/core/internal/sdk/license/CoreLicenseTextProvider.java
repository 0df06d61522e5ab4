/*
 * Identifies the core module to license handling by a fixed id string.
 */
package com.belritra.datacapture.core.internal.sdk.license;

public final class CoreLicenseTextProvider implements ModuleLicenseTextProvider {
   private final String moduleId = "Core-Module";

   @Override
   public String getId() {
      return this.moduleId;
   }

}
