/*
 * Holds the GATT service, data characteristic and enrollment UUIDs, each decoded from Base64 text.
 * Parsing runs during static initialization, so a malformed value fails when the class is first
 * used.
 */
package com.dalvario.livelockapi.iot;

import android.os.ParcelUuid;
import android.util.Base64;

abstract class OneKeyGatt {
    public static byte[] s = Base64.decode("", Base64.DEFAULT);
    public static byte[] d = Base64.decode("", Base64.DEFAULT);
    public static byte[] e = Base64.decode("", Base64.DEFAULT);

    public static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString(new String(s));
    public static final ParcelUuid DATA_CHAR_UUID = ParcelUuid.fromString(new String(d));
    public static final ParcelUuid ENROLLMENT_UUID = ParcelUuid.fromString(new String(e));
}
