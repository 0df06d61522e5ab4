// Stand-in for the data capture SDK's camera controls (closed SDK, not served): an image button
// that flips between two states and shows the image set for the current state.
package com.belritra.datacapture.core.ui.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageButton;

public abstract class Control extends ImageButton {
    private final Object[] images = new Object[4];
    private boolean on;

    Control(Context context) {
        super(context);
        setOnClickListener(v -> {
            on = !on;
            show();
        });
    }

    Object image(int index) {
        return images[index];
    }

    void image(int index, Object image) {
        images[index] = image;
        show();
    }

    private void show() {
        Object image = images[on ? 0 : 2];
        if (image instanceof Bitmap) setImageBitmap((Bitmap) image);
        else if (image instanceof Integer) setImageResource((Integer) image);
    }
}
