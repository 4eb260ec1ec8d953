/*
 * Derives a fixed key string from a built-in seed through chained MD5 hex digests, then passes it
 * with the "aes-256-cfb" name to FormatFactory to get the object that encrypt and decrypt delegate
 * to. Static helpers turn bytes into lowercase hex and compute MD5. Failures come back as null or
 * an empty array instead of exceptions.
 */
package app.crypto;

import com.elneren.httplibrary.pipes.ss.FormatFactory;
import com.elneren.httplibrary.pipes.ss.FormatsImpl;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AesCipher {
    private final static String KEY_SEED = "SmJQ7z3x97BLEpyk";
    private final static int NUM = 3;
    public final static byte[] hexDigits = "0123456789abcdef"
            .getBytes();
    public FormatsImpl cipher;
    public String key;

    public AesCipher() {
        // The key is derived first because the factory call below takes it.
        key = deriveKey();
        cipher = FormatFactory.get("aes-256-cfb", key);
    }

    public static String toHexString(byte[] b) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char str[] = new char[b.length * 2];
        int k = 0;
        for (int i = 0; i < b.length; i++) {
            byte byte0 = b[i];
            // byte0 is sign-extended to int, so the mask after the unsigned shift keeps only the
            // high nibble; byte 0xAB (-85) gives 'a' then 'b'.
            str[k++] = hexDigits[byte0 >>> 4 & 0xf];
            str[k++] = hexDigits[byte0 & 0xf];
        }
        return new String(str);
    }

    public static String toHexBytes(byte[] b) {
        byte[] buff = new byte[b.length * 2];
        for (int i = 0; i < b.length; ++i) {
            // Masking with 0xFF gives 0..255, so k >>> 4 and k & 0xF both index 0..15; the output
            // matches toHexString.
            int k = b[i] & 0xFF;
            buff[2 * i + 0] = hexDigits[(k >>> 4)];
            buff[2 * i + 1] = hexDigits[(k & 0xF)];
        }

        return new String(buff);
    }

    // Repeatedly MD5-hashes slices of the seed's hex digest and keeps the first 10 hex chars.
    public static String deriveKey() {
        String keyStr = md5Hex(KEY_SEED);
        if (keyStr == null) {
            return null;
        }
        for (int i = 0; i < NUM; i++) {
            // Each pass hashes ten hex chars of the previous 32-char digest, with the window
            // starting at index 8, then 9, then 10.
            keyStr = md5Hex(keyStr.substring(i + 8, i + 18));
        }
        return keyStr.substring(0, 10);
    }

    public static String md5Hex(String str) {
        if (str == null) {
            return null;
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            return toHexString(md.digest(str.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static byte[] md5(byte[] source) {
        byte[] s = null;
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            s = md.digest(source);
        } catch (java.security.NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Failure yields an empty array, not null, unlike md5Hex.
        return (s != null) ? s : new byte[0];
    }

    public byte[] decrypt(byte[] rawData) {
        // Null covers null input, an empty key, a missing cipher and any exception from
        // decryptOnce, so callers cannot tell these cases apart.
        if (rawData == null || key.isEmpty() || cipher == null)
            return null;
        byte[] data;
        try {
            data = cipher.decryptOnce(rawData);
        } catch (Exception e) {
            return null;
        }
        return data;
    }

    public byte[] encrypt(byte[] data) {
        // Same null cases as decrypt, with any exception from encryptOnce also giving null.
        if (data == null || key.isEmpty() || cipher == null)
            return null;
        byte[] encryptBytes;
        try {
            encryptBytes = cipher.encryptOnce(data);
        } catch (Exception e) {
            return null;
        }
        return encryptBytes;
    }
}
