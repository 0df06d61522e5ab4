/*
 * Declares two no-argument callbacks, one for each network kind, for implementers to receive.
 */
package com.miroro.ssae.sms.pingpong;

public interface ConnectionCallback {
	void onExternalNetwork();
	void onInternalNetwork();
}
