/*
 * Symmetric encryption helpers built on the Java Cipher API: a static block prepares one
 * KeyGenerator for 128-bit keys, and byte-level encrypt and decrypt build a SecretKeySpec from raw
 * key bytes. The string wrappers take text and password bytes in the platform default charset,
 * call the byte methods, and encode the result as URL-safe unwrapped Base64 or hex. Any cipher
 * failure is logged and turned into null. hashSorted stands apart: it sorts the characters of its
 * input and passes them to HashUtil.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import shield.strings.shield.decoder.decoder.StringDecoder2;
import shield.strings.shield.decoder.decoder.StringDecoder3;

public class AesCipher {

    private static final String secretAlgorithm = StringDecoder3.closeButton(new byte[]{}, 228);
    private static final String transformation = StringDecoder2.timer(new byte[]{}, 189);
    private static final String charsetName = StringDecoder2.timer(new byte[]{}, 51);
    /**
     * Set only by the static block and left null if getInstance or init fails, so generateKey
     * depends on that block having succeeded.
     */
    private static KeyGenerator keyGenerator = null;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.timer(new byte[]{}, 54));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder3.closeButton(new byte[]{}, 171)),
                    StringDecoder2.timer(new byte[]{}, 107), e);
        }
    }

    public static byte[] generateKey() {
        // Each call yields a fresh random 128-bit key, 16 encoded bytes, which can go straight to
        // encrypt or decrypt as keyBytes.
        return keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decrypt(byte[] bytes, byte[] keyBytes) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder2.timer(new byte[]{}, 11));
            Cipher cipher = Cipher.getInstance(StringDecoder2.timer(new byte[]{}, 28));
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 137), StringDecoder3.closeButton(new byte[]{}, 231), e);
            // Only the input and key lengths are logged, not their contents, before the method
            // falls through to return null.
            Logger2.error(StringDecoder2.timer(new byte[]{}, 161), StringDecoder2.timer(new byte[]{}, 64) + bytes.length + StringDecoder2.timer(new byte[]{}, 127) + keyBytes.length);
        }
        return null;
    }

    private static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        // Two hex digits make one byte, so "4a" gives 4*16+10 = 74; an odd final digit is dropped,
        // and a non-hex digit makes parseInt throw outside any try.
        byte[] inBytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            int high = Integer.parseInt(str.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(str.substring(i * 2 + 1, i * 2 + 2), 16);
            inBytes[i] = (byte) (high * 16 + low);
        }
        return inBytes;
    }

    private static byte[] decryptWithPassword(byte[] bytes, String password) {
        try {
            // The password's default-charset bytes are the raw key, so their length must be one
            // the cipher accepts; a null password gives null bytes, SecretKeySpec throws, and null
            // is returned.
            byte[] keyBytes = toBytes(password);
            SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder3.closeButton(new byte[]{}, 70));
            Cipher cipher = Cipher.getInstance(StringDecoder2.timer(new byte[]{}, 198));
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder2.timer(new byte[]{}, 39)), StringDecoder2.timer(new byte[]{}, 88), e);
        }
        return null;
    }

    private static byte[] encryptString(String str, String password) {
        // Both strings use the default charset; a null argument throws here, before encrypt's try
        // block is reached.
        return encrypt(str.getBytes(), password.getBytes());
    }

    public static byte[] encrypt(byte[] bytes, byte[] keyBytes) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder3.closeButton(new byte[]{}, 244));
            Cipher cipher = Cipher.getInstance(StringDecoder3.closeButton(new byte[]{}, 94));
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            Logger2.error(Logger2.tag(StringDecoder3.closeButton(new byte[]{}, 117)), StringDecoder2.timer(new byte[]{}, 0), e);
            return null;
        }
    }

    private static byte[] toBytes(String password) {
        if(password != null) {
            return password.getBytes();
        }
        return null;
    }

    public static String decryptBase64(String password, String key) {
        // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, the same flags encryptToBase64 uses.
        byte[] decrypted = decryptWithPassword(Base64.decode(password, 10), key);
        return decrypted == null ? null : new String(decrypted);
    }

    public static String decryptHex(String password, String key) {
        // A null or empty hex string becomes a null array; any exception it causes in the cipher
        // is caught there and returned as null.
        byte[] bytes = decryptWithPassword(hexToBytes(password), key);
        return bytes == null ? null : new String(bytes);
    }

    public static String encryptToBase64(String data, String password) {
        String result = null;
        byte[] bytesResult = encryptString(data, password);
        if (bytesResult != null) {
            result = Base64.encodeToString(bytesResult, 10);
        }

        return result;
    }

    public static String encryptToHex(String data, String password) {
        String result = null;
        byte[] bytesResult = encryptString(data, password);
        if (bytesResult != null) {
            result = IoUtils.toHexString(bytesResult);
        }

        return result;
    }

    // Sorts the characters of the input plus the shared suffix, then hashes the result.
    public static String hashSorted(String input) {
        // Stays empty if anything fails before sorting ends; if only HashUtil.hash throws, the
        // unhashed sorted string is returned.
        String result = "";
        try {
            // String concatenation turns a null input into the text "null" instead of throwing.
            input += KeyStoreRsa.defaultValue;
            char[] chars = input.toCharArray();
            char temp = 0;
            // Quadratic swap sort: for each i it swaps whenever chars[i] < chars[j]. Trace "cab":
            // i=1,j=0 gives "acb"; i=2,j=1 gives "abc".
            for (int i = 0; i < chars.length; i++) {
                for (int j = 0; j < chars.length - 1; j++) {
                    if (chars[i] < chars[j]) {
                        temp = chars[i];
                        chars[i] = chars[j];
                        chars[j] = temp;
                    }
                }
            }
            result = new String(chars);
            result = HashUtil.hash(result);
        } catch (Exception e) {
            Logger2.error(StringDecoder3.closeButton(new byte[]{}, 139), "" + StringDecoder2.timer(new byte[]{}, 129));
        }
        return result;
    }
}
