/*
 * Converts WMUser to and from three carriers: an Android Bundle, an AccountManager account's user
 * data, and a JSONObject. Bundle keys are the constants below. Account data uses the same keys,
 * but the user id comes from the account name and no token or env is read. The JSON form uses its
 * own key names, such as "userId" and "siteId". On the account path, absent or unusable numeric
 * values become null, and malformed 'additional' JSON is logged and skipped on both read paths.
 */
package com.miroro.store.wmsso;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WMUserAdapter {
    private static final String TAG = "WMUserAdapter";

    public static final String USERID = "userid";
    public static final String TOKEN = "token";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String DOMAIN = "domain";
    public static final String SUB_DOMAIN = "subDomain";
    public static final String COUNTRY = "countryCode";
    public static final String ENV = "env";
    public static final String SITE = "siteNbr";
    public static final String VALIDITY = "validity";
    public static final String ADDITIONAL = "additional";
    public static final String AUTH_STATE = "authenticationState";
    public static final String AUTH_RESULT_MSG = "authenticationResultMsg";
    public static final String EXPIRES_AT = "expiresAt";
    public static final String ACCT_TYPE = "acctType";

    /**
     * Returns null when the bundle has no "userid" key, the same key as USERID; otherwise it
     * builds a fresh user.
     */
    public static WMUser fromBundle(Bundle b) {
        if (b.containsKey("userid")) {
            WMUser u = new WMUser();
            fromBundle(b, u);
            return u;
        }

        return null;
    }

    public static void fromBundle(Bundle b, WMUser u) {
        u.setUserId(b.getString(USERID));
        u.setToken(b.getString(TOKEN));
        u.setRefreshToken(b.getString(REFRESH_TOKEN));
        u.setDomain(b.getString(DOMAIN));
        u.setSubDomain(b.getString(SUB_DOMAIN));
        u.setEnv(b.getString(ENV));
        // Bundle.getLong yields 0 for a missing key, so a missing, zero or negative site number
        // becomes null rather than 0.
        if (b.getLong(SITE) > 0) {
            u.setSiteId(b.getLong(SITE));
        } else {
            u.setSiteId(null);
        }
        u.setCountryCode(b.getString(COUNTRY));
        // Unlike siteId, a missing validity or expiry reads as 0L, not null, so a user written by
        // toBundle with these fields unset comes back with 0.
        u.setTokenValidity(b.getLong(VALIDITY));
        u.setAuthenticationResultMsg(b.getString(AUTH_RESULT_MSG));
        u.setAuthenticationState(b.getString(AUTH_STATE));
        u.setExpiresAt(b.getLong(EXPIRES_AT));
        String strAdditional = b.getString(ADDITIONAL);
        if (strAdditional != null) {
            try {
                // On malformed JSON the error is logged and additional keeps whatever value the
                // user already had.
                u.setAdditional(new JSONObject(strAdditional));
            } catch (JSONException e) {
                Log.e(TAG, "Error parsing 'additional' field from bundle: " + strAdditional, e);
            }
        }
    }

    public static Bundle toBundle(WMUser u) {
        Bundle b = new Bundle();
        // A null user gives an empty bundle. String fields are written even when null; the
        // optional numeric and state fields are only added when set.
        if (u != null) {
            b.putString(USERID, u.getUserId());
            b.putString(TOKEN, u.getToken());
            b.putString(REFRESH_TOKEN, u.getRefreshToken());
            b.putString(DOMAIN, u.getDomain());
            b.putString(SUB_DOMAIN, u.getSubDomain());
            b.putString(ENV, u.getEnv());
            b.putString(COUNTRY, u.getCountryCode());
            if (u.getSiteId() != null) {
                b.putLong(SITE, u.getSiteId());
            } else {
                b.remove(SITE);
            }
            if (u.getTokenValidity() != null) {
                b.putLong(VALIDITY, u.getTokenValidity());
            }
            if (u.getAuthenticationState() != null) {
                b.putString(AUTH_STATE, u.getAuthenticationState());
            }
            if (u.getAuthenticationResultMsg() != null) {
                b.putString(AUTH_RESULT_MSG, u.getAuthenticationResultMsg());
            }
            if (u.getExpiresAt() != null) {
                b.putLong(EXPIRES_AT, u.getExpiresAt());
            }
            if (u.getAdditional() != null) {
                b.putString(ADDITIONAL, u.getAdditional().toString());
            }
        }

        return b;
    }

    public static void fromAccount(AccountManager am, Account a, WMUser u) {
        // The account name serves as the user id; token and env are not read here and keep their
        // previous values in u.
        u.setUserId(a.name);
        u.setCountryCode(am.getUserData(a, COUNTRY));
        u.setDomain(am.getUserData(a, DOMAIN));
        u.setSubDomain(am.getUserData(a, SUB_DOMAIN));
        u.setRefreshToken(am.getUserData(a, REFRESH_TOKEN));
        try {
            // Long.valueOf throws NumberFormatException for both a missing (null) value and a
            // non-numeric one, so "1234" gives 1234L while "abc" or no entry gives null.
            u.setSiteId(Long.valueOf(am.getUserData(a, SITE)));
        } catch (NumberFormatException ex) {
            u.setSiteId(null);
        }
        try {
            u.setTokenValidity(Long.valueOf(am.getUserData(a, VALIDITY)));
        } catch (NumberFormatException ex) {
            u.setTokenValidity(null);
        }
        try {
            u.setExpiresAt(Long.valueOf(am.getUserData(a, EXPIRES_AT)));
        } catch (NumberFormatException ex) {
            u.setExpiresAt(null);
        }

        String additional = "";
        try {
            additional = am.getUserData(a, ADDITIONAL);
            if (additional != null) {
                u.setAdditional(new JSONObject(additional));
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error parsing account's 'additional' field: " + additional, e);
        }
    }

    public static WMUser fromAccount(AccountManager am, Account a) {
        WMUser u = new WMUser();
        fromAccount(am, a, u);
        return u;
    }

    public static JSONObject toJSON(WMUser u) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", u.getUserId());
            obj.put("token", u.getToken());
            obj.put("countryCode", u.getCountryCode());

            // siteId is written only when positive, and subDomain only when domain equals "dc" in
            // any letter case; JSONObject.put drops the key when the value is null.
            if (u.getSiteId() != null && u.getSiteId() > 0) {
                obj.put("siteId", u.getSiteId());
            }

            obj.put("domain", u.getDomain());
            if ("dc".equalsIgnoreCase(u.getDomain())) {
                obj.put("subDomain", u.getSubDomain());
            }

            if (u.getAdditional() != null) {
                obj.put("additional", u.getAdditional());
            }
        } catch (Exception e) {
            // Any failure, including a NullPointerException from a null user, is logged, and the
            // object built so far is returned instead of throwing.
            Log.e(TAG, "Error converting user to json", e);
        }

        return obj;
    }
}
