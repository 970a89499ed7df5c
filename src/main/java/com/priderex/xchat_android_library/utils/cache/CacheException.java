package com.priderex.xchat_android_library.utils.cache;

/**
 * 缓存异常<br>
 */

public class CacheException extends Exception {

    /**
     * Keep this constant so serialized instances stay compatible across builds.
     */
    private static final long serialVersionUID = 2606810248388215947L;

    /**
     * The cache key the failure relates to. It is null when the no-argument constructor is used.
     */
    private String key;

    public CacheException() {
        super();
    }

    /**
     * Get key
     *
     * @return the string
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Instantiates a new Cache exception.
     *
     * @param key     the key string
     * @param message the message string
     * @param cause   the cause
     */
    public CacheException(String key, String message, Throwable cause) {
        super(message, cause);
        this.key = key;
    }

    /**
     * Instantiates a new Cache exception.
     *
     * @param key     the key string
     * @param message the message string
     */
    public CacheException(String key, String message) {
        super(message);
        this.key = key;
    }


}
