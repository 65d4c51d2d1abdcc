/*
 * RSA public-key encryption that splits long input into blocks, plus a helper that Base64-encodes
 * bytes on a single line.
 */
package com.beldaza.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSACrypt {

    /**
     * 用 X.509 (Base64) 公钥加密，RSA/ECB/PKCS1Padding，超过一块的明文分段加密后拼接
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding takes 11 bytes per block, so a 2048-bit key allows 256 - 11 = 245
        // plaintext bytes. Input of 600 bytes is encrypted as 245, 245 and 110 bytes, giving 768
        // bytes of output.
        int block = (key.getModulus().bitLength() + 7) / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }

    public static String encode(byte[] data) {
        // NO_WRAP keeps the output free of line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
