// Stand-in for the data capture SDK's RectangularViewfinder (closed SDK, not served).
package com.belritra.datacapture.core.ui.viewfinder;

import com.belritra.datacapture.core.common.geometry.FloatWithUnit;
import com.belritra.datacapture.core.common.geometry.MeasureUnit;
import com.belritra.datacapture.core.common.geometry.SizeWithUnit;

public final class RectangularViewfinder implements Viewfinder {
    private final RectangularViewfinderStyle style;
    private final RectangularViewfinderLineStyle lineStyle;
    private SizeWithUnit size = new SizeWithUnit(new FloatWithUnit(0.9f, MeasureUnit.FRACTION), new FloatWithUnit(0.4f, MeasureUnit.FRACTION));

    public RectangularViewfinder(RectangularViewfinderStyle style, RectangularViewfinderLineStyle lineStyle) {
        this.style = style;
        this.lineStyle = lineStyle;
    }

    public RectangularViewfinderStyle getStyle() { return style; }
    public RectangularViewfinderLineStyle getLineStyle() { return lineStyle; }
    public SizeWithUnit getSize() { return size; }
    public void setSize(SizeWithUnit size) { this.size = size; }
}
