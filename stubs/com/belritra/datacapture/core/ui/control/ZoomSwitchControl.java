// Stand-in for the data capture SDK's ZoomSwitchControl (closed SDK, not served). An image is a Bitmap or a
// drawable resource id.
package com.belritra.datacapture.core.ui.control;

import android.content.Context;

public final class ZoomSwitchControl extends Control {
    public ZoomSwitchControl(Context context) { super(context); }

    public Object getZoomedInImage() { return image(0); }
    public void setZoomedInImage(Object image) { image(0, image); }
    public Object getZoomedInPressedImage() { return image(1); }
    public void setZoomedInPressedImage(Object image) { image(1, image); }
    public Object getZoomedOutImage() { return image(2); }
    public void setZoomedOutImage(Object image) { image(2, image); }
    public Object getZoomedOutPressedImage() { return image(3); }
    public void setZoomedOutPressedImage(Object image) { image(3, image); }
}
