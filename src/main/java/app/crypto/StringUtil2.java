package app.crypto;

public final class StringUtil2 {
    private StringUtil2() {
    }

    /**
     * A form value as sent: null becomes "", anything else is kept.
     */
    public static String formatValue(String value) {
        return value == null ? "" : value;
    }
}
