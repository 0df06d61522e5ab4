/*
 * Receives a service client result: a user, possibly null, or an error.
 */
package com.miroro.store.wmsso;

public interface WMAccountManagerCallback {

    void onSuccess(WMUser user);

    void onError(Throwable e);

}
