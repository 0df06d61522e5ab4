package com.belritra.datacapture.barcode.hardwarebutton;

/**
 * A long press is reported as a start and end pair, while a click arrives as a single event.
 */
public enum HardwareKeyEvent {

    /**
     * Click event.
     */
    CLICK,

    /**
     * Long press event (start).
     */
    LONG_PRESS_START,

    /**
     * Long press event (end).
     */
    LONG_PRESS_END
}
