/*
 * Reads and writes SharedPreferences values by their native type and stores whole Java-serialized
 * objects as text. getValue and putValue pick the typed accessor from the runtime class of the
 * passed object. putObject serializes an object, encodes the bytes as uppercase hex and commits
 * them, and getObject reverses that with hexToBytes and an ObjectInputStream. ApplyCompat saves
 * putValue edits with apply() when reflection finds it, else with commit().
 */
package com.priderex.xchat_android_library.utils.prefs;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ObjectPrefs {
    protected final SharedPreferences preferences;


    public ObjectPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }


    /**
     * The default's class picks the accessor, so it must match the stored type: getValue(k, 0) on
     * a stored Long calls getInt, which throws ClassCastException. A default of any other type, or
     * null, returns null without reading.
     */
    public Object getValue(String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return preferences.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return preferences.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return preferences.getLong(key, (Long) defaultObject);
        } else {
            return null;
        }
    }

    /**
     * Values of other types are stored with toString() and can only be read back as strings. A
     * null value falls to the last branch and throws NullPointerException at toString().
     */
    public void putValue(String key, Object defaultObject) {
        SharedPreferences.Editor editor = preferences.edit();
        if (defaultObject instanceof String) {
            editor.putString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            editor.putInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            editor.putBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            editor.putFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            editor.putLong(key, (Long) defaultObject);
        } else {
            editor.putString(key, defaultObject.toString());
        }
        ApplyCompat.apply(editor);

    }

    /**
     * 保存【Object】到本地
     */
    public void putObject(String key, Object obj) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // writeObject throws NotSerializableException, an IOException, when obj or anything it
            // references is not Serializable. That exception is logged and nothing is stored.
            objectOutputStream.writeObject(obj);
            // Each byte becomes two uppercase hex characters, so 0xAC is stored as "AC" and the
            // string is twice the serialized length.
            String productBase64 = bytesToHex(byteArrayOutputStream.toByteArray());
            editor.putString(key, productBase64);
            // commit() writes to disk synchronously, unlike putValue, which goes through
            // ApplyCompat.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    /**
     * 获取保存的【Object】对象
     */
    public Object getObject(String key) {
        try {
            // A missing key, empty text, text that hexToBytes rejects, or a failed read all end in
            // null.
            if (preferences.contains(key)) {
                String productBase64 = preferences.getString(key, "");
//              将十六进制字符串转回二进制数据
                if (TextUtils.isEmpty(productBase64)) {
                    return null;
                }
                byte[] base64 = hexToBytes(productBase64);
                if (base64 == null) {
                    return null;
                }
                ByteArrayInputStream bais = new ByteArrayInputStream(base64);
//              封装到ObjectInputStream中
                ObjectInputStream ois = new ObjectInputStream(bais);
                // The stored object's class must still be loadable. ClassNotFoundException and
                // IOException, including InvalidClassException, are caught and the method returns
                // null.
                return ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves Editor.apply() once, by reflection, when this class is first used. If the lookup or
     * the call fails, apply falls back to the blocking commit().
     */
    private static class ApplyCompat {

        private static final Method applyMethod = lookupApplyMethod();

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException
                    | InvocationTargetException ignored) {
            }

            // Reached only when apply() was not found or invoking it threw.
            editor.commit();
        }

        private static Method lookupApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
            }

            return null;
        }
    }


    /*
        十六进制String转十六进制byte数组
     */
    private static byte[] hexToBytes(String sHex) {
        // Uppercasing lets lowercase digits parse too, and trim drops surrounding whitespace
        // before the length check.
        String hex = sHex.toUpperCase().trim();
        // An odd length cannot form whole bytes, so the string is rejected.
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        // Each pass consumes two characters: i reads the high digit, ++i reads the low digit, and
        // the loop's i++ then moves to the next pair. Any character outside 0-9 and A-F makes the
        // whole result null.
        for (int i = 0; i < hex.length(); i++) {
            char hex_char = hex.charAt(i);
            int decimal_value;
            if (hex_char >= '0' && hex_char <= '9') {
                decimal_value = hex_char - '0';
            } else if (hex_char >= 'A' && hex_char <= 'F') {
                decimal_value = hex_char - 'A' + 10;
            } else {
                return null;
            }

            // For "7F": 7*16 = 112, plus F = 15, gives 127. "AC" gives 172, which the byte cast
            // stores as -84.
            int high_bits = decimal_value * 16;
            hex_char = hex.charAt(++i);
            if (hex_char >= '0' && hex_char <= '9') {
                decimal_value = hex_char - '0';
            } else if (hex_char >= 'A' && hex_char <= 'F') {
                decimal_value = hex_char - 'A' + 10;
            } else {
                return null;
            }

            int low_bits = decimal_value;
            int byte_value = high_bits + low_bits;
            // i now points at the low digit, which has an odd index, so i/2 is the index of the
            // pair.
            bytes[i / 2] = (byte) byte_value;
        }
        return bytes;
    }

    private static String bytesToHex(byte[] vBytes) {
        if (vBytes == null) {
            return null;
        }

        // Empty input gives empty text, which getObject treats as no stored value.
        if (vBytes.length == 0) {
            return "";
        }

        // The capacity is only the byte count; the buffer grows to the 2n characters needed.
        StringBuffer sb = new StringBuffer(vBytes.length);
        String hexNumber;
        for (int i = 0; i < vBytes.length; i++) {
            // Masking with 0xff maps the signed byte to 0..255, so -84 becomes 172, giving "ac"
            // rather than "ffffffac".
            hexNumber = Integer.toHexString(0xff & vBytes[i]);
            // Values below 16 give only one digit, so a 0 is added in front, and 5 becomes "05".
            if (hexNumber.length() < 2) {
                sb.append(0);
            }
            sb.append(hexNumber.toUpperCase());
        }
        return sb.toString();
    }
}
