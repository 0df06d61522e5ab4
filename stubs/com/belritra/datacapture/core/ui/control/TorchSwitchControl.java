// Stand-in for the data capture SDK's TorchSwitchControl (closed SDK, not served). An image is a Bitmap or a
// drawable resource id.
package com.belritra.datacapture.core.ui.control;

import android.content.Context;

public final class TorchSwitchControl extends Control {
    public TorchSwitchControl(Context context) { super(context); }

    public Object getTorchOnImage() { return image(0); }
    public void setTorchOnImage(Object image) { image(0, image); }
    public Object getTorchOnPressedImage() { return image(1); }
    public void setTorchOnPressedImage(Object image) { image(1, image); }
    public Object getTorchOffImage() { return image(2); }
    public void setTorchOffImage(Object image) { image(2, image); }
    public Object getTorchOffPressedImage() { return image(3); }
    public void setTorchOffPressedImage(Object image) { image(3, image); }
}
