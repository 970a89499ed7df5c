package app.sdk.core.utils.common;

public final class StringUtil {
    private StringUtil() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
