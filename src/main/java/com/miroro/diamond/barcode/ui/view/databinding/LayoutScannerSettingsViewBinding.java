/*
 * Binds a scrollable settings layout to typed references: it inflates a layout resource, looks up
 * each required descendant by resource id, and keeps every found view in a final field. Both
 * inflate overloads end in bind, which searches the views in a fixed order. It either builds the
 * binding from all of them or throws a NullPointerException naming the first id it could not find.
 * The object holds no state beyond these view references and cannot change after construction.
 * Callers reach the top of the hierarchy through getRoot, for example to hand it to an activity or
 * fragment as its content.
 */
package com.miroro.diamond.barcode.ui.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.miroro.diamond.barcode.ui.view.R;
import com.miroro.diamond.barcode.view.ui.EnumRadioGroup;
import com.miroro.diamond.barcode.view.ui.FocusAwareTextInputEditText;
import com.miroro.diamond.barcode.view.ui.ToggleableCheckedTextView;

/**
 * Implements the androidx ViewBinding contract, whose single method is getRoot. Instances are
 * normally obtained through inflate or bind rather than the constructor, because only bind checks
 * that every referenced view exists.
 */
public final class LayoutScannerSettingsViewBinding implements ViewBinding {
    /**
     * Top of the bound hierarchy, returned by getRoot. bind casts the supplied root to ScrollView
     * only after every child lookup has succeeded, so a root of another type fails with
     * ClassCastException and not with the missing-id exception.
     */
    @NonNull
    public final ScrollView rootView;

    /**
     * The eight ToggleableCheckedTextView fields starting here are the on/off settings. Each is
     * found by its own id in bind and stored unchanged, so listeners or checked state set on a
     * field act directly on the view in the inflated hierarchy.
     */
    @NonNull
    public final ToggleableCheckedTextView cbEnableBenchmark;

    @NonNull
    public final ToggleableCheckedTextView cbEnableFpsDebugView;

    @NonNull
    public final ToggleableCheckedTextView cbSingleScan;

    @NonNull
    public final ToggleableCheckedTextView cbUseDataCapture;

    @NonNull
    public final ToggleableCheckedTextView cbUseDeblur;

    @NonNull
    public final ToggleableCheckedTextView cbUseFeedback;

    @NonNull
    public final ToggleableCheckedTextView cbUseMultiscan;

    @NonNull
    public final ToggleableCheckedTextView cbUseOdModel;

    /**
     * Divider fields are typed as plain View. bind therefore only requires that a view with the id
     * exists, and any widget class placed in the layout under that id is accepted.
     */
    @NonNull
    public final View dividerBottomBbColor;

    @NonNull
    public final View dividerBottomBbIcon;

    @NonNull
    public final View dividerBottomBbMarkerStyle;

    @NonNull
    public final View dividerBottomBbShape;

    @NonNull
    public final View dividerBottomBbTitle;

    @NonNull
    public final View dividerBottomBbType;

    @NonNull
    public final View dividerBottomBenchmark;

    @NonNull
    public final View dividerBottomDatacapture;

    @NonNull
    public final View dividerBottomDeblur;

    @NonNull
    public final View dividerBottomDebugView;

    @NonNull
    public final View dividerBottomFeedback;

    @NonNull
    public final View dividerBottomMultiscan;

    @NonNull
    public final View dividerBottomScanArea;

    @NonNull
    public final View dividerBottomThreshold;

    @NonNull
    public final View dividerBottomVibrationDuration;

    @NonNull
    public final View dividerBottomVibrationIntensity;

    @NonNull
    public final View dividerBottomVpnPingInterval;

    /**
     * The EnumRadioGroup fields are looked up like every other child. If the layout holds a view
     * with the id but of another class, the typed assignment in bind throws ClassCastException
     * instead of reporting a missing id.
     */
    @NonNull
    public final EnumRadioGroup rgSelectBbColor;

    @NonNull
    public final EnumRadioGroup rgSelectBbIcon;

    @NonNull
    public final EnumRadioGroup rgSelectBbMarkerStyle;

    @NonNull
    public final EnumRadioGroup rgSelectBbShape;

    @NonNull
    public final EnumRadioGroup rgSelectBbTitle;

    @NonNull
    public final EnumRadioGroup rgSelectBbType;

    @NonNull
    public final EnumRadioGroup rgSelectScanArea;

    @NonNull
    public final EnumRadioGroup rgSelectVibrationIntensity;

    /**
     * MaterialTextView fields hold the plain text views of the layout, bound by id with no check
     * of their text or visibility.
     */
    @NonNull
    public final MaterialTextView tvScanArea;

    /**
     * Each TextInputLayout field is paired with a FocusAwareTextInputEditText field whose name
     * adds "Value". bind looks up both separately from the root, so it does not confirm that the
     * edit field sits inside its layout.
     */
    @NonNull
    public final TextInputLayout tvScanThresholdInMS;

    @NonNull
    public final FocusAwareTextInputEditText tvScanThresholdInMSValue;

    @NonNull
    public final MaterialTextView tvSelectBbColor;

    @NonNull
    public final MaterialTextView tvSelectBbIcon;

    @NonNull
    public final MaterialTextView tvSelectBbMarkerStyle;

    @NonNull
    public final MaterialTextView tvSelectBbShape;

    @NonNull
    public final MaterialTextView tvSelectBbTitle;

    @NonNull
    public final MaterialTextView tvSelectBbType;

    @NonNull
    public final MaterialTextView tvSelectVibrationIntensity;

    @NonNull
    public final TextInputLayout tvVibrationDurationInMS;

    @NonNull
    public final FocusAwareTextInputEditText tvVibrationDurationInMSValue;

    @NonNull
    public final TextInputLayout tvVpnIntervalInMS;

    @NonNull
    public final FocusAwareTextInputEditText tvVpnIntervalInMSValue;

    public LayoutScannerSettingsViewBinding(@NonNull ScrollView rootView,
                                             @NonNull ToggleableCheckedTextView cbEnableBenchmark, @NonNull ToggleableCheckedTextView cbEnableFpsDebugView,
                                             @NonNull ToggleableCheckedTextView cbSingleScan, @NonNull ToggleableCheckedTextView cbUseDataCapture,
                                             @NonNull ToggleableCheckedTextView cbUseDeblur, @NonNull ToggleableCheckedTextView cbUseFeedback,
                                             @NonNull ToggleableCheckedTextView cbUseMultiscan,
                                             @NonNull ToggleableCheckedTextView cbUseOdModel, @NonNull View dividerBottomBbColor,
                                             @NonNull View dividerBottomBbIcon, @NonNull View dividerBottomBbMarkerStyle,
                                             @NonNull View dividerBottomBbShape, @NonNull View dividerBottomBbTitle,
                                             @NonNull View dividerBottomBbType, @NonNull View dividerBottomBenchmark,
                                             @NonNull View dividerBottomDatacapture, @NonNull View dividerBottomDeblur,
                                             @NonNull View dividerBottomDebugView, @NonNull View dividerBottomFeedback,
                                             @NonNull View dividerBottomMultiscan,
                                             @NonNull View dividerBottomScanArea, @NonNull View dividerBottomThreshold,
                                             @NonNull View dividerBottomVibrationDuration,
                                             @NonNull View dividerBottomVibrationIntensity,
                                             @NonNull View dividerBottomVpnPingInterval,
                                             @NonNull EnumRadioGroup rgSelectBbColor, @NonNull EnumRadioGroup rgSelectBbIcon,
                                             @NonNull EnumRadioGroup rgSelectBbMarkerStyle,
                                             @NonNull EnumRadioGroup rgSelectBbShape, @NonNull EnumRadioGroup rgSelectBbTitle,
                                             @NonNull EnumRadioGroup rgSelectBbType,
                                             @NonNull EnumRadioGroup rgSelectScanArea,
                                             @NonNull EnumRadioGroup rgSelectVibrationIntensity,
                                             @NonNull MaterialTextView tvScanArea,
                                             @NonNull TextInputLayout tvScanThresholdInMS,
                                             @NonNull FocusAwareTextInputEditText tvScanThresholdInMSValue,
                                             @NonNull MaterialTextView tvSelectBbColor,
                                             @NonNull MaterialTextView tvSelectBbIcon,
                                             @NonNull MaterialTextView tvSelectBbMarkerStyle,
                                             @NonNull MaterialTextView tvSelectBbShape,
                                             @NonNull MaterialTextView tvSelectBbTitle,
                                             @NonNull MaterialTextView tvSelectBbType,
                                             @NonNull MaterialTextView tvSelectVibrationIntensity,
                                             @NonNull TextInputLayout tvVibrationDurationInMS,
                                             @NonNull FocusAwareTextInputEditText tvVibrationDurationInMSValue,
                                             @NonNull TextInputLayout tvVpnIntervalInMS,
                                             @NonNull FocusAwareTextInputEditText tvVpnIntervalInMSValue) {
        // Parameters are assigned in the same order as the fields. Many neighbours share a type,
        // so swapping two of them, either here or in the call inside bind, would still compile but
        // would connect fields to the wrong widgets.
        this.rootView = rootView;
        this.cbEnableBenchmark = cbEnableBenchmark;
        this.cbEnableFpsDebugView = cbEnableFpsDebugView;
        this.cbSingleScan = cbSingleScan;
        this.cbUseDataCapture = cbUseDataCapture;
        this.cbUseDeblur = cbUseDeblur;
        this.cbUseFeedback = cbUseFeedback;
        this.cbUseMultiscan = cbUseMultiscan;
        this.cbUseOdModel = cbUseOdModel;
        this.dividerBottomBbColor = dividerBottomBbColor;
        this.dividerBottomBbIcon = dividerBottomBbIcon;
        this.dividerBottomBbMarkerStyle = dividerBottomBbMarkerStyle;
        this.dividerBottomBbShape = dividerBottomBbShape;
        this.dividerBottomBbTitle = dividerBottomBbTitle;
        this.dividerBottomBbType = dividerBottomBbType;
        this.dividerBottomBenchmark = dividerBottomBenchmark;
        this.dividerBottomDatacapture = dividerBottomDatacapture;
        this.dividerBottomDeblur = dividerBottomDeblur;
        this.dividerBottomDebugView = dividerBottomDebugView;
        this.dividerBottomFeedback = dividerBottomFeedback;
        this.dividerBottomMultiscan = dividerBottomMultiscan;
        this.dividerBottomScanArea = dividerBottomScanArea;
        this.dividerBottomThreshold = dividerBottomThreshold;
        this.dividerBottomVibrationDuration = dividerBottomVibrationDuration;
        this.dividerBottomVibrationIntensity = dividerBottomVibrationIntensity;
        this.dividerBottomVpnPingInterval = dividerBottomVpnPingInterval;
        this.rgSelectBbColor = rgSelectBbColor;
        this.rgSelectBbIcon = rgSelectBbIcon;
        this.rgSelectBbMarkerStyle = rgSelectBbMarkerStyle;
        this.rgSelectBbShape = rgSelectBbShape;
        this.rgSelectBbTitle = rgSelectBbTitle;
        this.rgSelectBbType = rgSelectBbType;
        this.rgSelectScanArea = rgSelectScanArea;
        this.rgSelectVibrationIntensity = rgSelectVibrationIntensity;
        this.tvScanArea = tvScanArea;
        this.tvScanThresholdInMS = tvScanThresholdInMS;
        this.tvScanThresholdInMSValue = tvScanThresholdInMSValue;
        this.tvSelectBbColor = tvSelectBbColor;
        this.tvSelectBbIcon = tvSelectBbIcon;
        this.tvSelectBbMarkerStyle = tvSelectBbMarkerStyle;
        this.tvSelectBbShape = tvSelectBbShape;
        this.tvSelectBbTitle = tvSelectBbTitle;
        this.tvSelectBbType = tvSelectBbType;
        this.tvSelectVibrationIntensity = tvSelectVibrationIntensity;
        this.tvVibrationDurationInMS = tvVibrationDurationInMS;
        this.tvVibrationDurationInMSValue = tvVibrationDurationInMSValue;
        this.tvVpnIntervalInMS = tvVpnIntervalInMS;
        this.tvVpnIntervalInMSValue = tvVpnIntervalInMSValue;
    }

    /**
     * Narrows the ViewBinding return type to ScrollView, so callers can use scrolling methods
     * without casting.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container from which to build layout params for the
     * root. Any layout_ attributes on the root element are therefore not turned into LayoutParams
     * until the view is added somewhere.
     */
    @NonNull
    public static LayoutScannerSettingsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent set to true requires a non-null parent, because parent.addView is called on
     * it directly. With parent null and attachToParent false this behaves like the one-argument
     * overload.
     */
    @NonNull
    public static LayoutScannerSettingsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching is wanted, so that the inflater returns the inflated
        // root itself and not the parent. The parent is still given so that layout params for the
        // root are built from it.
        View root = inflater.inflate(R.layout.layout_scanner_settings_view, parent, false);
        // Attaching is done by hand after inflation. The root variable then stays the layout's own
        // top view, which bind needs as the starting point of its lookups.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups search beneath root only, so whether root has just been added to a parent does
        // not change their result.
        return bind(root);
    }

    /**
     * Can also be called on a view that was inflated elsewhere, as long as it is an instance of
     * this layout. The given view must be the layout's ScrollView root, not an ancestor of it, for
     * the final cast to succeed.
     */
    @NonNull
    public static LayoutScannerSettingsViewBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup being attempted. After a break out of the labeled block it
        // still names the view that was not found, and the error message is built from it.
        int id;
        // Labeled block: every failed lookup breaks out of it to the throw below. The only normal
        // way out is the return at its end, reached once every lookup has found a view.
        missingId: {
            // Lookups run in a fixed order, and the first missing id is the one reported. For
            // example, if both cb_single_scan and tv_scan_area are absent, the message names
            // cb_single_scan because its lookup runs earlier.
            id = R.id.cb_enable_benchmark;
            // ViewBindings.findChildViewById searches the descendants of rootView for the id and
            // returns null when none has it. The generic result is cast to the local's type at
            // this assignment.
            ToggleableCheckedTextView cbEnableBenchmark = ViewBindings.findChildViewById(rootView, id);
            if (cbEnableBenchmark == null) {
                break missingId;
            }

            id = R.id.cb_enable_fps_debug_view;
            ToggleableCheckedTextView cbEnableFpsDebugView = ViewBindings.findChildViewById(rootView, id);
            if (cbEnableFpsDebugView == null) {
                break missingId;
            }

            id = R.id.cb_single_scan;
            ToggleableCheckedTextView cbSingleScan = ViewBindings.findChildViewById(rootView, id);
            if (cbSingleScan == null) {
                break missingId;
            }

            id = R.id.cb_use_data_capture;
            ToggleableCheckedTextView cbUseDataCapture = ViewBindings.findChildViewById(rootView, id);
            if (cbUseDataCapture == null) {
                break missingId;
            }

            id = R.id.cb_use_deblur;
            ToggleableCheckedTextView cbUseDeblur = ViewBindings.findChildViewById(rootView, id);
            if (cbUseDeblur == null) {
                break missingId;
            }

            id = R.id.cb_use_feedback;
            ToggleableCheckedTextView cbUseFeedback = ViewBindings.findChildViewById(rootView, id);
            if (cbUseFeedback == null) {
                break missingId;
            }

            id = R.id.cb_use_multiscan;
            ToggleableCheckedTextView cbUseMultiscan = ViewBindings.findChildViewById(rootView, id);
            if (cbUseMultiscan == null) {
                break missingId;
            }

            id = R.id.cb_use_od_model;
            ToggleableCheckedTextView cbUseOdModel = ViewBindings.findChildViewById(rootView, id);
            if (cbUseOdModel == null) {
                break missingId;
            }

            // From here the divider lookups only test for presence. A null result breaks out just
            // as it does for the interactive widgets, so a layout without any one divider cannot
            // be bound.
            id = R.id.divider_bottom_bb_color;
            View dividerBottomBbColor = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomBbColor == null) {
                break missingId;
            }

            id = R.id.divider_bottom_bb_icon;
            View dividerBottomBbIcon = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomBbIcon == null) {
                break missingId;
            }

            id = R.id.divider_bottom_bb_Marker_style;
            View dividerBottomBbMarkerStyle = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomBbMarkerStyle == null) {
                break missingId;
            }

            id = R.id.divider_bottom_bb_shape;
            View dividerBottomBbShape = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomBbShape == null) {
                break missingId;
            }

            id = R.id.divider_bottom_bb_title;
            View dividerBottomBbTitle = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomBbTitle == null) {
                break missingId;
            }

            id = R.id.divider_bottom_bb_type;
            View dividerBottomBbType = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomBbType == null) {
                break missingId;
            }

            id = R.id.divider_bottom_benchmark;
            View dividerBottomBenchmark = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomBenchmark == null) {
                break missingId;
            }

            id = R.id.divider_bottom_datacapture;
            View dividerBottomDatacapture = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomDatacapture == null) {
                break missingId;
            }

            id = R.id.divider_bottom_deblur;
            View dividerBottomDeblur = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomDeblur == null) {
                break missingId;
            }

            id = R.id.divider_bottom_debug_view;
            View dividerBottomDebugView = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomDebugView == null) {
                break missingId;
            }

            id = R.id.divider_bottom_feedback;
            View dividerBottomFeedback = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomFeedback == null) {
                break missingId;
            }

            id = R.id.divider_bottom_multiscan;
            View dividerBottomMultiscan = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomMultiscan == null) {
                break missingId;
            }

            id = R.id.divider_bottom_scan_area;
            View dividerBottomScanArea = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomScanArea == null) {
                break missingId;
            }

            id = R.id.divider_bottom_threshold;
            View dividerBottomThreshold = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomThreshold == null) {
                break missingId;
            }

            id = R.id.divider_bottom_vibration_duration;
            View dividerBottomVibrationDuration = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomVibrationDuration == null) {
                break missingId;
            }

            id = R.id.divider_bottom_vibration_intensity;
            View dividerBottomVibrationIntensity = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomVibrationIntensity == null) {
                break missingId;
            }

            id = R.id.divider_bottom_vpn_ping_interval;
            View dividerBottomVpnPingInterval = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottomVpnPingInterval == null) {
                break missingId;
            }

            // Radio group lookups follow the same rule. A view found under this id but of another
            // class fails with ClassCastException at the assignment, before the null check is
            // reached.
            id = R.id.rg_select_bb_color;
            EnumRadioGroup rgSelectBbColor = ViewBindings.findChildViewById(rootView, id);
            if (rgSelectBbColor == null) {
                break missingId;
            }

            id = R.id.rg_select_bb_icon;
            EnumRadioGroup rgSelectBbIcon = ViewBindings.findChildViewById(rootView, id);
            if (rgSelectBbIcon == null) {
                break missingId;
            }

            id = R.id.rg_select_bb_Marker_style;
            EnumRadioGroup rgSelectBbMarkerStyle = ViewBindings.findChildViewById(rootView, id);
            if (rgSelectBbMarkerStyle == null) {
                break missingId;
            }

            id = R.id.rg_select_bb_shape;
            EnumRadioGroup rgSelectBbShape = ViewBindings.findChildViewById(rootView, id);
            if (rgSelectBbShape == null) {
                break missingId;
            }

            id = R.id.rg_select_bb_title;
            EnumRadioGroup rgSelectBbTitle = ViewBindings.findChildViewById(rootView, id);
            if (rgSelectBbTitle == null) {
                break missingId;
            }

            id = R.id.rg_select_bb_type;
            EnumRadioGroup rgSelectBbType = ViewBindings.findChildViewById(rootView, id);
            if (rgSelectBbType == null) {
                break missingId;
            }

            id = R.id.rg_select_scan_area;
            EnumRadioGroup rgSelectScanArea = ViewBindings.findChildViewById(rootView, id);
            if (rgSelectScanArea == null) {
                break missingId;
            }

            // The ids are used exactly as they are declared in R.id, whatever their naming style.
            // A lookup succeeds only if the layout uses that same identifier.
            id = R.id.rgSelectVibrationIntensity;
            EnumRadioGroup rgSelectVibrationIntensity = ViewBindings.findChildViewById(rootView, id);
            if (rgSelectVibrationIntensity == null) {
                break missingId;
            }

            id = R.id.tv_scan_area;
            MaterialTextView tvScanArea = ViewBindings.findChildViewById(rootView, id);
            if (tvScanArea == null) {
                break missingId;
            }

            // The threshold container and its edit field are fetched in two separate lookups.
            // Either one missing stops the bind, and each reports its own id.
            id = R.id.tvScanThresholdInMS;
            TextInputLayout tvScanThresholdInMS = ViewBindings.findChildViewById(rootView, id);
            if (tvScanThresholdInMS == null) {
                break missingId;
            }

            id = R.id.tvScanThresholdInMSValue;
            FocusAwareTextInputEditText tvScanThresholdInMSValue = ViewBindings.findChildViewById(rootView, id);
            if (tvScanThresholdInMSValue == null) {
                break missingId;
            }

            id = R.id.tv_select_bb_color;
            MaterialTextView tvSelectBbColor = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectBbColor == null) {
                break missingId;
            }

            id = R.id.tv_select_bb_icon;
            MaterialTextView tvSelectBbIcon = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectBbIcon == null) {
                break missingId;
            }

            id = R.id.tv_select_bb_Marker_style;
            MaterialTextView tvSelectBbMarkerStyle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectBbMarkerStyle == null) {
                break missingId;
            }

            id = R.id.tv_select_bb_shape;
            MaterialTextView tvSelectBbShape = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectBbShape == null) {
                break missingId;
            }

            id = R.id.tv_select_bb_title;
            MaterialTextView tvSelectBbTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectBbTitle == null) {
                break missingId;
            }

            id = R.id.tv_select_bb_type;
            MaterialTextView tvSelectBbType = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectBbType == null) {
                break missingId;
            }

            id = R.id.tvSelectVibrationIntensity;
            MaterialTextView tvSelectVibrationIntensity = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectVibrationIntensity == null) {
                break missingId;
            }

            id = R.id.tvVibrationDurationInMS;
            TextInputLayout tvVibrationDurationInMS = ViewBindings.findChildViewById(rootView, id);
            if (tvVibrationDurationInMS == null) {
                break missingId;
            }

            id = R.id.tvVibrationDurationInMSValue;
            FocusAwareTextInputEditText tvVibrationDurationInMSValue = ViewBindings.findChildViewById(rootView, id);
            if (tvVibrationDurationInMSValue == null) {
                break missingId;
            }

            id = R.id.tvVpnIntervalInMS;
            TextInputLayout tvVpnIntervalInMS = ViewBindings.findChildViewById(rootView, id);
            if (tvVpnIntervalInMS == null) {
                break missingId;
            }

            // Last lookup. Getting past its null check means every required view was found, so the
            // constructor below receives no nulls.
            id = R.id.tvVpnIntervalInMSValue;
            FocusAwareTextInputEditText tvVpnIntervalInMSValue = ViewBindings.findChildViewById(rootView, id);
            if (tvVpnIntervalInMSValue == null) {
                break missingId;
            }

            // The cast of rootView happens only here, after all lookups. Passing a root of the
            // wrong class therefore fails only once every id has been matched beneath it.
            return new LayoutScannerSettingsViewBinding((ScrollView) rootView, cbEnableBenchmark,
                    cbEnableFpsDebugView, cbSingleScan, cbUseDataCapture, cbUseDeblur,
                    cbUseFeedback, cbUseMultiscan, cbUseOdModel, dividerBottomBbColor,
                    dividerBottomBbIcon, dividerBottomBbMarkerStyle, dividerBottomBbShape,
                    dividerBottomBbTitle, dividerBottomBbType, dividerBottomBenchmark,
                    dividerBottomDatacapture, dividerBottomDeblur, dividerBottomDebugView,
                    dividerBottomFeedback, dividerBottomMultiscan, dividerBottomScanArea,
                    dividerBottomThreshold, dividerBottomVibrationDuration,
                    dividerBottomVibrationIntensity, dividerBottomVpnPingInterval, rgSelectBbColor,
                    rgSelectBbIcon, rgSelectBbMarkerStyle, rgSelectBbShape, rgSelectBbTitle,
                    rgSelectBbType, rgSelectScanArea, rgSelectVibrationIntensity, tvScanArea,
                    tvScanThresholdInMS, tvScanThresholdInMSValue, tvSelectBbColor, tvSelectBbIcon,
                    tvSelectBbMarkerStyle, tvSelectBbShape, tvSelectBbTitle, tvSelectBbType,
                    tvSelectVibrationIntensity, tvVibrationDurationInMS,
                    tvVibrationDurationInMSValue, tvVpnIntervalInMS, tvVpnIntervalInMSValue);
        }
        // Converts the saved numeric id into its full resource name, in the package:type/entry
        // form, such as a name ending in id/cb_use_deblur. This makes the error readable without
        // looking up generated constants.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null or a partly filled binding, so a caller never holds a
        // binding in which a field refers to no view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
