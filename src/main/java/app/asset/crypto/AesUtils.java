/*
 * Encrypts strings into Base64 text and decrypts them back with a symmetric cipher whose algorithm
 * and transformation names come from StringDecoder. encryptToBase64 and decryptFromBase64 wrap
 * encrypt and decrypt, which turn the key string into 16 bytes through padKey and use those same
 * bytes as both key and initialization vector. Errors raised inside the cipher calls are caught
 * and reported through the return value: null from the byte methods and an empty string from the
 * Base64 methods.
 */
package app.asset.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.strings.codec.text.impl.StringDecoder;

import app.strings.codec.text.impl.StringDecoder2;

public class AesUtils {
    /**
     * Used for key bytes, plaintext and decrypted text; because it is public and mutable, data
     * must be decrypted under the same charset it was encrypted with.
     */
    public static Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 164));

    static {
        StringDecoder.decode(new byte[]{}, 177);
        StringDecoder.decode(new byte[]{}, 24);
    }

    /**
     * 把密钥转成16字节，过长的截断，不足的用'0'填充
     */
    public static byte[] padKey(String key) {
        // Example: key "abc" gives its three bytes followed by thirteen '0' bytes, while a 20-byte
        // key keeps only its first 16; truncation counts bytes, so a character taking several
        // bytes can be cut partway.
        byte[] keybytes = key.getBytes(charset);
        byte[] ivbytes = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (keybytes.length > i) ivbytes[i] = keybytes[i];
            else ivbytes[i] = '0';
        }
        // encrypt and decrypt both derive key and IV from this array, so the two sides stay
        // compatible only while this padding rule is unchanged.
        return ivbytes;
    }

    /**
     * @param text    待加密的字符串
     * @param aesKey 加密密钥
     * @return 加密结果的base 64 code，失败时为空字符串
     */
    public static String encryptToBase64(String text, String aesKey) {
        byte[] encodeBytes = encrypt(text, aesKey);
        String encodeString = null;
        if (encodeBytes != null) {
            // NO_WRAP keeps the output on one line, matching the flag decryptFromBase64 decodes
            // with.
            encodeString = new String(Base64.encode(encodeBytes, Base64.NO_WRAP));
        }
        // An empty string here means encryption failed.
        return encodeString != null ? encodeString : "";
    }

    public static byte[] encrypt(String plainText, String aesKey) {
        try {
            byte[] ivbytes = padKey(aesKey);
            SecretKeySpec keySpec = new SecretKeySpec(ivbytes, StringDecoder.decode(new byte[]{}, 230));
            //使用加密模式初始化 密钥
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 15));
            // The IV is the padded key itself, so the same key string always yields the same IV.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivbytes));
            //按单部分操作加密或解密数据，或者结束一个多部分操作。
            //（数据将被加密或解密，具体取决于此Cipher的初始化方式）。
            byte[] encryptBytes = cipher.doFinal(plainText.getBytes(charset));
            return encryptBytes;
        } catch (Throwable e) {
            // Any failure, including a null plainText or key, is printed and reported as null
            // instead of being thrown.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将base 64 code解密
     *
     * @param encryptText 待解密的base 64 code
     * @param decryptKey     解密密钥
     * @return 解密后的string
     */
    public static String decryptFromBase64(String encryptText, String decryptKey) {
        // Null or empty input returns "" before any decoding is attempted.
        if (TextUtils.isEmpty(encryptText)) {
            return "";
        }

        try {
            // Malformed Base64 throws here and is turned into "" by the catch below.
            byte[] encryptBytes = Base64.decode(
                    encryptText.getBytes(),
                    Base64.NO_WRAP
            );

            if (encryptBytes != null) {
                byte[] decryBytes = decrypt(encryptBytes, decryptKey);
                if (decryBytes != null) {
                    // The decrypted bytes are read with the shared charset, the inverse of how
                    // encrypt produced them.
                    return new String(decryBytes, charset);
                }
            }

            return "";
        } catch (Exception e) {
            // Bad input, a failed decryption and an empty plaintext all return "", so callers
            // cannot tell them apart.
            return "";
        }
    }

    /**
     * 解密
     *
     * @param encryptedData 待解密的byte数组
     * @param decryptKey    解密密钥
     * @return 解密后的byte数组
     */
    public static byte[] decrypt(byte[] encryptedData, String decryptKey) {
        try {
            byte[] ivbytes = padKey(decryptKey);
            SecretKeySpec keySpec = new SecretKeySpec(ivbytes, StringDecoder2.decode(new byte[]{}, 242));

            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 159));

            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivbytes));
            // Errors from init or doFinal end in the catch below, so the caller receives null.
            return cipher.doFinal(encryptedData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
