// Stand-in for the data capture SDK's TorchSwitchControl (closed SDK, not served).
package com.belritra.datacapture.core.ui.control;

import android.content.Context;
import android.graphics.Bitmap;

public final class TorchSwitchControl extends Control {
    public TorchSwitchControl(Context context) { super(context); }

    public Bitmap getTorchOnImage() { return image(0); }
    public void setTorchOnImage(Bitmap image) { image(0, image); }
    public void setTorchOnImage(int resource) { image(0, resource); }
    public Bitmap getTorchOnPressedImage() { return image(1); }
    public void setTorchOnPressedImage(Bitmap image) { image(1, image); }
    public void setTorchOnPressedImage(int resource) { image(1, resource); }
    public Bitmap getTorchOffImage() { return image(2); }
    public void setTorchOffImage(Bitmap image) { image(2, image); }
    public void setTorchOffImage(int resource) { image(2, resource); }
    public Bitmap getTorchOffPressedImage() { return image(3); }
    public void setTorchOffPressedImage(Bitmap image) { image(3, image); }
    public void setTorchOffPressedImage(int resource) { image(3, resource); }
}
