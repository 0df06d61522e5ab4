/*
 * Central store of colors, lazily computed values and view ids for the spark scan view. Each Lazy
 * field wraps a singleton supplier through Kotlin's lazy, so its value is computed on the first
 * getValue call and then reused; in the default synchronized mode only one thread runs a given
 * supplier. Static fields are initialized in textual order, including the unstored lazy in the
 * middle static block. The four view ids are drawn from View.generateViewId once, when the class
 * is initialized.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SparkScanViewConstants {

    /**
     * Color.DKGRAY is a framework int constant, so this field is a compile-time constant and is
     * inlined into callers, unlike overlayColor, which is computed by a method call when the class
     * is initialized.
     */
    @ColorInt
    public static final int grayColor = Color.DKGRAY;
    /**
     * parseColor reads the #AARRGGBB form, so the leading 4D is the alpha byte, which makes this a
     * translucent black.
     */
    @ColorInt
    public static final int overlayColor = Color.parseColor("#4D000000");

    /**
     * The raw Lazy type means getValue returns Object, so each reader must cast to the type its
     * supplier produces, and this class does not state that type.
     */
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy textStyleLazy = LazyKt.lazy(Dp8Supplier.INSTANCE);

    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy colorLazy = LazyKt.lazy(Dp32Supplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy opacityLazy = LazyKt.lazy(Dp90Supplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy gradientLazy = LazyKt.lazy(Dp90SupplierAlt.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy elevationLazy = LazyKt.lazy(ElevationSupplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy marginLazy = LazyKt.lazy(Dp220Supplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy paddingLazy = LazyKt.lazy(Dp220SupplierAlt.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy tintLazy = LazyKt.lazy(Dp24SupplierAlt.INSTANCE);

    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy widthLazy = LazyKt.lazy(Dp64Supplier.INSTANCE);

    static {
        // Created but never stored
        LazyKt.lazy(PlaceholderSupplier.INSTANCE);
    }

    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy heightLazy = LazyKt.lazy(Dp21Supplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy cornerLazy = LazyKt.lazy(Dp4Supplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy insetLazy = LazyKt.lazy(Dp48Supplier.INSTANCE);

    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy iconTintLazy = LazyKt.lazy(IconTintSupplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy layoutLazy = LazyKt.lazy(Dp70Supplier.INSTANCE);

    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy borderColorLazy = LazyKt.lazy(BorderColorSupplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy backgroundLazy = LazyKt.lazy(Dp8SupplierAlt.INSTANCE);

    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy defaultTintLazy = LazyKt.lazy(DefaultTintSupplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy strokeLazy = LazyKt.lazy(Dp24Supplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy shadowLazy = LazyKt.lazy(Dp6Supplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy cornerRadiusLazy = LazyKt.lazy(Dp200SupplierAlt.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy iconSizeLazy = LazyKt.lazy(Dp200Supplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy fontLazy = LazyKt.lazy(CenterOffsetSupplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy highlightLazy = LazyKt.lazy(Dp12Supplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy dividerLazy = LazyKt.lazy(Dp16Supplier.INSTANCE);
    @SuppressWarnings("FieldCanBeLocal")
    public static final Lazy animationLazy = LazyKt.lazy(AnimationSupplier.INSTANCE);

    // View ids
    public static final int scanButtonId = View.generateViewId();
    /**
     * generateViewId returns ids that do not collide with those generated from resources, so these
     * four ids differ from each other and from layout ids; they stay fixed while the class is
     * loaded but may differ between process runs.
     */
    public static final int torchButtonId = View.generateViewId();
    public static final int cameraButtonId = View.generateViewId();
    public static final int toastViewId = View.generateViewId();
}
