/*
 * Wraps the Android AccountManager for accounts of one type. getCurrentUser picks an account that
 * still has a cached token, or asks to add one, then requests a token and fills a WMUser inside
 * the AccountManager callback before handing the caller a future for that user. Each filled user
 * is compared with the static last-seen user, which sends UserChanged with the changed field names
 * and then UserSignedIn. signOutUser invalidates the user's token and broadcasts UserSignedOut;
 * other lookups choose accounts by cached token, latest login time or name.
 */
package com.miroro.store.wmsso;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroro.stores.mobility.component.CryptoUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class WMAccountHelper {

    private static final String TAG = "WMAccountHelper";
    private Context ctx;
    private AccountManager acctMgr;
    /**
     * Last user seen by any helper in the process, since it is static; checkUserChangedAndNotify
     * compares against it and then replaces it.
     */
    private static WMUser orig;

    public WMAccountHelper(Context ctx) {
        this.ctx = ctx;
        this.acctMgr = (AccountManager) ctx.getSystemService(Context.ACCOUNT_SERVICE);
    }

    /**
     * The caller's callback runs from the AccountManager callback with a future whose getResult
     * returns the same user object. After a cancel or an error the future reports cancelled but
     * still returns that user, possibly half filled.
     */
    public void getCurrentUser(final Activity activity, final AccountManagerCallback<WMUser> callback) {

        final WMUser user = new WMUser();
        // Looked up once; whether it is null chooses both the AccountManager call below and how
        // the result bundle is read.
        final Account userAccount = getCurrentWMAccount();

        AccountManagerFuture<WMUser> userFuture = new AccountManagerFuture<WMUser>() {
            private boolean cancelled = false;

            // Only sets the flag and returns false; isDone is always true because the future is
            // handed over only after the work ends.
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                cancelled = true;
                return false;
            }

            @Override
            public boolean isCancelled() {
                return cancelled;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public WMUser getResult() throws OperationCanceledException, IOException, AuthenticatorException {
                return user;
            }

            @Override
            public WMUser getResult(long timeout, TimeUnit unit) throws OperationCanceledException, IOException, AuthenticatorException {
                return user;
            }

        };

        AccountManagerCallback<Bundle> internalCallback = new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {

                try {

                    if (!future.isCancelled()) {
                        Bundle bundle = future.getResult();
                        user.setUserId(bundle.getString(AccountManager.KEY_ACCOUNT_NAME));

                        if (userAccount != null) {
                            CryptoUtil util = new CryptoUtil();
                            // An existing account's token comes back in encrypted form and is
                            // decrypted before use; signOutUser encrypts it again to invalidate
                            // it.
                            String token = util.decrypt(bundle.getString(AccountManager.KEY_AUTHTOKEN));

                            user.setToken(token);

                            // A userid key means the bundle carries the full user; otherwise the
                            // other fields are read from the account's stored user data.
                            if (bundle.containsKey("userid")) {
                                // returning user, get the whole user
                                WMUserAdapter.fromBundle(bundle, user);

                            } else {
                                WMUserAdapter.fromAccount(acctMgr, userAccount, user);
                                Log.d(TAG, "existing user updated " + user);
                            }

                            checkUserChangedAndNotify(user);

                        } else {

                            // A newly added account reports its token under its own key, and it is
                            // stored without decryption.
                            user.setToken(bundle.getString(SSOConstants.WM_AUTH_TOKEN));
                            WMUserAdapter.fromBundle(bundle, user);
                            checkUserChangedAndNotify(user);

                        }

                        // Sent after the UserChanged check on every successful pass.
                        userNotify(SSOIntentType.UserSignedIn, user);
                        callback.run(userFuture);
                    } else {
                        userFuture.cancel(true);
                        callback.run(userFuture);
                    }

                } catch (Exception e) {
                    // Any exception, including a failed decrypt, ends the same way: the future is
                    // marked cancelled and the callback runs.
                    Log.e(TAG, "error in the internalCallback", e);
                    userFuture.cancel(true);
                    callback.run(userFuture);
                }
            }
        };


        if (userAccount != null) {

            Log.d(TAG, "account exists");
            // Stays 0 when the expiresAt data is missing or not a number, because parseLong throws
            // NumberFormatException on null too; 0 skips the expiry check.
            Long expiresAt = 0l;
            try {
                expiresAt = Long.parseLong(acctMgr.getUserData(userAccount, "expiresAt"));
            } catch (NumberFormatException e) {
                Log.e(TAG, "error getting expiration time for account " + userAccount.name, e);
            }

            // A past expiry time, e.g. expiresAt 1000 with the clock at 2000, invalidates the
            // cached token so getAuthToken cannot simply return it.
            if (expiresAt > 0 && expiresAt <= System.currentTimeMillis()) {
                // expired, so invalidate in cache
                Log.d(TAG, "expired token; invalidating in cache");
                acctMgr.invalidateAuthToken(SSOConstants.WM_ACCT_TYPE, acctMgr.peekAuthToken(userAccount, SSOConstants.WM_AUTH_TOKEN_TYPE));
            }

            Log.d(TAG, "calling acctMgr getAuthToken");
            // The activity lets AccountManager show the authenticator's login screen if it needs
            // one; the result arrives in internalCallback.
            acctMgr.getAuthToken(userAccount, SSOConstants.WM_AUTH_TOKEN_TYPE, null, activity, internalCallback, null);
        } else {
            Log.d(TAG, "calling acctMgr addAccount");
            // No account holds a cached token, so a new account is requested; its result bundle
            // goes to the same internalCallback.
            acctMgr.addAccount(SSOConstants.WM_ACCT_TYPE, SSOConstants.WM_AUTH_TOKEN_TYPE, null, null, activity, internalCallback, null);

        }
    }

    /**
     * A null user does nothing. If encryption fails the token stays an empty string, and
     * invalidation and the UserSignedOut broadcast still run.
     */
    public void signOutUser(WMUser user) {

        if (user != null) {
            String token = "";
            try {
                CryptoUtil util = new CryptoUtil();
                token = util.encrypt(user.getToken());
            } catch (Exception e) {
                Log.e(TAG, "Could not encrypt token for invalidation", e);
            }
            Log.d(TAG, "signing out user " + user.getUserId());
            acctMgr.invalidateAuthToken(SSOConstants.WM_ACCT_TYPE, token);
            userNotify(SSOIntentType.UserSignedOut, user);
        }

    }

    /**
     * Returns the first account of the type with a cached token, or null; once its token is
     * invalidated, an account no longer counts here.
     */
    public Account getCurrentWMAccount() {

        Account[] accounts = acctMgr.getAccountsByType(SSOConstants.WM_ACCT_TYPE);

        for (Account userAccount : accounts) {
            String authToken = acctMgr.peekAuthToken(userAccount, SSOConstants.WM_AUTH_TOKEN_TYPE);

            if (authToken != null) {
                return userAccount;
            }
        }

        return null;
    }

    /**
     * The first account sets the baseline, and later ones win only with a strictly greater login
     * time; e.g. times 0, 500, 500 select the second account. Missing or non-numeric times read as
     * 0, and no accounts gives null.
     */
    public Account getMostRecentUser() {

        Account[] accounts = acctMgr.getAccountsByType(SSOConstants.WM_ACCT_TYPE);
        Long tmpLong = 0l;
        Long lastLogin = 0l;
        Account lastAcct = null;

        for (Account acct : accounts) {
            if (lastAcct != null) {
                tmpLong = getLastLogin(acct);

                if (tmpLong > lastLogin) {
                    lastAcct = acct;
                    lastLogin = tmpLong;
                }

            } else {
                lastAcct = acct;
                lastLogin = getLastLogin(acct);
            }
        }

        return lastAcct;

    }

    private Long getLastLogin(Account acct) {

        Long ret = 0l;
        try {
            ret = Long.parseLong(acctMgr.getUserData(acct, SSOConstants.LAST_LOGIN_TIME));
        } catch (NumberFormatException e) {
        }

        return ret;

    }

    public Account getWMAccountByUserId(String userId) {

        Account[] accounts = acctMgr.getAccountsByType(SSOConstants.WM_ACCT_TYPE);

        for (Account userAccount : accounts) {
            if (userAccount.name.equalsIgnoreCase(userId)) {
                return userAccount;
            }
        }

        return null;

    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
     * it; the extras are the user's bundle.
     */
    private void userNotify(SSOIntentType intentType, WMUser user) {
        Log.d(TAG, "About to send broadcast with action " + intentType.getAction());
        Intent intent = new Intent(intentType.getAction());
        intent.putExtras(WMUserAdapter.toBundle(user));
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    /**
     * Builds the list of changed field names by comparing with orig. It broadcasts UserChanged
     * when there is no orig yet or the list is not empty, then makes the new user the orig.
     */
    private void checkUserChangedAndNotify(WMUser updated) {

        ArrayList<String> changed = new ArrayList<>();

        // compare orig to updated
        if (orig != null) {

            synchronized (orig) {
                Log.d(TAG, "comparing user entries.");
                Log.d(TAG, "original " + orig);
                Log.d(TAG, "updated " + updated);

                if (!orig.getUserId().equals(updated.getUserId())) {
                    changed.add("userid");
                }

                if (!orig.getDomain().equals(updated.getDomain())) {
                    changed.add("domain");
                } else {

                    // update the membership info if applicable

                    if (updated.getDomain().equals("DC")) {

                        // Subdomain and site are compared only when the domain matches: a DC user
                        // checks both, a STORE user only the site. For example, orig DC/A/1 and
                        // updated DC/A/2 with the same token give just siteNbr.
                        if (!orig.getSubDomain().equals(updated.getSubDomain())) {
                            changed.add("subDomain");
                        }

                        if (!orig.getSiteId().equals(updated.getSiteId())) {
                            changed.add("siteNbr");
                        }

                    } else if (updated.getDomain().equals("STORE")) {
                        if (!orig.getSiteId().equals(updated.getSiteId())) {
                            changed.add("siteNbr");
                        }
                    }

                }


                // A null original token always counts as a changed token.
                if (orig.getToken() == null || !orig.getToken().equals(updated.getToken())) {
                    changed.add("token");
                }

            }

        }

        // The first user seen is always broadcast, with an empty changed list.
        if (orig == null || changed.size() > 0) {
            Intent intent = new Intent(SSOIntentType.UserChanged.getAction());
            intent.putExtras(WMUserAdapter.toBundle(updated));
            intent.putStringArrayListExtra(SSOConstants.EXTRA_CHANGED_FIELDS, changed);
            Log.d(TAG, "Notifying user changed " + SSOIntentType.UserChanged.getAction());
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
        }

        // Replaced even when nothing changed, so the next comparison is against this user.
        orig = updated;
    }

}
