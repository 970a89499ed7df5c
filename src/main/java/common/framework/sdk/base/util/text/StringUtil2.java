package common.framework.sdk.base.util.text;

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
