/*
 * Frames a raw command payload for sending according to the security mode it was built with.
 * Plain-text mode skips encryption, and any other mode encrypts the payload and appends MAC bytes
 * using the held security manager.
 */
package com.dalvario.livelockapi.iot;

class LiveLockCommandPackager
{
	private LiveLockSecurityMode mSecurityMode;
	private LiveLockSecurityManager mSecurityManager;
	private LiveLockCommandUtility liveLockCommandUtility;

	public LiveLockCommandPackager(LiveLockSecurityMode securityMode, LiveLockSecurityManager securityManager)
	{
		mSecurityMode = securityMode;
		mSecurityManager = securityManager;
		liveLockCommandUtility = new LiveLockCommandUtility();
	}

	public byte[] packageCmd(byte[] plainText)
	{
		// Every mode other than PlainText takes the secure path, which calls into the security
		// manager, so that manager must be non-null there.
		if(mSecurityMode.equals(LiveLockSecurityMode.PlainText))
		{
			return liveLockCommandUtility.packagePlainTextCommand(plainText, mSecurityMode);
		}
		return liveLockCommandUtility.packageSecureCommand(plainText, mSecurityMode, mSecurityManager);
	}
}
