// Stand-in for the data capture SDK's ZoomSwitchControl (closed SDK, not served).
package com.belritra.datacapture.core.ui.control;

import android.content.Context;
import android.graphics.Bitmap;

public final class ZoomSwitchControl extends Control {
    public ZoomSwitchControl(Context context) { super(context); }

    public Bitmap getZoomedInImage() { return image(0); }
    public void setZoomedInImage(Bitmap image) { image(0, image); }
    public void setZoomedInImage(int resource) { image(0, resource); }
    public Bitmap getZoomedInPressedImage() { return image(1); }
    public void setZoomedInPressedImage(Bitmap image) { image(1, image); }
    public void setZoomedInPressedImage(int resource) { image(1, resource); }
    public Bitmap getZoomedOutImage() { return image(2); }
    public void setZoomedOutImage(Bitmap image) { image(2, image); }
    public void setZoomedOutImage(int resource) { image(2, resource); }
    public Bitmap getZoomedOutPressedImage() { return image(3); }
    public void setZoomedOutPressedImage(Bitmap image) { image(3, image); }
    public void setZoomedOutPressedImage(int resource) { image(3, resource); }
}
