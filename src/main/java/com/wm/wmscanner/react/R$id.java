/*
 * Integer resource identifiers for thirteen views, including containers, overlay and background
 * images, text fields and a progress bar. The fields are static and non-final, so code reads each
 * value at the moment of use.
 */
package com.wm.wmscanner.react;

public abstract class R$id {
    public static int aimer_view = 2131361888;
    public static int background_view = 2131361919;
    public static int dot_view = 2131362064;
    public static int dummy_right_view = 2131362076;
    public static int img_background = 2131362234;
    public static int img_dummy_background = 2131362235;
    public static int img_overlay = 2131362236;
    public static int overlay_view = 2131362402;
    public static int preview_container = 2131362426;
    public static int progressBar = 2131362434;
    public static int text_priority = 2131362667;
    public static int title_text = 2131362685;
    public static int view_flash_feedback = 2131362749;
}
