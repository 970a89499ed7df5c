/*
 * Opens a named SharedPreferences file in private mode through the given context, and wraps it so
 * callers get both plain and encrypted string access.
 */
package app.secure.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsFactory {

    public static SharedPreferencesWrapper open(String prefsName, Context context) {
        return openPreferences(prefsName, context, Context.MODE_PRIVATE);
    }

    private static SharedPreferencesWrapper openPreferences(
            String prefsName, Context context, int mode) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, mode);
        return new SharedPreferencesWrapper(sp);
    }
}
