/*
 * Pairs each SSO broadcast type with its intent action string; the account helper builds intents
 * from getAction, and getByAction maps a received action back.
 */
package com.miroro.store.wmsso;

public enum SSOIntentType {

    UserSignedIn("com.miroro.sso.UserSignedIn"),
    UserSignedOut("com.miroro.sso.UserSignedOut"),
    UserChanged("com.miroro.sso.UserChanged"),
    Unknown("");

    private String action;

    private SSOIntentType(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }


    /**
     * A null or unmatched action yields Unknown, since equals against null is false.
     */
    public static SSOIntentType getByAction(String action) {
        SSOIntentType ret = Unknown;
        for (SSOIntentType type : SSOIntentType.values()) {
            if (type.action.equals(action)) {
                ret = type;
                break;
            }
        }
        return ret;
    }
}
