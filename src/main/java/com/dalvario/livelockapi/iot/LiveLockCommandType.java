/*
 * Lists the command kinds as plain constants with no wire byte values attached.
 */
package com.dalvario.livelockapi.iot;

enum LiveLockCommandType
{
	Unlock,
	SetUnlockTimeout,
	SetAdvertisementRate,
	SetEnrolmentFlag,
	StartOTA,
	CancelOTA,
	CompleteOTA,
	SendOTAData;
}
