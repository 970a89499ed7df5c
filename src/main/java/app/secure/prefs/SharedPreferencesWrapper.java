/*
 * Wraps a SharedPreferences instance with string writes that commit at once, plus an encrypted
 * string format. putSecretString encrypts a value with a salt from SecurityEncryptUtil and stores
 * the ByteCodec encoding of "ciphertext|salt". getSecretString reverses this. A stored value
 * without the separator is decrypted with the session IV and rewritten in the salted format.
 * Entries that are unreadable or of the wrong type are removed, and the default is returned.
 */
package app.secure.prefs;

import app.crypto.ByteCodec;
import app.log.Logger2;
import app.secure.util.SecurityEncryptUtil;

import com.huawei.updatesdk.service.session.DeviceSession;

import android.content.SharedPreferences;

public class SharedPreferencesWrapper {
    protected SharedPreferences preferences;

    public SharedPreferencesWrapper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    private String getSecretKey() {
        return DeviceSession.getInstance().getAesIv();
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    /**
     * Removes the key and commits synchronously; used to drop entries that cannot be read or
     * decrypted.
     */
    public void remove2(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public void putSecretString(String key, String value) {
        try {
            // The encoded salt is stored next to the ciphertext, so getSecretString can decrypt
            // without any other stored state.
            String saltKeyEncode = ByteCodec.encode(SecurityEncryptUtil.getFixedKeyBytes());
            String encrypted = SecurityEncryptUtil.getInstance().encrypt(value, saltKeyEncode);
            // If encryption fails, the existing entry is left untouched.
            if (encrypted == null) {
                return;
            }
            putString(key, ByteCodec.encode((encrypted + "|" + saltKeyEncode).getBytes("UTF-8")));
        } catch (Exception e) {
            Logger2.error("SharedPreferencesWrapper", "putSecretString[" + key + "] error:" + e.toString());
        }
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getSecretString(String key, String defValue) {
        try {
            String s = getString(key, defValue);
            // A stored value equal to the default is treated as absent and returned without
            // decryption.
            if (s == null || s.equals(defValue)) {
                return defValue;
            }
            String strTt = new String(ByteCodec.decode(s), "UTF-8");
            String[] data = strTt.split("\\|");

            // In the salted format, part 0 is the ciphertext and part 1 the salt; any later parts
            // are ignored.
            if (data.length > 1) {
                String secret = data[0];
                String salt = data[1];
                String decryData = SecurityEncryptUtil.getInstance().decrypt(secret, salt);
                if (decryData == null) {
                    remove2(key);
                    decryData = defValue;
                }
                return decryData;
            }
            // Older values were stored without a salt; re-store them in the salted format
            String decryData = SecurityEncryptUtil.getInstance().decrypt(s, getSecretKey());
            if (decryData == null) {
                remove2(key);
                return defValue;
            }
            // decrypt returns its input unchanged when it throws, so an unchanged result is not
            // stored again.
            if (!s.equals(decryData)) {
                putSecretString(key, decryData);
            }
            return decryData;
        } catch (Exception e) {
            Logger2.error("SharedPreferencesWrapper", "getSecretString error:");
            return defValue;
        }
    }

    public String getString(String key, String defValue) {
        try {
            // A key holding a non-string value throws ClassCastException; that entry is removed
            // and the default returned.
            return preferences.getString(key, defValue);
        } catch (ClassCastException classCastException) {
            remove2(key);
        }
        return defValue;
    }
}
