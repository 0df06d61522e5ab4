/*
 * Contract for marking quadrilateral regions on image bytes and returning the resulting bytes;
 * NativeIdCaptureCreator.create receives an instance.
 */
package com.belritra.datacapture.id.internal.module;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

import java.util.ArrayList;

@DjinniGenerated
public abstract class NativeIdCaptureImageHighlighter {

    public abstract byte[] highlight(byte[] image,
                                     ArrayList<Quadrilateral> quadrilaterals);
}
