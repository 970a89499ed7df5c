package com.priderex.duanhun.util;

/**
 * <p> no-op </p>
 */
public class NoopUtil {
    /**
     * Does nothing. Use it where a call is needed but no effect is wanted.
     */
    public static void noop() {
        // do nothing
    }
}
