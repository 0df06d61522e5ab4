/*
 * Holds integer resource identifiers for named colors as static fields; the fields are not final,
 * so any code in the program can reassign them at run time.
 */
package com.velnevia;

/**
 * Color resources
 */
public abstract class R$color {
    public static int color_black = 2131099721;
    public static int color_blue = 2131099722;
    public static int color_green = 2131099723;
    public static int color_red = 2131099724;
    public static int color_solid_white = 2131099725;
    public static int color_stroke_blue = 2131099726;
    public static int color_stroke_green = 2131099727;
    public static int color_stroke_white = 2131099728;
    public static int color_white = 2131099729;
    public static int color_yellow = 2131099730;

}
