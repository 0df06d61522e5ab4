/*
 * Integer resource identifiers for two colours, held in non-final static fields.
 */
package com.wm.wmscanner.react;

public abstract class R$color {
    public static int color_black = 2131099721;
    public static int white_20 = 2131101639;
}
