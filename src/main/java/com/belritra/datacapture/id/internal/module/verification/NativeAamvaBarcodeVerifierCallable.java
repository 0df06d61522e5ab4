/*
 * Callback contract for verification: an implementation is passed to
 * NativeAamvaBarcodeVerifierFuture.then, and its run method takes a
 * NativeAamvaBarcodeVerifierResponse.
 */
package com.belritra.datacapture.id.internal.module.verification;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public abstract class NativeAamvaBarcodeVerifierCallable {
    public abstract void run(NativeAamvaBarcodeVerifierResponse response);
}
