/*
 * Wraps one DES key for encrypting and decrypting whole byte arrays in ECB mode with PKCS5
 * padding. Each call builds its own Cipher; only the immutable key is shared between calls.
 */
package com.orange.base.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES with the first 8 bytes of the key.
 */
public class DesCipher {
    private final SecretKey key;

    public DesCipher(byte[] key) throws Exception {
        // DESKeySpec throws InvalidKeyException when the key has fewer than 8 bytes.
        this.key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key));
    }

    public byte[] encrypt(byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, data);
    }

    private byte[] run(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        // Padding rounds the output up to a multiple of 8 bytes, e.g. 10 bytes encrypt to 16.
        return cipher.doFinal(data);
    }
}
