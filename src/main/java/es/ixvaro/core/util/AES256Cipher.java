/*
 * Static helpers that run AES in CBC mode with PKCS5 padding over a whole byte array in one
 * doFinal call. Each call builds a fresh Cipher, so the class keeps no state and calls need no
 * order. The caller supplies key and IV, and decrypt only recovers the input when given the same
 * pair that encrypt used.
 */
package es.ixvaro.core.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {

    public static byte[] encrypt(byte[]iv, byte[] key, byte[]cleartext) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException{
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // AES accepts 16-, 24- or 32-byte keys and init throws InvalidKeyException for any other
        // length; an IV that is not 16 bytes makes init throw InvalidAlgorithmParameterException.
        SecretKeySpec newKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
        // Padding adds 1 to 16 bytes, so 7 input bytes become 16 output bytes and 16 input bytes
        // become 32.
        return cipher.doFinal(cleartext);
    }

    public static byte[] decrypt(byte[]iv, byte[] key, byte[]encrypted) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException{
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec newKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);
        // Input whose length is not a multiple of 16 throws IllegalBlockSizeException, and a wrong
        // key usually fails the padding check with BadPaddingException.
        return cipher.doFinal(encrypted);
    }
}
