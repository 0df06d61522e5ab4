/*
 * Holds the BLE service and characteristic UUIDs used to reach the lock, each built by
 * Base64-decoding a string and parsing the result as a UUID.
 */
package com.dalvario.livelockapi.iot;

import android.os.ParcelUuid;
import android.util.Base64;

abstract class LiveLockGatt
{
	public static byte[] s = Base64.decode("YTA1MjEwMDAtMmE2My00NzllLTlkMGEtMDlkZmE3YzhmZDk4",0);
	public static byte[] d = Base64.decode("YTA1MjEwMDEtMmE2My00NzllLTlkMGEtMDlkZmE3YzhmZDk4",0);
	public static byte[] e = Base64.decode("YTA1MjEwMDItMmE2My00NzllLTlkMGEtMDlkZmE3YzhmZDk4",0);
	public static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString(new String(s));
	public static final ParcelUuid DATA_CHAR_UUID = ParcelUuid.fromString(new String(d));
	public static final ParcelUuid ENROLLMENT_UUID = ParcelUuid.fromString(new String(e));
}
