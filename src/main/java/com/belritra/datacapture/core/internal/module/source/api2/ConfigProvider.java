/*
 * Declares an empty interface with no members for providers to implement.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

public interface ConfigProvider {}
