/*
 * Lets getAuthToken reach a real authenticator under Robolectric. When no token is held, it builds
 * and binds the authenticator service declared for the account type and asks it for a token on a
 * new thread. Only then is Robolectric's own getAuthToken posted to the main looper, which answers
 * the callback from whatever token is held by then.
 */
package com.miroro.squiggly.start;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The system's account service, for the start: a token that is not held yet is asked of the account
 * type's authenticator (the service that the manifest declares for it), on a thread of the system's,
 * before the caller gets its answer (Robolectric's AccountManager only hands back what it holds).
 */
@Implements(AccountManager.class)
public class SystemAccountManager extends ShadowAccountManager {
  @Implementation
  @Override
  protected AccountManagerFuture<Bundle> getAuthToken(Account account, String type, Bundle options,
      boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
    // The authenticator is looked up only when peekAuthToken finds nothing. A held token, or an
    // account type that no service declares, leaves it null, and super answers at once.
    IAccountAuthenticator authenticator = peekAuthToken(account, type) == null ? authenticator(account.type) : null;
    if (authenticator == null) return super.getAuthToken(account, type, options, notifyAuthFailure, callback, handler);
    // A copy, so the package name added for the authenticator is not in the options later handed
    // to super.
    Bundle asked = new Bundle(options);
    asked.putString(AccountManager.KEY_ANDROID_PACKAGE_NAME, RuntimeEnvironment.getApplication().getPackageName());
    new Thread(() -> {
      try {
        authenticator.getAuthToken(new IAccountAuthenticatorResponse.Default(), account, type, asked);
      } catch (Exception e) {
        System.out.println("authenticator failed: " + e);
      }
      // Runs whether or not the authenticator threw, so the callback is always answered, from
      // whatever token is held by then.
      new Handler(Looper.getMainLooper()).post(
          () -> super.getAuthToken(account, type, options, notifyAuthFailure, callback, handler));
    }).start();
    // No future is returned on this path; the answer comes only through the callback.
    return null;
  }

  /** Binds the service whose authenticator meta-data names the account type. */
  private static IAccountAuthenticator authenticator(String accountType) {
    Application app = RuntimeEnvironment.getApplication();
    Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.getPackageName());
    for (ResolveInfo r : app.getPackageManager().queryIntentServices(bind, PackageManager.GET_META_DATA)) {
      try (XmlResourceParser xml = r.serviceInfo.loadXmlMetaData(app.getPackageManager(), AccountManager.AUTHENTICATOR_META_DATA_NAME)) {
        // Skips to the root element of the authenticator XML.
        while (xml.next() != XmlResourceParser.START_TAG) { }
        int type = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", 0);
        // accountType must be a string resource. A literal or missing value reads as 0, and that
        // service is skipped.
        if (type == 0 || !accountType.equals(app.getString(type))) continue;
        // the system holds the permission that the authenticator asks of its callers
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        // services are made on the main thread (module methods run on their own)
        java.util.concurrent.FutureTask<Service> made = new java.util.concurrent.FutureTask<>(
            () -> Robolectric.buildService((Class<Service>) Class.forName(r.serviceInfo.name), bind).create().get());
        // Off the main thread the task is posted, and get() blocks until the main looper runs it,
        // so some other thread must keep idling that looper.
        if (Looper.myLooper() == Looper.getMainLooper()) made.run();
        else new Handler(Looper.getMainLooper()).post(made);
        return IAccountAuthenticator.Stub.asInterface(made.get().onBind(bind));
      } catch (Exception e) {
        // Any failure ends the search rather than moving on to the next service.
        throw new IllegalStateException(e);
      }
    }
    return null;
  }
}
