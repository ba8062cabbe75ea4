/*
 * Supplies a two-element key pair read from a config JSON held by a lazily created singleton.
 * getKeyPair looks for the config first in memory, then in PrefsStore, decrypted with KeyStoreRsa,
 * and fetches it from the server only when both are missing. fetchConfig sends a fresh AES session
 * key, RSA-encrypted and Base64-encoded, in a POST to ConfigProvider's server URL. It decrypts the
 * response's encrypted field with that session key and keeps the result in memory and,
 * re-encrypted, in PrefsStore together with the fetch time. cachedConfig is the state the methods
 * share.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.config.HttpClient;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.ConfigProvider;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.StringDecoder3;
import app.StringDecoder.app.BaseActivityHelper.BaseActivityHelper.SessionReporter;

public class KeyPairManager {

    /**
     * fetchConfig returns this when CommonUtil.isAllowed is true for the operation name; optString
     * on it then gives "" for both keys.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String CONFIG_KEY_B = StringDecoder3
            .closeButton(new byte[0], 193);
    private static final String CONFIG_KEY_C = StringDecoder3
            .closeButton(new byte[0], 210);
    private static final String CONFIG_KEY_D = SessionReporter.timer(new byte[0], 74);
    private static final String CONFIG_KEY_E = SessionReporter.timer(new byte[0], 91);
    private Context appContext;
    /**
     * Stays null until storage or a fetch succeeds; fetchConfig's failure paths return it, so they
     * may return null.
     */
    private JSONObject cachedConfig = null;
    /**
     * getKeyPair overwrites both slots on each call and returns this same array to every caller.
     */
    private String[] keyPair = new String[2];

    /**
     * The argument is ignored; InstanceHolder passes null.
     */
    public KeyPairManager(ConfigSentinel sentinel) {
        this();
    }

    private KeyPairManager() {
        // This context is used for every KeyStoreRsa call.
        appContext = AppContext.get();
    }

    /**
     * The instance is built on first use of InstanceHolder, and JVM class initialization makes
     * that happen once.
     */
    public static KeyPairManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private void logCredentials() {
        // Nothing is logged unless Logger2.DEBUG is set. The two messages only tell an empty key
        // from a full pair and do not contain the key values.
        if (!Logger2.DEBUG) return;
        if (TextUtils.isEmpty(keyPair[0]) || TextUtils.isEmpty(keyPair[1])) {
            Logger2.d(StringDecoder3
                            .closeButton(new byte[0], 130),
                    StringDecoder3
                            .closeButton(new byte[0], 38));
        } else {
            Logger2.d(StringDecoder3
                            .closeButton(new byte[0], 211),
                    StringDecoder3
                            .closeButton(new byte[0], 84));
        }
    }

    private JSONObject loadConfig() {
        JSONObject result = cachedConfig;

        if (result == null) {
            result = readConfigFromStorage();
            // Only a successful storage read is cached; a null result leaves the memory slot
            // empty.
            if (result != null) {
                cachedConfig = result;
            }
        }

        // While nothing is stored and no fetch has succeeded, each call ends in a new network
        // request.
        return result == null ? fetchConfig() : result;
    }

    private JSONObject readConfigFromStorage() {
        try {
            String cipherText = PrefsStore.getConfig();

            // A missing or empty stored value gives null without attempting decryption.
            if (TextUtils.isEmpty(cipherText)) {
                return null;
            }

            String jsonStr = KeyStoreRsa
                    .decryptWithKeyStore(appContext, cipherText);
            return new JSONObject(jsonStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public synchronized String[] getKeyPair() {
        JSONObject config = loadConfig();

        String key1Name = SessionReporter.timer(new byte[0], 119);
        // A null config yields "" in both slots, and optString also gives "" for a missing field.
        keyPair[0] = config != null ? config.optString(key1Name) : "";

        String key2Name = SessionReporter.timer(new byte[0], 209);
        keyPair[1] = config != null ? config.optString(key2Name) : "";

        logCredentials();
        return keyPair;
    }

    public JSONObject fetchConfig() {
        try {
            String operation = SessionReporter.timer(new byte[0], 239);
            boolean isBlocked = CommonUtil.isAllowed(operation);
            if (isBlocked) {
                return EMPTY_CONFIG;
            }

            // The session key is generated anew for each fetch and kept locally because it is
            // needed again to decrypt the response.
            byte[] sessionKey = AesCipher.generateKey();
            byte[] encryptedKey = RsaEncryptor
                    .encryptWithBuiltInKey(sessionKey);
            String keyBase64 = Base64Codec.encode(encryptedKey);
            Map<String, String> params = new HashMap<>();

            String paramName = SessionReporter.timer(new byte[0], 2);
            params.put(paramName, keyBase64);

            String configUrl = ConfigProvider
                    .getInstance()
                    .getServerUrl();
            String response = HttpClient
                    .post(configUrl, params, true);

            // An empty response leaves the earlier config in place and returns it.
            if (TextUtils.isEmpty(response)) {
                return cachedConfig;
            }

            JSONObject rootObj = new JSONObject(response);
            String codeField = StringDecoder3
                    .closeButton(new byte[0], 58);
            int code = rootObj.optInt(codeField);
            String dataField = SessionReporter.timer(new byte[0], 12);
            JSONObject dataObj = rootObj.optJSONObject(dataField);

            // A nonzero code or a missing data object counts as failure.
            if (code != 0 || dataObj == null) {
                return cachedConfig;
            }

            String encInfoField = SessionReporter.timer(new byte[0], 153);
            String encInfoStr = dataObj.optString(encInfoField);
            String dcuInfo = dataObj.optString(StringDecoder3
                    .closeButton(new byte[0], 59));

            // Both fields must be present, or nothing is replaced.
            if (TextUtils.isEmpty(encInfoStr) || TextUtils.isEmpty(dcuInfo)) {
                return cachedConfig;
            }

            byte[] encInfoBytes = Base64Codec.decode(encInfoStr);
            byte[] decrypted = AesCipher.decrypt(encInfoBytes, sessionKey);
            // The decrypted bytes are stored as Base64 text so they fit in a JSON string.
            String infoValue = Base64Codec.encode(decrypted);

            JSONObject newCache = new JSONObject();
            String infoKey = SessionReporter.timer(new byte[0], 108);
            newCache.put(infoKey, infoValue);

            String dcuKey = SessionReporter.timer(new byte[0], 41);
            newCache.put(dcuKey, dcuInfo);

            // Memory is updated before persisting, so if storing throws, the catch still returns
            // the new config.
            cachedConfig = newCache;
            PrefsStore
                    .setConfig(KeyStoreRsa
                            .encryptWithKeyStore(appContext, newCache.toString()));

            // The fetch time is recorded only after the config has been stored.
            PrefsStore.setLastFetchTime(System.currentTimeMillis());
        } catch (Exception ex) {
            // Any exception is logged and control falls through to return whatever cachedConfig
            // holds.
            String errorTag = SessionReporter.timer(new byte[0], 168);
            String errorMsg = SessionReporter.timer(new byte[0], 18) + ex.toString();
            Logger2.e(errorTag, errorMsg);
        }

        return cachedConfig;
    }

    public static final class InstanceHolder {
        private static final KeyPairManager INSTANCE = new KeyPairManager(null);

        private InstanceHolder() {}

        public static KeyPairManager getInstance() {
            return INSTANCE;
        }
    }
}
