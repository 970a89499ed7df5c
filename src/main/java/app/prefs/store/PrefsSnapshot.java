package app.prefs.store;

import java.util.Map;

/**
 * SharedPreferences-style store. {@link SharedPrefsManager} hands these out for
 * the files that {@link DualPrefs} keeps on external storage.
 */
public interface PrefsSnapshot {

    /** Editor mirroring {@link android.content.SharedPreferences.Editor}. */
    interface Editor {
        Editor putString(String key, String value);
        Editor putInt(String key, int value);
        Editor putLong(String key, long value);
        Editor putFloat(String key, float value);
        Editor putBoolean(String key, boolean value);
        Editor remove(String key);
        Editor clear();

        /** @return true if the changes were committed. */
        boolean commit();
    }

    Editor edit();

    Map<String, ?> getAll();

    boolean wasCommitted();

    String getString(String key, String defValue);
    long getLong(String key, long defValue);

    /** Callback receiving a store and one of its keys. */
    interface SyncListener {
        void onSynced(PrefsSnapshot prefs, String key);
    }
}
