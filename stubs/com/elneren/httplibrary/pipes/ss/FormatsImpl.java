// Stand-in for the VPN library's stream cipher: AES/CFB with an MD5 EVP_BytesToKey key and the IV sent first.
package com.elneren.httplibrary.pipes.ss;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FormatsImpl {
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();
    private final SecretKeySpec key;
    private Stream encoder;
    private Stream decoder;
    private byte[] pendingIv = new byte[0];

    FormatsImpl(int keyLength, String password) {
        key = new SecretKeySpec(bytesToKey(password.getBytes(StandardCharsets.UTF_8), keyLength), "AES");
    }

    /** OpenSSL's EVP_BytesToKey with MD5, one round and no salt: D_i = MD5(D_{i-1} || password). */
    static byte[] bytesToKey(byte[] password, int keyLength) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] out = new byte[keyLength];
            byte[] last = new byte[0];
            for (int filled = 0; filled < keyLength; filled += last.length) {
                md5.update(last);
                last = md5.digest(password);
                System.arraycopy(last, 0, out, filled, Math.min(last.length, keyLength - filled));
            }
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/CFB/NoPadding");
        c.init(mode, key, new IvParameterSpec(iv));
        return c;
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** Next piece of the outgoing stream; the first one starts with a fresh random IV. */
    public synchronized byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[0];
        if (encoder == null) {
            iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            encoder = new Stream(iv, true);
        }
        return join(iv, encoder.update(data));
    }

    /** Next piece of the incoming stream; its first 16 bytes are the peer's IV. */
    public synchronized byte[] decrypt(byte[] data) throws GeneralSecurityException {
        if (decoder == null) {
            pendingIv = join(pendingIv, data);
            if (pendingIv.length < IV_LENGTH) return new byte[0];
            decoder = new Stream(Arrays.copyOf(pendingIv, IV_LENGTH), false);
            data = Arrays.copyOfRange(pendingIv, IV_LENGTH, pendingIv.length);
            pendingIv = new byte[0];
        }
        return decoder.update(data);
    }

    /** One message on its own: a fresh IV followed by the ciphertext. */
    public byte[] encryptOnce(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        return join(iv, cipher(Cipher.ENCRYPT_MODE, iv).doFinal(data));
    }

    /** Reverses encryptOnce. */
    public byte[] decryptOnce(byte[] data) throws GeneralSecurityException {
        if (data.length < IV_LENGTH) throw new GeneralSecurityException("message shorter than its IV");
        return cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH))
                .doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    /**
     * CFB-128 run byte by byte over AES blocks: the JCE's AES/CFB holds back a partial block in
     * update(), and a stream must hand every byte on at once.
     */
    private class Stream {
        private final Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
        private final byte[] register;
        private final boolean encrypting;
        private byte[] keystream;
        private int pos;

        Stream(byte[] iv, boolean encrypting) throws GeneralSecurityException {
            aes.init(Cipher.ENCRYPT_MODE, key);
            register = iv.clone();
            this.encrypting = encrypting;
        }

        byte[] update(byte[] in) throws GeneralSecurityException {
            byte[] out = new byte[in.length];
            for (int i = 0; i < in.length; i++) {
                if (pos == 0) keystream = aes.doFinal(register);
                out[i] = (byte) (in[i] ^ keystream[pos]);
                register[pos] = encrypting ? out[i] : in[i];
                pos = (pos + 1) % IV_LENGTH;
            }
            return out;
        }
    }
}
