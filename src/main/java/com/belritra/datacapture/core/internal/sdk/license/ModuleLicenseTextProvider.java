/*
 * Lets each implementing module report the identifier it is known by.
 */
package com.belritra.datacapture.core.internal.sdk.license;

public interface ModuleLicenseTextProvider {
   String getId();
}
