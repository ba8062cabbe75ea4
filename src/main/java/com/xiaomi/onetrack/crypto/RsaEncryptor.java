/*
 * Encrypts a byte array with an RSA public key in a single doFinal call and returns the
 * ciphertext. encryptWithKey takes the key as X.509-encoded bytes through parsePublicKey.
 * encryptWithBuiltInKey instead decodes a Base64 key string and a provider name at run time and
 * parses them through decodePublicKey. Both entry points catch any Exception, log it and return
 * null.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

public class RsaEncryptor {

    public static final String CONST_A = null;
    private static final String CONST_B = null;
    private static final String CONST_C = null;
    private static final String CONST_D = null;
    private static final String CONST_E = null;

    /**
     * The key must be X.509 SubjectPublicKeyInfo bytes; a bad key, an unknown transformation, or
     * data too long for one cipher block all end in the catch, so the method returns null.
     */
    public static byte[] encryptWithKey(byte[] key, byte[] data) {
        byte[] result = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(key);
            Cipher cipher = Cipher.getInstance(StringDecoder3
                    .closeButton(new byte[0], 241));

            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(data);
        } catch (Exception ex) {
            String tag = StringDecoder3
                    .closeButton(new byte[0], 44);
            String msg = SessionReporter
                    .timer(new byte[0], 109);
            Logger2.e(tag, msg, ex);
        }
        return result;
    }

    /**
     * The cast succeeds only when the factory returns an RSA key; any other key type throws
     * ClassCastException, which the caller's catch turns into null.
     */
    private static RSAPublicKey parsePublicKey(byte[] keyBytes) throws Exception {
        KeyFactory keyFactory = KeyFactory
                .getInstance(StringDecoder3
                        .closeButton(new byte[0], 132));
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        return (RSAPublicKey) keyFactory.generatePublic(spec);
    }

    /**
     * Although it declares throws Exception, any Exception is caught inside, so callers receive
     * null rather than an exception.
     */
    public static byte[] encryptWithBuiltInKey(byte[] data) throws Exception {
        byte[] result = null;
        try {
            String publicKeyStr = StringDecoder3
                    .closeButton(new byte[0], 217);
            RSAPublicKey publicKey = decodePublicKey(publicKeyStr);

            String rsaAlgo = StringDecoder3
                    .closeButton(new byte[0], 163);
            String rsaMode = StringDecoder3
                    .closeButton(new byte[0], 177);
            // In the two-argument form the second decoded string is a provider name, so that
            // provider must be installed or getInstance fails.
            Cipher cipher = Cipher.getInstance(rsaAlgo, rsaMode);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            result = cipher.doFinal(data);
        } catch (Exception ex) {
            String tag = Logger2.formatTag(StringDecoder3
                    .closeButton(new byte[0], 139));
            String msg = StringDecoder3
                    .closeButton(new byte[0], 122);
            Logger2.e(tag, msg, ex);
        }
        return result;
    }

    private static RSAPublicKey decodePublicKey(String base64Key) throws Exception {
        KeyFactory factory;
        // From API 28 (Android P) the factory is looked up by algorithm alone; below that, an
        // explicit provider name is passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            factory = KeyFactory.getInstance(StringDecoder3
                    .closeButton(new byte[0], 244));
        } else {
            String rsaStr = SessionReporter.timer(new byte[0], 97);
            String provider = StringDecoder3
                    .closeButton(new byte[0], 34);
            factory = KeyFactory.getInstance(rsaStr, provider);
        }

        // The key string is Base64 text that must decode to X.509-encoded public key bytes.
        byte[] keyBytes = Base64Codec.decode(base64Key);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        return (RSAPublicKey) factory.generatePublic(spec);
    }
}
