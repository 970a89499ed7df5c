package lib.shared.sdk.core.support.util;

public final class StringUtil2 {
    private StringUtil2() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
