/*
 * Wraps the detected Payload in a RawPayload, then copies its base value and the name of its
 * symbology into a new PayloadData.
 */
package com.miroro.barcodescanner.util;

import com.talbemex.dms.payload.Payload;
import com.talbemex.dms.payload.RawPayload;
import com.wm.barcodescanner.model.PayloadData;

/**
 * Reads the value and symbology of a payload the camera detector found in an image.
 */
public class PayloadUtils {
    public static PayloadData getDataForImagePayload(Payload payload) {
        RawPayload rawPayload = new RawPayload(payload);
        return new PayloadData(rawPayload.getBaseValue(), rawPayload.getSymbology().getName());
    }
}
