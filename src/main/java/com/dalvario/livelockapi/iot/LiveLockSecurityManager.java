/*
 * Derives keys from the decoded install key and sets up a pair of encrypt and decrypt ciphers that
 * share one key and an IV taken from a hash of the device ID. It then offers encryption,
 * decryption, MAC generation and a 16-bit packet counter. The first 16 decoded install-key bytes
 * form the MAC key, and bytes 16 to 31 form the cipher key.
 */
package com.dalvario.livelockapi.iot;

import android.util.Base64;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LiveLockSecurityManager
{
    /**
     * The Base64-encoded transformation name passed to Cipher.getInstance, decoded each time it is
     * used.
     */
    private final String CIPHER_PARAMS = "QUVTL0NCQy9Ob1BhZGRpbmc=";
    /**
     * The Base64-encoded algorithm name given to the SecretKeySpec.
     */
    private final String ENCRYPTION_ALGORITHM = "QUVT";
    private EncryptionUtility encryptionUtility;
    private InstallKeyUtility installKeyUtility;
    private HashUtility hashUtility;
    private Cipher cipherDecryption;
    private Cipher cipherEncryption;
    private SecretKeySpec secretKeySpec;
    /**
     * Holds a value from 0 to 0xFFFF, kept in that range by incrementPacketCounter and sent as two
     * bytes by getPacketCounter.
     */
    private int packetCounter;
    private String installKey;
    private byte[] authKey;

    /**
     * Starts the packet counter at a random value from 0 to 65535.
     */
    public LiveLockSecurityManager(long dId, String installKey)
    {
        this(dId, new Random().nextInt(65536), installKey);
    }

    /**
     * The order of steps matters: key bytes are derived first, then the ciphers are created from
     * the session key, and only after that are they initialized with the IV.
     */
    public LiveLockSecurityManager(long deviceID, int packetCount, String installKey)
    {
        try
        {
            encryptionUtility = new EncryptionUtility();
            installKeyUtility = new InstallKeyUtility();
            hashUtility = new HashUtility();
            packetCounter = packetCount;
            this.installKey = installKey;

            authKey = generateAuthenticationKey();
            byte[] secretKey = generateSessionEncryptionKey();
            instantiateCiphers(secretKey);

            byte[] iv = generateIV(deviceID);
            byte[] ivArray = getFinalIvs(iv);
            initializeCiphers(ivArray);
        }
        catch (Exception e)
        {
            // A failure at any step is printed here and not rethrown, so the constructor still
            // returns an object whose later fields may be unset.
            e.printStackTrace();
        }
    }
    
    private void instantiateCiphers(byte[] aesKey)
    {
        try
        {
            secretKeySpec = new SecretKeySpec(aesKey, new String(Base64.decode(ENCRYPTION_ALGORITHM, Base64.DEFAULT)));
            cipherDecryption = Cipher.getInstance(new String(Base64.decode(CIPHER_PARAMS, Base64.DEFAULT)));
            cipherEncryption = Cipher.getInstance(new String(Base64.decode(CIPHER_PARAMS, Base64.DEFAULT)));
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * Copies at most 16 bytes into a zero-filled 16-byte array, so shorter input leaves trailing
     * zeros. A null iv from generateIV throws here, and the constructor catches that exception.
     */
    private static byte[] getFinalIvs(byte[] iv)
    {
        byte[] ivArray = new byte[16];
        System.arraycopy(iv, 0, ivArray, 0, iv.length <= 16 ? iv.length : 16);
        return ivArray;
    }


    /**
     * Both ciphers are initialized once with the same key and IV.
     */
    private void initializeCiphers(byte[] ivArray)
    {
        try
        {
            IvParameterSpec ips = new IvParameterSpec(ivArray);
            cipherEncryption.init(Cipher.ENCRYPT_MODE, secretKeySpec, ips);
            cipherDecryption.init(Cipher.DECRYPT_MODE, secretKeySpec, ips);
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }

    }

    public byte[] encrypt(byte[] textToEncrypt)
    {
        return encryptionUtility.encrypt(cipherEncryption, textToEncrypt);
    }

    public byte[] decrypt(byte[] textToDecrypt)
    {
        return encryptionUtility.decrypt(cipherDecryption, textToDecrypt);
    }

    /**
     * Uses the first 16 bytes of the hash of the zero-padded device ID. A hash shorter than 16
     * bytes leaves the IV as the zero-filled array, and any exception makes the method return
     * null.
     */
    private byte[] generateIV(Long cid)
    {
        byte[] ivArray = null;
        try
        {
            byte[] iV = new byte[16];
            byte[] cidByte = getHashBytes(cid);
            if (cidByte.length >= 16)
            {
                System.arraycopy(cidByte, 0, iV, 0, 16);
            }
            ivArray = iV;
        }
        catch (Exception e)
        {
            ivArray = null;
        }
        return ivArray;
    }

    public byte[] generateMAC(byte[] encryptedBytes)
    {
        return encryptionUtility.generateMAC(encryptedBytes, authKey);
    }

    /**
     * Left-pads the decimal ID with zeros to 10 characters before hashing, so 12345 becomes
     * 0000012345; IDs of 10 or more characters are hashed unchanged.
     */
    private byte[] getHashBytes(Long cid)
    {
        String strCid = String.valueOf(cid);
        while (strCid.length() < 10)
        {
            strCid = "0" + strCid;
        }
        return hashUtility.getHash(strCid);
    }

    /**
     * The session key is bytes 16 to 31 of the decoded install key; a decoded key shorter than 32
     * bytes leaves the zero-filled array.
     */
    private byte[] generateSessionEncryptionKey()
    {
        byte[] secretKey = new byte[16];
        byte[] keyToHash = installKeyUtility.getDecodedInstallKey(installKey);
        if(keyToHash.length >= 32 )
        {
            System.arraycopy(keyToHash, 16, secretKey, 0, 16);
        }
        return secretKey;
    }

    /**
     * The authentication key is the first 16 decoded bytes; a decoded key shorter than 16 bytes
     * leaves the zero-filled array.
     */
    private byte[] generateAuthenticationKey()
    {
        byte[] authKey = new byte[16];
        byte[] keyToHash = installKeyUtility.getDecodedInstallKey(installKey);
        if(keyToHash.length >= 16 )
        {
            System.arraycopy(keyToHash, 0, authKey, 0, 16);
        }
        return authKey;
    }

    /**
     * Returns the high byte then the low byte, so 0x1234 gives 0x12, 0x34.
     */
    public byte[] getPacketCounter()
    {
        byte[] packetCount = new byte[2];
        packetCount[0] =  (byte) (packetCounter >> 8);
        packetCount[1] = (byte) packetCounter;
        return packetCount;
    }

    /**
     * Wraps from 0xFFFF back to 0, so the counter always fits in the two bytes getPacketCounter
     * produces.
     */
    public void incrementPacketCounter()
    {
        if(packetCounter == 0xffff)
            packetCounter = 0;
       else
           packetCounter++;
    }

    // Rethrows the original throwable unchanged, without declaring checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
