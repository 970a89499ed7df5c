package app.core.common.util.text;

public final class Strings {
    private Strings() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
