/*
 * Classifies a long code: isPrimaryCode and isAlternateCode each return true only for their own
 * two fixed values.
 */
package app.util.ids;

public class IdChecks {
    public static boolean isPrimaryCode(long code) {
        if (code == 90000L) {
            return true;
        }
        else return code == 10000000L;
    }

    public static boolean isAlternateCode(long code) {
        if (code == 90001L) {
            return true;
        }
        else return code == 10000002L;
    }
}
