/*
 * Returns its argument unchanged; a null argument yields null.
 */
package app.secure.util;

public class ObjectHelper {
    public static <T> T checkNullable(T param) {
        if (param == null) {
            return null;
        }
        return param;
    }
}
