/*
 * Shared string keys, account and token type names, broadcast permission and extra names, and the
 * request codes that the account helper and service client put in bundles, intents and messages.
 */
package com.miroro.store.wmsso;

public class SSOConstants {

    public static final String WM_ACCT_TYPE = "com.miroro.auth";
    public static final String WM_AUTH_TOKEN_TYPE = "general-purpose";
    public static final String WM_AUTH_TOKEN = "wmAuthToken";
    public static final String DC_DOMAIN = "dc";
    public static final String STORE_DOMAIN = "store";
    public static final String LAST_LOGIN_TIME = "lastLoginTime";
    public static final String KEY_DISPLAY_LOGIN = "com.miroro.sso.DISPLAY_LOGIN";

    public static final String AUTH_TYPE = "auth_type";
    public static final String ACCT_NAME = "account_name";
    public static final String ACCT_TYPE = "account_type";

    public static final String KEY_LOGIN_REQUIRED = "com.miroro.sso.LOGIN_REQUIRED";
    public static final String KEY_FROM_ACTIVITY = "com.miroro.sso.FROM_ACTIVITY";
    public static final String KEY_REPLY_TO = "com.miroro.sso.REPLY_TO";

    public static final String PERM_RECV_USER_CHANGED = "com.miroro.sso.RECV_USER_CHANGED";
    /**
     * Names the string list extra that holds which user fields changed in a UserChanged broadcast.
     */
    public static final String EXTRA_CHANGED_FIELDS = "com.miroro.sso.CHANGED_FIELDS";


    /**
     * The service client places each code in Message.what. byVal maps a received code back by
     * scanning every constant and falls back to Unknown, so byVal(2) gives SignOutUser and
     * byVal(7) gives Unknown.
     */
    public enum Requests {

        Unknown(-1),
        GetUser(1),
        SignOutUser(2);

        public int val;

        Requests(int val) {
            this.val = val;
        }

        static public Requests byVal(int val) {
            Requests ret = Unknown;
            for (Requests r : Requests.values()) {
                if (r.val == val) {
                    ret = r;
                    break;
                }
            }

            return ret;
        }

    }
}
