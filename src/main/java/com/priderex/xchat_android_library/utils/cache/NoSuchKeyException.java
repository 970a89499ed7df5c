/*
 * CacheException subtype that CacheClient.get() passes to the error callback unwrapped, while
 * other exceptions get wrapped; its constructors mirror CacheException's.
 */
package com.priderex.xchat_android_library.utils.cache;

/**
 * 当key找不过对应的value时抛出的异常<br>
 */

public class NoSuchKeyException extends CacheException {

    private static final long serialVersionUID = 6921968875814792791L;

    public NoSuchKeyException() {
        super();
    }

    public NoSuchKeyException(String key, String message, Throwable cause) {
        super(key, message, cause);
    }

    public NoSuchKeyException(String key, String message) {
        super(key, message);
    }

}
