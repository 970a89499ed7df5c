// Stand-in for the Meizu push SDK's com.meizu.cloud.pushsdk.base.Encryptor (vendor jar, not served): scrambles
// a log line with the key (XOR) and returns it as Base64 text.
package com.meizu.cloud.pushsdk.base;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

class Encryptor {
    private final byte[] key;

    Encryptor(String key) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    String encrypt(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
