/*
 * Integer resource identifiers for eight drawables, torch and zoom icons each paired with a
 * pressed variant, all held in non-final static int fields.
 */
package com.wm.wmscanner.react;

public abstract class R$drawable {
    public static int ic_torchoff = 2131231072;
    public static int ic_torchoff_pressed = 2131231073;
    public static int ic_torchon = 2131231074;
    public static int ic_torchon_pressed = 2131231075;
    public static int ic_zoomedin = 2131231078;
    public static int ic_zoomedit_pressed = 2131231079;
    public static int ic_zoomedout = 2131231080;
    public static int ic_zoomedout_pressed = 2131231081;
}
