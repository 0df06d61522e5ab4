/*
 * Encrypts strings with AES in CBC mode with PKCS5 padding into Base64 text, and reverses that.
 * Every encrypt or decrypt call re-initialises the one shared Cipher, so calls on one instance
 * must not overlap. Encrypted output is a random 16-byte IV followed by the ciphertext.
 */
package com.miroro.stores.mobility.component;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Used only by decrypt; its length also sets the per-message IV size and how many leading
     * bytes decrypt drops.
     */
    private byte[] iv = new byte[]{34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34, 34};
    private byte[] key = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private Cipher cipher;
    private SecretKeySpec keySpec;
    private IvParameterSpec ivSpec;


    public CryptoUtil() throws NoSuchAlgorithmException, NoSuchPaddingException {

        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        keySpec = new SecretKeySpec(key, "AES");
        ivSpec = new IvParameterSpec(iv);
    }

    public CryptoUtil(String key) throws NoSuchAlgorithmException, NoSuchPaddingException {

        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is Base64 text; AES accepts decoded lengths of 16, 24 or 32 bytes, and other
        // lengths fail with InvalidKeyException when the cipher is initialised.
        keySpec = new SecretKeySpec(Base64.decode(key.getBytes(), Base64.DEFAULT), "AES");
        ivSpec = new IvParameterSpec(iv);
    }

    public String encrypt(String message) throws
            InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {


        byte[] messageIv = new byte[this.iv.length];
        new SecureRandom().nextBytes(messageIv);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(messageIv));
        byte[] enc = cipher.doFinal(message.getBytes("UTF-8"));
        // Example: a 5-byte message pads to 16 bytes, so encryptedValue is 16 + 16 = 32 bytes.
        byte[] encryptedValue = new byte[enc.length + messageIv.length];
        System.arraycopy(messageIv, 0, encryptedValue, 0, messageIv.length);
        System.arraycopy(enc, 0, encryptedValue, messageIv.length, enc.length);
        return Base64.encodeToString(encryptedValue, Base64.DEFAULT);

    }

    public String decrypt(String message) throws
            InvalidKeyException, InvalidAlgorithmParameterException,
            UnsupportedEncodingException, IllegalBlockSizeException,
            BadPaddingException {


        // In CBC each block is XORed with the previous ciphertext block, so this fixed IV spoils
        // only the first output block (the prepended IV), and the next block, XORed with the real
        // message IV, decrypts correctly.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        byte[] enc = Base64.decode(message.getBytes("UTF-8"), Base64.DEFAULT);
        // The whole input, including the prepended IV block, is decrypted; the first block of output is discarded.
        byte[] decrypted = cipher.doFinal(enc);
        byte[] toReturn = new byte[decrypted.length - this.iv.length];
        System.arraycopy(decrypted, this.iv.length, toReturn, 0, toReturn.length);
        return new String(toReturn, "UTF-8");

    }
}
