/*
 * Turns strings into Base64 AES ciphertext and back. The key is derived from the app package name,
 * the device's ANDROID_ID and a fixed suffix, and the IV is the same bytes on every call.
 * encryptString and decryptString each rebuild key and IV, so they invert each other only on the
 * same device and package, and equal inputs always give equal output, which SessionUtils relies on
 * for preference keys.
 */
package es.ixvaro.core.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class Utils {

    private static byte[] getNewCryptKey(Context context){
        String scompound = getSCompound(context);
        byte[] key = new byte[0];
        try {
            key = scompound.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            //ERROR
        }
        // Arrays.copyOf keeps the first 16 bytes of the compound, package name first, or pads a
        // shorter one with zero bytes; a 16-byte key means AES runs with a 128-bit key.
        return Arrays.copyOf(key, 16);
    }

    public static String encryptString(Context context, String toEncrypt) throws Exception {
        byte[] keyAES256 = getNewCryptKey(context);
        byte[] iv = getIv();
        // getBytes() uses the platform default charset, which on Android is UTF-8, matching the
        // UTF-8 decoding in decryptString.
        byte[] encrypted = AES256Cipher.encrypt(iv, keyAES256, toEncrypt.getBytes());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String decryptString(Context context, String encrypted) throws Exception {
        byte[] enc = Base64.decode(encrypted.getBytes("UTF-8"), Base64.DEFAULT);
        byte[] keyAES256 = getNewCryptKey(context);
        byte[] iv = getIv();
        byte[] clear = AES256Cipher.decrypt(iv, keyAES256, enc);
        return new String(clear, "UTF-8");
    }

    // Key material: package name + device id + fixed suffix
    public static String getSCompound(Context context){
        String initCompound = new String(new char[] { 'K', 'E', 'Y', '_', 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R' });
        String appId = context.getPackageName() + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return appId + initCompound;
    }

    public static byte[] getIv(){
        return new byte[]{0x01, 0x02, 0x03, 0x04,
                0x05, 0x00, 0x04, 0x05, 0x06, 0x08,
                0x09, 0x22, 0x07, 0x01, 0x03, 0x62};
    }

}
