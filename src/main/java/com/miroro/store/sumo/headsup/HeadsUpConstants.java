/*
 * Holds the string keys shared by whoever asks a heads-up service to show or hide: intent actions,
 * the target package and class, and extra names that sender and receiver must match exactly. Every
 * extra key is PKG plus a suffix, so changing PKG changes them all.
 */
package com.miroro.store.sumo.headsup;

public interface HeadsUpConstants {
    public static final String ACTION_SHOW =
            "com.miroro.store.sumo.headsup.ACTION_SHOW";

    public static final String ACTION_HIDE =
            "com.miroro.store.sumo.headsup.ACTION_HIDE";

    public static final String PKG = "com.miroro.store.sumo.headsup";
    /**
     * Fully qualified class name, PKG plus .SumoHeadsUpService, for addressing the service by
     * component name.
     */
    public static final String CLASS = PKG + ".SumoHeadsUpService";

    public static final String EXTRA_MSG = PKG + ".EXTRA_MSG";
    public static final String EXTRA_SHOW_TIME = PKG + ".EXTRA_SHOW_TIME";
    public static final String EXTRA_TITLE = PKG + ".EXTRA_TITLE";
    public static final String EXTRA_ACTION = PKG + ".EXTRA_ACTION";
    /**
     * The key ends in .CALLING_PKG, not .EXTRA_CALLING_PKG, so receivers must read it through this
     * constant.
     */
    public static final String EXTRA_CALLING_PKG = PKG + ".CALLING_PKG";

    public static final String EXTRA_ACTION_INTENT = PKG + ".EXTRA_ACTION_INTENT";
    public static final String EXTRA_ACTION_TITLE = PKG + ".EXTRA_ACTION_TITLE";
    public static final String EXTRA_ACTION_BUTTONS = PKG + ".EXTRA_ACTION_BUTTONS";
    // Icons
    public static final String EXTRA_SMALL_ICON = PKG + ".EXTRA_MSALL_ICON";
    public static final String EXTRA_LARGE_ICON = PKG + ".EXTRA_LARGE_ICON";
    public static final String EXTRA_ICON_BG_COLOR = PKG + ".EXTRA_ICON_BG_COLOR";
    public static final String EXTRA_ACTION_ICON = PKG + ".EXTRA_ACTION_ICON";
    // Values
    public static final String EXTRA_DURATION = PKG + ".EXTRA_DURATION";
    public static final String EXTRA_SM_ICON_BG_COLOR = PKG + ".EXTRA_SM_ICON_BG_COLOR";
}
