/*
 * Stores per-device session values in one preference store, which the single instance opens from
 * the NetworkContext context. The values are a salt, an AES IV, a signing secret, a secret key, an
 * encrypted work key, a sign parameter, an id string and a backup store URL. Each key getter
 * caches its value in a field after the first read, falls back to the stored value, and creates a
 * new one when that is absent or shorter than 32 characters. The two RSA methods wrap the current
 * keys with the embedded public key for sending. resetEncryptKey replaces both keys at most once
 * per two minutes, under the same keyLock the getters use.
 */
package com.huawei.updatesdk.service.session;

import app.context.NetworkContext;
import base.framework.common.app.lib.crypto.Base64Util;
import app.crypto.CryptoUtil;
import base.framework.common.app.lib.crypto.cipher.KeyGenerator;
import app.crypto.RsaUtil;
import base.framework.common.app.lib.log.output.writer.Logger2;
import app.secure.prefs.PrefsFactory;
import app.secure.prefs.SharedPreferencesWrapper;
import app.secure.util.SecurityEncryptUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.GeneralSecurityException;

/**
 * 设备的会话
 * 功能: 保存设备的一些动态连接信息, 比如产生的 seed.
 */
public final class DeviceSession
{
    private static final String TAG = "DeviceSession";

    /**
     * Name of the preference store opened in the constructor; changing it makes every getter start
     * from an empty store and regenerate its values.
     */
    private static final String DEVICE_SESSION_KEY = "DeviceSessionUpdateSDK_V1";

    /**
     * Holds the Base64 IV that goes with WORK_SECRET_KEY; both entries must be present before the
     * work key is decrypted.
     */
    private static final String WORK_IV_KEY = "appstore.work.iv.key.param";
    private static final String WORK_SECRET_KEY = "appstore.work.secret.key.param";

    /**
     * This entry and SECRET_KEY go through putSecretString/getSecretString, while the other
     * entries use plain putString/getString.
     */
    private static final String SIGN_SECRET_KEY = "appstore.sign.secret.key.param";
    
    private static final String SECRET_KEY = "appstore.secret.key.param";

    private static final String AES_IV_KEY = "appstore.aes.iv.param";

    private static final String SEED_SALT_KEY = "appstore.seed.salt.param";

    private static final String SIGN_PARAM_KEY = "appstore.client.sign.param";

    private static final String HCRID_PARAM_KEY = "appstore.client.hcrId.param";

    private static final String STORE_BACKUP_URL_PARAM_KEY = "appstore.client.storeBackupUrl.param";

    /**
     * 用于加密密钥的 RSA 公钥（十六进制）
     */
    private static final String RSA_PUBLIC_KEY = "30820122300D06092A864886F70D01010105000382010F003082010A0282010100BC7FE63C76D3854E930178CE25023738A0F8DFB41B795F8281B69B0E37EF253908A229ECAEAD7F53374F024EFEB8F7A77ABC94BA57F27F6C6886952AF8BEACF6B73A0B1BDB565A505C1BDD9070B4E73A2541174862429AE07071D5D96D37C212F13C323CC263E05E71F8BB1DE112A69CBDE37B042D9C64FC04FD9B69ED3C5D60CF79AA35AE0A544F52CD7762856B930DE7B945ED9DA17559F1E2E0D3172695794FECEFB1FD267F4F89B6A279BB77919312195C91A85974AD9DF74C35B0F068186189806C4FF2A9E238E63BCC7C76B943A0FF6C20C79889006C55B6D2F740DE1811E28E77C93E57E01D28F627876DB0C42C8834B172A3EB354C779F10E6312CA50203010001";
    
    /**
     * 最小时间间隔，ms: 2分钟
     */
    private static final int MIN_TIME_INTERVAL = 120000;
    
    /**
     * Created lazily in getInstance under instanceLock and not cleared afterwards.
     */
    private static DeviceSession             instance;
    
    /**
     * Monitor for all key and IV fields and for lastKeyResetTime; the empty array serves only as a
     * lock object.
     */
    private static final byte[] keyLock = new byte[0];

    /**
     * Guards singleton creation and also saltSeed in getSaltSeed.
     */
    private static final Object instanceLock = new Object();

    private SharedPreferencesWrapper preferences;

    private String saltSeed;

    private String signatureKey;

    private String secretKey = null;

    private String signSecretKey = null;

    private String workSecretKey = null;

    private String aesIv;
  
    /**
     * Millisecond time of the last key generation; starting at 0 lets the first resetEncryptKey
     * call pass the two-minute check.
     */
    private long    lastKeyResetTime = 0L;

    private DeviceSession(final Context context)
    {
        preferences = PrefsFactory.open(DEVICE_SESSION_KEY, context);
    }

    public static DeviceSession  getInstance()
    {
        synchronized (instanceLock) {
            if (null == instance) {
                NetworkContext envKeys = NetworkContext.getInstance();
                instance = new DeviceSession(envKeys.getContext());
            }
        }
        return instance;
    }

    /**
     * Makes a new key through KeyGenerator, writes it under keyType with putSecretString and
     * returns it; it does no caching or locking itself, so callers assign the result to the
     * matching field.
     */
    @SuppressLint("TrulyRandom")
    private String generateSecretKey(String keyType)
    {
        String encryptKey = null;

        // Every caller holds keyLock, so the in-memory key and the stored key are replaced
        // together; when encryption fails, the stored key stays as it was.
        encryptKey = KeyGenerator.generateKey();
        preferences.putSecretString(keyType, encryptKey);
        return encryptKey;
    }

    public String getSignatureKey()
    {
        return signatureKey;
    }

    /**
     * Any type other than 3 is ignored.
     */
    public void onUrlChanged(int type, String url) {
        // 类型为 3 时保存备用 URL
        if (type == 3) {
            saveStoreBackupUrl(url);
        }
    }


    /**
     * getSignParam returns an empty string until a value has been saved here.
     */
    public void saveSignParam(String signParam) {
        preferences.edit().putString(SIGN_PARAM_KEY, signParam).commit();
    }

    /**
     * Returns the cached salt, else the stored one, and only when both are absent makes a new salt
     * with SecurityEncryptUtil, Base64-encodes it and stores it so later runs reuse it.
     */
    public String getSaltSeed()
    {
        synchronized (instanceLock) {
            byte[] bytes;
            if (saltSeed == null) {
                saltSeed = preferences.getString(SEED_SALT_KEY, null);

                if (saltSeed == null) {
                    bytes = SecurityEncryptUtil.generateSalt();
                    saltSeed = Base64Util.encode(bytes);

                    preferences.putString(SEED_SALT_KEY, saltSeed);
                }
            }
            return saltSeed;
        }
    }

    public String getSignParam() {
        return preferences.getString(SIGN_PARAM_KEY, "");
    }

    /**
     * getHcrId returns an empty string until this has been called.
     */
    public void saveHcrId(String hcrId) {
        preferences.edit().putString(HCRID_PARAM_KEY, hcrId).commit();
    }

    public String getHcrId() {
        return preferences.getString(HCRID_PARAM_KEY, "");
    }

    public void saveStoreBackupUrl(String rspUrl) {
        String backupUrl = "";
        // Null or empty input returns early and leaves the stored backup URL untouched.
        if (TextUtils.isEmpty(rspUrl)) {
            return;
        }
        try {
            String oldUrl = StoreUrlConfig.getStoreUrl();
            URL reChange = new URL(oldUrl);
            String oldUrlPath = reChange.getPath();

            URL newUrl = new URL(rspUrl);
            StringBuilder rstStrBuilder = new StringBuilder();
            rstStrBuilder.append(newUrl.getProtocol());
            rstStrBuilder.append("://");
            rstStrBuilder.append(newUrl.getHost());
            int port = newUrl.getPort();
            // getPort gives -1 when the URL has no explicit port, so the colon is left out in that
            // case.
            if (port > -1) {
                rstStrBuilder.append(':');
                rstStrBuilder.append(port);
            }
            rstStrBuilder.append(oldUrlPath);
            backupUrl = rstStrBuilder.toString();

            preferences.edit().putString(STORE_BACKUP_URL_PARAM_KEY, backupUrl).commit();
        } catch (Exception e) {
            // A malformed new or current URL ends here; the error is logged and nothing is stored.
            Logger2.e(TAG, "setStoreUrl error:" + e.toString());
        }
    }

    /**
     * 获取签名加密密钥
     * @return 签名加密密钥
     */
    @SuppressLint("TrulyRandom")
    public String getSignSecretKey()
    {
        synchronized (keyLock) {
            if (signSecretKey == null) {
                signSecretKey = preferences.getSecretString(SIGN_SECRET_KEY, "");

                // The empty default also fails the length test, so a first call generates the key.
                // SECRET_KEY is regenerated at the same time, replacing any cached secretKey, and
                // the reset time is stamped so resetEncryptKey then waits two minutes.
                if (signSecretKey == null || signSecretKey.length() < 32) {
                    //当前的密钥太短，重新生成。
                    signSecretKey = generateSecretKey(SIGN_SECRET_KEY);
                    secretKey = generateSecretKey(SECRET_KEY);
                    lastKeyResetTime = System.currentTimeMillis();
                }
            }
            return signSecretKey;
        }
    }
    
    /**
     * 获取RSA key加密密钥
     * @return 加密密钥
     */
    @SuppressLint("TrulyRandom")
    public String getSecretKey()
    {
        synchronized (keyLock) {
            if (secretKey == null) {
                secretKey = preferences.getSecretString(SECRET_KEY, "");

                // Unlike the sign key path, this regenerates only the secret key.
                if (secretKey == null || secretKey.length() < 32) {
                    //当前的密钥太短，重新生成。
                    secretKey = generateSecretKey(SECRET_KEY);
                    lastKeyResetTime = System.currentTimeMillis();
                }
            }
            return secretKey;
        }
    }
    
    /**
     * Calls getSignSecretKey, so the key is created if missing, then RSA-encrypts its UTF-8 bytes
     * with the embedded public key and Base64-encodes the result; any exception is logged and null
     * is returned.
     */
    public String getSignEncryptKey2() {
        try {
            String secretKey = getSignSecretKey();
            byte[] src = secretKey.getBytes("UTF-8");
            byte[] encryptedKey = RsaUtil.rsaEncrypt(src, RSA_PUBLIC_KEY);
            return Base64Util.encode(encryptedKey);
        }
        catch (Exception e) {
            Logger2.e(TAG, "getSignEncryptKey() ");
            return null;
        }
    }

    /**
     * Replaces both keys unless the last generation was under two minutes ago; e.g. last at
     * 1,000,000 ms, a call at 1,100,000 sees 100,000 < 120,000 and returns, while one at 1,130,000
     * sees 130,000 and proceeds.
     */
    public void resetEncryptKey() {
        try {
            synchronized (keyLock) {
                long it = System.currentTimeMillis();
                if ((long) MIN_TIME_INTERVAL > it - lastKeyResetTime) {
                    return;// 距离上次重置key不超过指定值，直接返回
                }
                // Stamped before generation, so a call that throws still counts for the two-minute
                // wait.
                lastKeyResetTime = it;
                secretKey = generateSecretKey(SECRET_KEY);
                signSecretKey = generateSecretKey(SIGN_SECRET_KEY);
            }
        } catch (Exception e) {
            Logger2.e(TAG, "resetEncryptKey error: ");
        }
    }

    /**
     * Same wrapping as getSignEncryptKey2 but for the secret key, and the log includes the
     * exception text.
     */
    public String getEncryptKey2(){
        try {
            String secretKey = getSecretKey();
            byte[] src = secretKey.getBytes("UTF-8");
            byte[] encryptedKey = RsaUtil.rsaEncrypt(src, RSA_PUBLIC_KEY);
            return Base64Util.encode(encryptedKey);
        }
        catch (Exception e) {
            Logger2.e(TAG, "getEncryptKey() " + e.toString());
            return null;
        }
    }

    /**
     * Created once from SecurityEncryptUtil.getFixedKeyBytes, stored Base64 and then served from
     * the cache or the store on later calls.
     */
    public String getAesIv()
    {
        synchronized (keyLock) {
            if (aesIv == null) {
                aesIv = preferences.getString(AES_IV_KEY, null);
                if (aesIv == null) {
                    byte[] strIv = SecurityEncryptUtil.getFixedKeyBytes();
                    aesIv = Base64Util.encode(strIv);
                    preferences.putString(AES_IV_KEY, aesIv);
                }
            }
            return aesIv;
        }
    }


    /**
     * 获取备用的应用商店 URL.
     * @return 应用商店 URL
     */
    public String getStoreBackupUrl() {
        return preferences.getString(STORE_BACKUP_URL_PARAM_KEY, "");
    }

    /**
     * The stored work key is AES-encrypted with the key seed from SecurityEncryptUtil and the IV
     * kept Base64 under WORK_IV_KEY. When either entry is missing, or decryption gives null or
     * under 32 characters, a new key is generated, encrypted and both entries rewritten.
     */
    public String getWorkSecretKey()
    {
        String encryptKey = null;
        String encryptStr = null;
        String quota = null;
        byte[] strIv = null;

        synchronized (keyLock) {
            if (workSecretKey == null) {
                encryptStr = preferences.getString(WORK_SECRET_KEY, null);
                quota = preferences.getString(WORK_IV_KEY, null);
                if (encryptStr != null && quota != null) {
                    encryptKey = CryptoUtil.decryptAes(
                            encryptStr,
                            SecurityEncryptUtil.getKeySeedBytes(),
                            Base64Util.decode(quota));
                }

                workSecretKey = encryptKey;
                if (workSecretKey == null || workSecretKey.length() < 32) {
                    // 当前的密钥太短，重新生成。
                    encryptKey = KeyGenerator.generateKey();

                    strIv = SecurityEncryptUtil.getFixedKeyBytes();
                    try {
                        encryptStr = CryptoUtil.aesEncryptBase64(encryptKey,
                                SecurityEncryptUtil.getKeySeedBytes(), strIv);
                    } catch (GeneralSecurityException qefe) {
                        Logger2.e(TAG,
                                "getWorkSecretKey AESBaseEncrypt GeneralSecurityException error.");
                    } catch (UnsupportedEncodingException que) {
                        Logger2.e(TAG,
                                "getWorkSecretKey AESBaseEncrypt UnsupportedEncodingException error.");
                    }

                    preferences.putString(WORK_SECRET_KEY, encryptStr);
                    preferences.putString(WORK_IV_KEY,
                            Base64Util.encode(strIv));

                    // The cache holds the plain key, not the encrypted form.
                    workSecretKey = encryptKey;
                }
            }
            return workSecretKey;
        }
    }

}
