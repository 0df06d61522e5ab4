// Stand-in for the data capture SDK's BarcodePickViewSettings (closed SDK, not served).
package com.belritra.datacapture.barcode.pick.ui;

public final class BarcodePickViewSettings {
    private BarcodePickViewHighlightStyle highlightStyle;
    private String initialGuidelineText = "";
    private boolean showZoomButton = true;
    private boolean showFinishButton = true;
    private boolean showPauseButton = true;
    private boolean showHints = true;
    private boolean showLoadingDialog = true;
    private boolean showGuidelines = true;

    public BarcodePickViewHighlightStyle getHighlightStyle() { return highlightStyle; }
    public void setHighlightStyle(BarcodePickViewHighlightStyle style) { highlightStyle = style; }
    public String getInitialGuidelineText() { return initialGuidelineText; }
    public void setInitialGuidelineText(String text) { initialGuidelineText = text; }
    public boolean isShowZoomButton() { return showZoomButton; }
    public void setShowZoomButton(boolean show) { showZoomButton = show; }
    public boolean isShowFinishButton() { return showFinishButton; }
    public void setShowFinishButton(boolean show) { showFinishButton = show; }
    public boolean isShowPauseButton() { return showPauseButton; }
    public void setShowPauseButton(boolean show) { showPauseButton = show; }
    public boolean getShowHints() { return showHints; }
    public void setShowHints(boolean show) { showHints = show; }
    public boolean getShowLoadingDialog() { return showLoadingDialog; }
    public void setShowLoadingDialog(boolean show) { showLoadingDialog = show; }
    public boolean getShowGuidelines() { return showGuidelines; }
    public void setShowGuidelines(boolean show) { showGuidelines = show; }
}
