/*
 * Mirrors one preferences file between the app's private SharedPreferences and a
 * SharedPrefsManager store kept in a folder on external storage. The constructor checks the medium
 * state, opens both stores, copies the whole winning copy over the other by comparing stamps, then
 * writes a fresh "t2" stamp when needed. putString and remove queue changes in editors that
 * prepareEditors creates lazily and keeps in fields. commit writes the internal editor and then
 * the external one while the medium is mounted. getString prefers the internal value and falls
 * back to the external one.
 */
package app.prefs.store;

import app.core.common.util.text.Strings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.Map;

/**
 * Keeps an internal Android {@link SharedPreferences} file and an external
 * {@link SharedPrefsManager} file in sync. On construction, unless
 * timestampMerge is set, the newer copy (by the "t" timestamp) wins, and the
 * older side is overwritten with a full copy of the winner. Subsequent writes
 * go to both stores when the external medium is writable.
 * <p>
 * Usage:
 * <pre>{@code
 * DualPrefs prefs = new DualPrefs(this, "myApp", "settings", true, false);
 * prefs.putString("key", "value");
 * String value = prefs.getString("key");
 * prefs.commit();
 * }</pre>
 */
public class DualPrefs {

    /**
     * Re-fetched from the context after each copy into it and after every commit, so reads go
     * through a freshly obtained object.
     */
    private SharedPreferences internalPrefs = null;
    /**
     * Stays null when the medium is unavailable, no folder name was given or opening failed; every
     * use of it checks for null.
     */
    private PrefsSnapshot externalPrefs = null;
    /**
     * Created once by prepareEditors and reused across commits, because commit never resets either
     * editor.
     */
    private SharedPreferences.Editor internalEditor = null;
    private PrefsSnapshot.Editor externalEditor = null;
    private Context appContext = null;

    // For getting writable SharedPreferences for external medium
    private SharedPrefsManager externalStore = null;

    private String prefsName = "";
    private String folderName = "";

    private boolean preferExternal = false;
    /**
     * Set only in the constructor; commit queries the medium state again on its own.
     */
    private boolean externalReadable = false;
    private boolean externalWritable = false;
    /**
     * When true, the stores are reconciled by their "t2" stamps and commits do
     * not write "t".
     */
    private boolean timestampMerge = false;

    /**
     * Constructor.
     *
     * @param appContext       an Android Context used to obtain internal SharedPreferences
     * @param externalFolder   folder name under external storage, e.g. "myApp"
     * @param name             preferences file name, e.g. "settings"
     * @param preferExternal   kept in a field; not read by this class
     * @param timestampMerge   if true, reconcile the stores by their "t2" stamps
     */
    public DualPrefs(Context appContext, String externalFolder, String name,
                     boolean preferExternal, boolean timestampMerge) {
        this.preferExternal = preferExternal;
        this.timestampMerge = timestampMerge;
        prefsName = name;
        folderName = externalFolder;
        this.appContext = appContext;

        // Stays 0 without a context, so in non-merge mode any nonzero external "t" wins.
        long tInternal = 0;
        if (appContext != null) {
            internalPrefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            // In merge mode the internal side is compared by "t2", otherwise by "t".
            tInternal = internalPrefs.getLong(timestampMerge ? "t2" : "t", 0);
        }

        String externalState = null;
        // A thrown exception leaves the state null, which marks the medium neither readable nor
        // writable.
        try {
            externalState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!Strings.isEmpty(externalState)) {
            if (externalState.equals(Environment.MEDIA_MOUNTED)) {
                externalWritable = true;
                externalReadable = true;
            } else if (externalState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
                externalReadable = true;
                externalWritable = false;
            } else {
                externalWritable = false;
                externalReadable = false;
            }
        } else {
            externalWritable = false;
            externalReadable = false;
        }

        long tExternal = 0;
        boolean externalOpened = false;
        // Without a context or a folder name, externalPrefs stays null and the class works on the
        // internal store alone.
        if ((externalReadable || externalWritable) && appContext != null
                && !Strings.isEmpty(externalFolder)) {
            externalStore = openExternalStore(externalFolder);
            if (externalStore != null) {
                try {
                    externalPrefs = externalStore.getSharedPreferences(name, Context.MODE_PRIVATE);
                    // In merge mode this "t" value is replaced by the external "t2" before the
                    // comparison.
                    tExternal = externalPrefs.getLong("t", 0);
                    externalOpened = true;
                } catch (Exception e) {
                    // Skips reconciliation. Resetting the stamp to 0 makes the stamping step below
                    // treat the external side as unstamped.
                    externalOpened = false;
                    tExternal = 0;
                }
            }
            if (externalOpened) {
                try {
                    // Example: tInternal=5000 and tExternal=3000 copy internal to external; 3000
                    // and 5000 copy the other way.
                    if (!timestampMerge) {
                        // Newer copy replaces the older entirely.
                        if (tInternal > tExternal) {
                            // Internal is newer: copy internal → external
                            copyToExternal(internalPrefs, externalPrefs);
                            // Re-fetched so the field reflects what the copy committed.
                            externalPrefs = externalStore.getSharedPreferences(name, Context.MODE_PRIVATE);
                        } else if (tInternal < tExternal) {
                            // External is newer: copy external → internal
                            copyToInternal(externalPrefs, internalPrefs);
                            internalPrefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
                        } else if (tInternal == tExternal) {
                            // Equal stamps, including both 0, let the internal copy win.
                            copyToExternal(internalPrefs, externalPrefs);
                            externalPrefs = externalStore.getSharedPreferences(name, Context.MODE_PRIVATE);
                        }
                    } else {
                        // The copy with the earlier nonzero "t2" stamp wins.
                        tExternal = externalPrefs.getLong("t2", 0);
                        // Example: tInternal=100 and tExternal=200 copy internal to external,
                        // because the earlier nonzero stamp wins.
                        if (tInternal < tExternal && tInternal > 0) {
                            copyToExternal(internalPrefs, externalPrefs);
                            externalPrefs = externalStore.getSharedPreferences(name, Context.MODE_PRIVATE);
                        } else if (tInternal > tExternal && tExternal > 0) {
                            copyToInternal(externalPrefs, internalPrefs);
                            internalPrefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
                        } else if (tInternal == 0 && tExternal > 0) {
                            copyToInternal(externalPrefs, internalPrefs);
                            internalPrefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
                        } else if (tExternal == 0 && tInternal > 0) {
                            copyToExternal(internalPrefs, externalPrefs);
                            externalPrefs = externalStore.getSharedPreferences(name, Context.MODE_PRIVATE);
                        } else if (tInternal == tExternal) {
                            // Tie: internal → external.
                            copyToExternal(internalPrefs, externalPrefs);
                            externalPrefs = externalStore.getSharedPreferences(name, Context.MODE_PRIVATE);
                        }
                    }
                } catch (Exception e) {
                    // Keep the stamps read so far
                }
            }
        }

        // Stamp "t2" in both stores
        if (tInternal == tExternal && (tInternal != 0 || tExternal != 0)) {
            // In sync, do nothing
        } else {
            // Reached when the stamps differ or both are 0. In non-merge mode both stores then get
            // the same new "t2". In merge mode this only happens when neither side had a "t2".
            // Example: merge with tInternal=0 and tExternal=200 skips stamping, since the copy
            // already brought "t2"=200 into the internal store.
            long t = System.currentTimeMillis();
            if (!timestampMerge || (timestampMerge && tInternal == 0 && tExternal == 0)) {
                if (internalPrefs != null) {
                    SharedPreferences.Editor editor = internalPrefs.edit();
                    editor.putLong("t2", t);
                    editor.commit();
                }
                // Failures on the external write are ignored, so the constructor still completes
                // with the internal stamp in place.
                try {
                    if (externalPrefs != null) {
                        PrefsSnapshot.Editor extEditor = externalPrefs.edit();
                        extEditor.putLong("t2", t);
                        extEditor.commit();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Opens the store kept in the given folder on external storage.
     *
     * @param folderName folder under the external storage root
     */
    private SharedPrefsManager openExternalStore(String folderName) {
        File folder = ensureFolder(folderName);
        if (folder != null) {
            // Also stores the manager in the externalStore field, which commit later uses to
            // reload the external store.
            externalStore = new SharedPrefsManager(folder.getAbsolutePath());
            return externalStore;
        }
        return null;
    }

    private File ensureFolder(String path) {
        File sd = Environment.getExternalStorageDirectory();
        if (sd != null) {
            // Builds the path as the storage root, a separator and the folder name. f is returned
            // whether or not mkdirs succeeds.
            File f = new File(String.format("%s%s%s", sd.getAbsolutePath(),
                    File.separator, path));
            if (!f.exists()) {
                f.mkdirs();
            }
            return f;
        }
        return null;
    }

    /**
     * Clears the target first, so keys missing from the source disappear. Only String, Integer,
     * Long, Float and Boolean values are copied; any other type, such as a string set, is dropped.
     */
    private void copyToExternal(SharedPreferences internal, PrefsSnapshot external) {
        if (internal != null && external != null) {
            PrefsSnapshot.Editor extEditor = external.edit();
            if (extEditor != null) {
                extEditor.clear();
                for (Map.Entry<String, ?> entry : internal.getAll().entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        extEditor.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        extEditor.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        extEditor.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        extEditor.putFloat(key, (Float) value);
                    } else if (value instanceof Boolean) {
                        extEditor.putBoolean(key, (Boolean) value);
                    }
                }
                // A single commit applies the clear and all the puts.
                extEditor.commit();
            }
        }
    }

    /**
     * Same full-replace copy as copyToExternal, in the other direction, with the same five value
     * types.
     */
    private void copyToInternal(PrefsSnapshot external, SharedPreferences internal) {
        if (external != null && internal != null) {
            SharedPreferences.Editor intEditor = internal.edit();
            if (intEditor != null) {
                intEditor.clear();
                for (Map.Entry<String, ?> entry : external.getAll().entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        intEditor.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        intEditor.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        intEditor.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        intEditor.putFloat(key, (Float) value);
                    } else if (value instanceof Boolean) {
                        intEditor.putBoolean(key, (Boolean) value);
                    }
                }
                intEditor.commit();
            }
        }
    }

    /**
     * Commits both stores when the external store reports
     * {@link PrefsSnapshot#wasCommitted()} as false.
     *
     * @return the external store's state, false when no external store is open
     */
    private boolean isExternalSynced() {
        // Runs before every read and every queued put. An uncommitted external store therefore
        // triggers a full commit of all edits pending in both editors.
        if (externalPrefs != null) {
            boolean committed = externalPrefs.wasCommitted();
            if (!committed) {
                commit();
            }
            return committed;
        }
        return false;
    }

    private void prepareEditors() {
        if (internalEditor == null && internalPrefs != null) {
            internalEditor = internalPrefs.edit();
        }
        // The external editor is only created if the medium was writable at construction;
        // otherwise puts and removes reach the internal store alone.
        if (externalWritable) {
            if (externalEditor == null && externalPrefs != null) {
                externalEditor = externalPrefs.edit();
            }
        }
        // Any commit this triggers happens before the caller's change is queued, so that change
        // waits for the next commit.
        isExternalSynced();
    }

    public void putString(String key, String stringedValue) {
        // "t" is reserved for the commit stamp; "t2" is not guarded here.
        if (Strings.isEmpty(key) || key.equals("t")) {
            return;
        }
        prepareEditors();
        if (internalEditor != null) {
            internalEditor.putString(key, stringedValue);
        }
        if (externalEditor != null) {
            externalEditor.putString(key, stringedValue);
        }
    }

    public boolean commit() {
        boolean ok = true;
        // One value stamps both stores, so their "t" stamps match and the next construction sees
        // equal stamps.
        long committedAt = System.currentTimeMillis();

        if (internalEditor != null) {
            if (!timestampMerge && internalPrefs != null) {
                internalEditor.putLong("t", committedAt); // Update timestamp
            }
            // ok starts true, so when there is no internal editor the result depends only on the
            // external commit.
            ok = internalEditor.commit();
        }
        // Reloads after commit so that later getString calls go through a freshly fetched store.
        if (internalPrefs != null && appContext != null) {
            internalPrefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // Commit to external if writable
        String externalState = null;
        try {
            externalState = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the state cannot be read, nothing external is done and the result reflects only the
        // internal commit.
        if (!Strings.isEmpty(externalState)) {
            if (externalState.equals(Environment.MEDIA_MOUNTED)) {
                if (externalEditor != null && !timestampMerge) {
                    externalEditor.putLong("t", committedAt); // Update timestamp
                }
                // The external store was never opened, for example because the medium was
                // unmounted at construction. It is opened now and given a full copy of the
                // internal store, which already holds the new "t", and a new editor is kept for
                // later puts.
                if (externalPrefs == null) {
                    SharedPrefsManager es = openExternalStore(folderName);
                    if (es != null) {
                        externalPrefs = es.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                        copyToExternal(internalPrefs, externalPrefs);
                        externalEditor = externalPrefs.edit();
                    }
                } else if (externalEditor != null && !externalEditor.commit()) {
                    ok = false;
                }
            }
            // On a read-only medium the reload only happens if an external store was already open.
            if (externalState.equals(Environment.MEDIA_MOUNTED) ||
                (externalState.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && externalPrefs != null)) {

                // Reload external prefs to reflect changes
                try {
                    if (externalStore != null) {
                        externalPrefs = externalStore.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Example: the internal commit succeeds and the external commit fails, so the result is
        // false.
        return ok; 
    }

    public String getString(String key) {
        isExternalSynced();
        // An empty string counts as missing. Example: internal "" and external "x" return "x"; a
        // key found in neither store returns "".
        String result = "";
        if (internalPrefs != null) {
            result = internalPrefs.getString(key, "");
            if (!Strings.isEmpty(result)) {
                return result;
            }
        }
        if (externalPrefs != null) {
            return externalPrefs.getString(key, "");
        }
        return "";
    }

    public void remove(String key) {
        // Same guard as putString. The removal is queued in both editors and takes effect on
        // commit.
        if (Strings.isEmpty(key) || key.equals("t")) {
            return;
        }
        prepareEditors();
        if (internalEditor != null) {
            internalEditor.remove(key);
        }
        if (externalEditor != null) {
            externalEditor.remove(key);
        }
    }
}
