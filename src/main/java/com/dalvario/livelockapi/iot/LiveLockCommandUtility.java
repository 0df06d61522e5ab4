/*
 * Turns a command payload into a frame. The payload is padded to at least 16 bytes, encrypted when
 * the secure path is used, prefixed with a security-mode byte and, in most cases, followed by
 * three trailer bytes, which hold either zeros or the first three bytes of a MAC.
 */
package com.dalvario.livelockapi.iot;

public class LiveLockCommandUtility
{
    public byte[] packagePlainTextCommand(byte[] plainText, LiveLockSecurityMode securityMode)
    {
        byte[] encrypted = addPadding(plainText);
        // A padded block that starts with 0x04, the SEND_OTA_DATA opcode, gets only the mode byte
        // and no trailer. A 16-byte block therefore becomes 17 bytes in that case and 20
        // otherwise.
        byte[] packagedCmd = new byte[encrypted[0] == (byte) 0x04 ? encrypted.length + 1 : encrypted.length + 4];
        packagedCmd[0] = LiveLockSecurityMode.PlainText.id();

        System.arraycopy(encrypted, 0, packagedCmd , 1, encrypted.length);
        if(encrypted[0] != (byte) 0x04)
        {
            packagedCmd[packagedCmd.length - 3] = (byte) 0x00 ;
            packagedCmd[packagedCmd.length - 2] = (byte) 0x00 ;
            packagedCmd[packagedCmd.length - 1] = (byte) 0x00 ;
        }
        return packagedCmd;
    }

    public byte[] packageSecureCommand(byte[] commandToSend, LiveLockSecurityMode securityMode, LiveLockSecurityManager liveLockSecurityManager)
    {
        byte[] encrypted = liveLockSecurityManager.encrypt(addPadding(commandToSend));
        // The frame holds the mode byte, the ciphertext and three MAC bytes; only the first three
        // bytes of the generated MAC are copied into it.
        byte[] packagedCmd = new byte[encrypted.length + 4];
        packagedCmd[0] = securityMode.id();

        System.arraycopy(encrypted, 0, packagedCmd , 1, encrypted.length);

        // The MAC is computed over the ciphertext rather than the plaintext, so encryption has to
        // happen before this step.
        byte[] MAC = liveLockSecurityManager.generateMAC(encrypted);
        packagedCmd[packagedCmd.length - 3] = MAC[0] ;
        packagedCmd[packagedCmd.length - 2] = MAC[1] ;
        packagedCmd[packagedCmd.length - 1] = MAC[2] ;


        return packagedCmd;
    }

    /**
     * Input of 16 bytes or more passes through unchanged. Shorter input gets a 0x80 marker
     * directly after the data, followed by zeros: 3 bytes become the data, then 0x80, then twelve
     * zeros, and empty input becomes 0x80 and fifteen zeros.
     */
    private byte[] addPadding(byte[] incomingBytes)
    {
        if (incomingBytes.length >= 16)
        {
            return incomingBytes;
        }
        final byte[] paddedArray = new byte[16];
        for (int i = 0; i < paddedArray.length; i++)
        {
            if(i == incomingBytes.length)
            {
                paddedArray[i % paddedArray.length] = (byte)0x80;
            }else
            {
                paddedArray[i % paddedArray.length] = i  < incomingBytes.length ? incomingBytes[i ] : (byte)0x00;
            }
        }
        return paddedArray;
    }
}
