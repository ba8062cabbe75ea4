/*
 * Encrypts and decrypts strings with an asymmetric key pair kept in a platform KeyStore and
 * created on first use. Both public methods load the store, call ensureKeyPresent, then use the
 * certificate's public key or the stored private key with a Cipher, carrying ciphertext as
 * default-flag Base64. ensureKeyPresent chooses the generator by API level: KeyPairGeneratorSpec
 * on API 18 to 22, a builder reached through reflection on 23 and up, and none below 18.
 * defaultValue is also read by AesCipher.hashSorted.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import shield.strings.shield.decoder.decoder.StringDecoder2;
import shield.strings.shield.decoder.decoder.StringDecoder3;

public class KeyStoreRsa {
    /**
     * Appended by AesCipher.hashSorted to its input before sorting.
     */
    public static final String defaultValue = createEmptyString();
    private static final String keyAlias = StringDecoder2.timer(new byte[]{}, 38);
    private static final String androidKeyStore = StringDecoder3.closeButton(new byte[]{}, 99);
    private static final String keyAlgorithm = StringDecoder3.closeButton(new byte[]{}, 251);
    private static final String rsaTransformation = StringDecoder3.closeButton(new byte[]{}, 238);

    /**
     * Static synchronized methods share the class lock, so encryption, decryption and key creation
     * never run at the same time in one process.
     */
    public static synchronized String encryptWithKeyStore(Context context, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder3.closeButton(new byte[]{}, 9));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder3.closeButton(new byte[]{}, 92));
        // A KeyStore must be loaded before any lookup; null means no input stream and no password.
        keyStore.load(null);
        // Errors in key creation are logged and swallowed there, so a missing key shows up only as
        // the null certificate below.
        ensureKeyPresent(context, keyStore);

        Certificate certificate = keyStore.getCertificate(StringDecoder2.timer(new byte[]{}, 39));
        if (certificate == null) {
            return null;
        } else {
            PublicKey publicKey = certificate.getPublicKey();
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Base64.DEFAULT inserts line breaks in long output; decryptWithKeyStore decodes with
            // the same flags, so the two stay compatible.
            byte[] cipherText = cipher.doFinal(data.getBytes(StringDecoder2.timer(new byte[]{}, 228)));
            return Base64.encodeToString(cipherText, Base64.DEFAULT);
        }
    }

    public static synchronized String decryptWithKeyStore(Context context, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder2.timer(new byte[]{}, 152));
        KeyStore ks = KeyStore.getInstance(StringDecoder3.closeButton(new byte[]{}, 193));
        ks.load(null);
        ensureKeyPresent(context, ks);

        // getKey with a null password reads the stored private key; if it returns null, init
        // throws and the exception reaches the caller rather than becoming a null result as in
        // encryptWithKeyStore.
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) ks.getKey(StringDecoder2.timer(new byte[]{}, 228), null));
        byte[] plainText = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plainText, StringDecoder3.closeButton(new byte[]{}, 75));
    }

    /**
     * Decodes a zero-length byte array with a named charset; if that charset is rejected, the
     * error is logged and the initial value is kept.
     */
    private static String createEmptyString() {
        String emptyString = "";
        try {
            byte[] bytes = new byte[]{};
            emptyString = new String(bytes, StringDecoder3.closeButton(new byte[]{}, 217));
        } catch (Exception e) {
            Logger2.error(StringDecoder3.closeButton(new byte[]{}, 97), e.getMessage());
        }
        return emptyString;
    }
    
    /**
     * A pair is generated only when the alias is absent, so later calls reuse the stored key.
     */
    private static void ensureKeyPresent(Context context, KeyStore keyStore) {
        try {
            if(!keyStore.containsAlias(StringDecoder2.timer(new byte[]{}, 251))) {
                int sdk = Build.VERSION.SDK_INT;
                // Below API 18 nothing is generated, so the later certificate or key lookup finds
                // no entry.
                if (sdk < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                } else if (sdk < Build.VERSION_CODES.M) {
                    generateRsaKeyPairLegacy(context);
                } else {
                    generateKeyPairReflective();
                }
            }
        } catch (Throwable t) {
            // Catching Throwable also covers LinkageError and reflection failures, so callers
            // never see key-creation errors.
            Logger2.error(StringDecoder3.closeButton(new byte[]{}, 21), StringDecoder3.closeButton(new byte[]{}, 124), t);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateRsaKeyPairLegacy(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // The certificate is valid from now until one year later, with a fixed subject and serial
        // number.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(StringDecoder2.timer(new byte[]{}, 184))
                .setSubject(new X500Principal(StringDecoder2.timer(new byte[]{}, 89)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build();
        KeyPairGenerator kpGenerator = KeyPairGenerator.getInstance(StringDecoder3.closeButton(new byte[]{}, 222), StringDecoder3.closeButton(new byte[]{}, 140));
        kpGenerator.initialize(spec);
        // The returned pair is not kept; the public methods read the key back from the key store
        // by alias.
        kpGenerator.generateKeyPair();
    }

    // Builds the key spec and generates the key pair through reflection on newer API levels.
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Classes, fields and methods are all found by name at run time, so any that is missing on
        // a device throws one of the declared exceptions, which ensureKeyPresent logs.
        Class<?> builderClass = Class.forName(StringDecoder2.timer(new byte[]{}, 45));
        if (builderClass != null) {
            Constructor<?> constructor = builderClass.getConstructor(String.class, int.class);
            Class<?> keyPropertiesClass = Class.forName(StringDecoder2.timer(new byte[]{}, 1));
            int keyPropertiesPurposeEncrypt = keyPropertiesClass.getDeclaredField(StringDecoder2.timer(new byte[]{}, 238)).getInt(null);
            int keyPropertiesPurposeDecrypt = keyPropertiesClass.getDeclaredField(StringDecoder3.closeButton(new byte[]{}, 184)).getInt(null);
            // ORs the two int constants read above so the builder receives both flags in one
            // value.
            int bitmask = keyPropertiesPurposeEncrypt | keyPropertiesPurposeDecrypt;
            Object builder = constructor.newInstance(StringDecoder2.timer(new byte[]{}, 203), bitmask);
            String method_setBlockModes = StringDecoder3.closeButton(new byte[]{}, 133);
            Method method = builderClass.getMethod(method_setBlockModes, new Class[]{String[].class});

            Field blockModeField = keyPropertiesClass.getDeclaredField(StringDecoder3.closeButton(new byte[]{}, 27));
            String blockMode = (String) blockModeField.get(null);
            String secondBlockMode = (String) keyPropertiesClass.getDeclaredField(StringDecoder2.timer(new byte[]{}, 5)).get(null);
            // The String[] is wrapped in an Object[] so invoke passes it as the single array
            // parameter instead of spreading its elements as separate arguments.
            method.invoke(builder, new Object[] {new String[] {blockMode, secondBlockMode}});

            Method method_setPaddings = builderClass.getMethod(StringDecoder2.timer(new byte[]{}, 190), new Class[]{String[].class});
            Field paddingField = keyPropertiesClass.getDeclaredField(StringDecoder2.timer(new byte[]{}, 184));
            String padding = (String) paddingField.get(null);
            method_setPaddings.invoke(builder, new Object[] {new String[] {padding}});
            Method method_build = builderClass.getMethod(StringDecoder3.closeButton(new byte[]{}, 78));
            // build returns the finished spec as a plain Object; it is passed later to initialize,
            // which expects an AlgorithmParameterSpec.
            Object spec = method_build.invoke(builder);
            Class<?> keyPairGeneratorClass = Class.forName(StringDecoder3.closeButton(new byte[]{}, 89));
            if(keyPairGeneratorClass != null) {
                Method method_getInstance = keyPairGeneratorClass.getMethod(StringDecoder2.timer(new byte[]{}, 85), new Class[] {String.class, String.class});
                // getInstance is static, so invoke takes null as its target; the two strings are
                // the algorithm and provider names.
                KeyPairGenerator result = (KeyPairGenerator) method_getInstance.invoke(null, new Object[] {StringDecoder3.closeButton(new byte[]{}, 94), StringDecoder2.timer(new byte[]{}, 101)});

                Method method_initialize = keyPairGeneratorClass.getMethod(StringDecoder2.timer(new byte[]{}, 185), new Class[] {AlgorithmParameterSpec.class});
                method_initialize.invoke(result, new Object[] {spec});
                result.generateKeyPair();
            }
        }
    }
}
