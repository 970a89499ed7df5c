// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served): a key/value pair, as in a chat room queue.
package com.netease.nimlib.sdk.util;

import java.io.Serializable;

public class Entry<K, V> implements Serializable {
    public final K key;
    public final V value;

    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Entry{key=" + key + ", value=" + value + "}";
    }
}
