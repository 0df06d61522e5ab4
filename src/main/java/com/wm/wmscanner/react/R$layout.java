/*
 * Integer resource identifiers for twelve layouts covering several scanner screens, an overlay and
 * a priority view. Like the sibling identifier classes, each is a non-final static int, and the
 * class is abstract so it cannot be instantiated directly.
 */
package com.wm.wmscanner.react;

public abstract class R$layout {
    public static int layout_advanced_multiscanner = 2131558485;
    public static int layout_aruco_scanner = 2131558486;
    public static int layout_basic_multiscanner = 2131558487;
    public static int layout_continous_scanner = 2131558490;
    public static int layout_idcapture = 2131558492;
    public static int layout_multi_scan = 2131558494;
    public static int layout_overlay_view = 2131558496;
    public static int layout_priority_view = 2131558497;
    public static int layout_scanner_container = 2131558498;
    public static int layout_spark_scan = 2131558501;
    public static int multiscanner_overlay_view = 2131558580;
    public static int belritra_scanner = 2131558611;
}
