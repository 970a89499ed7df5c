/*
 * Stores string-keyed preferences in XML files named "<name>.xml" under one directory, and keeps
 * one in-memory instance per file. getSharedPreferences returns a cached instance, or restores a
 * leftover ".bak" file, parses the file with XmlMapCodec and caches or refreshes the instance.
 * Editors collect puts and removes, and commit applies them to the in-memory map, rewrites the
 * whole file and marks the instance changed so the next lookup reloads it from disk. The static
 * LOCK is shared by all managers and all commits. Listener callbacks run after it is released.
 */
package app.prefs.store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

public class SharedPrefsManager {
    /**
     * Static, so lookups and commits in every manager instance are serialized on the same monitor.
     */
    private static final Object LOCK = new Object();
    /**
     * Per-manager monitor that guards only reads of the directory field.
     */
    private final Object lock = new Object();

    /**
     * Keyed by the resolved File, and File equality compares path names, so the same name always
     * maps to the same entry.
     */
    private HashMap<File, SharedPrefsImpl> cache = new HashMap<>();
    private File directory;

    public SharedPrefsManager(String directoryPath) {
        // Both null and "" are rejected before any File is created.
        if (directoryPath == null || directoryPath.length() <= 0) {
            throw new RuntimeException("Directory can not be empty");
        }
        this.directory = new File(directoryPath);
    }

    private File getDirectory() {
        File localFile;
        synchronized (lock) {
            localFile = directory;
        }
        return localFile;
    }

    private static File backupFile(File file) {
        // For example "/data/p/user.xml" gives "/data/p/user.xml.bak".
        return new File(file.getPath() + ".bak");
    }

    private File resolveFile(File parent, String fileName) {
        // A name containing the separator, such as "a/b" on Unix, is rejected so that the file
        // always lands directly in the directory.
        if (fileName.indexOf(File.separatorChar) >= 0) {
            throw new IllegalArgumentException(
                    "File " + fileName + " contains a path separator");
        }
        return new File(parent, fileName);
    }

    private File fileFor(String fileName) {
        // For example the name "user" resolves to "<directory>/user.xml".
        return resolveFile(getDirectory(), fileName + ".xml");
    }

    public PrefsSnapshot getSharedPreferences(String name, int mode) {
        File file = fileFor(name);

        // a cached instance is reused as long as it has not been changed
        SharedPrefsImpl impl;
        synchronized (LOCK) {
            impl = cache.get(file);
            // An unchanged cached instance is returned without touching the disk. A changed one
            // falls through and is reloaded.
            if (impl != null && !impl.isChanged()) {
                return impl;
            }

            File backupFile = backupFile(file);
            // A backup still exists only when an earlier write did not reach the point where it is
            // deleted, so it is made the main file before reading.
            if (backupFile.exists()) {
                file.delete();
                backupFile.renameTo(file);
            }
        }

        // map stays null when the file is missing or unreadable, or when parsing or reading fails.
        Map map = null;
        if (file.exists() && file.canRead()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                map = XmlMapCodec.readMap(in);
                in.close();
            } catch (XmlPullParserException ignore) {
                // the content could not be parsed; it is read as raw bytes instead
                FileInputStream raw = null;
                try {
                    raw = new FileInputStream(file);
                    byte[] content = new byte[raw.available()];
                    raw.read(content);
                } catch (Exception readError) {
                } finally {
                    if (raw != null) {
                        try {
                            raw.close();
                        } catch (Throwable closeError) {
                        }
                    }
                }
            } catch (Exception ex) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable closeError) {
                    }
                }
            }
        }

        synchronized (LOCK) {
            // The cached instance is refreshed in place, so callers already holding it see the
            // reloaded values. A null map leaves its old values as they were.
            if (impl != null) {
                impl.replaceValues(map);
            } else {
                // Checked again because another thread may have cached this file between the two
                // locked blocks. The first instance stored wins, so each file has one instance.
                impl = cache.get(file);
                if (impl == null) {
                    impl = new SharedPrefsImpl(file, mode, map);
                    cache.put(file, impl);
                }
            }
        }
        return impl;
    }

    /**
     * In-memory view of one preference file. Reads copy from the values map under this instance's
     * monitor, and writes go through EditorImpl.commit.
     */
    private final static class SharedPrefsImpl implements PrefsSnapshot {
        // set after a successful commit; a changed instance is reloaded from disk
        private boolean changed = false;

        private final static Object IMPL_LOCK = new Object();

        private final File backupFile;
        private final File file;
        private final int mode;

        /**
         * Guarded by this instance's monitor, and replaced as a whole by replaceValues.
         */
        private Map values;
        /**
         * Listeners are weak keys, so an entry disappears once nothing else refers to the
         * listener.
         */
        private WeakHashMap<SyncListener, Object> listeners;

        public final class EditorImpl implements PrefsSnapshot.Editor {
            /**
             * Changes not yet committed. A later put for the same key replaces the earlier one,
             * and the editor itself as a value marks a removal.
             */
            private final Map<String, Object> pending = new HashMap<String, Object>();

            /**
             * At commit the clear runs before the pending changes, so clear().putString("a", "x")
             * leaves only "a".
             */
            private boolean clearRequested = false;

            @Override
            public final PrefsSnapshot.Editor putString(String key, String value) {
                // Each mutator locks the editor so that it cannot interleave with commit, which
                // holds the same monitor while draining pending.
                synchronized (this) {
                    pending.put(key, value);
                    return this;
                }
            }

            @Override
            public final PrefsSnapshot.Editor clear() {
                synchronized (this) {
                    clearRequested = true;
                    return this;
                }
            }

            @Override
            public final boolean commit() {
                boolean hasListeners;
                List keyChanges;
                Set notifiers;
                boolean isWritten;

                // Locks are taken in the order manager LOCK, editor, instance.
                // getSharedPreferences also takes LOCK before the instance monitor, so any new
                // code must keep this order to avoid deadlock.
                synchronized (SharedPrefsManager.LOCK) {
                    // build tasks for notify listeners on changed values
                    hasListeners = listeners.size() > 0;
                    keyChanges = null;
                    if (hasListeners) {
                        keyChanges = new ArrayList();
                        // The listeners are copied so that notification, which runs after the lock
                        // is released, does not depend on later changes to the set.
                        notifiers = new HashSet(listeners.keySet());
                    } else {
                        notifiers = null;
                    }

                    synchronized (this) {
                        synchronized (SharedPrefsImpl.this) {
                            if (clearRequested) {
                                SharedPrefsImpl.this.values.clear();
                                clearRequested = false;
                            }

                            Iterator<Map.Entry<String, Object>> iter = pending.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, Object> entry = iter.next();
                                String k = entry.getKey();
                                Object v = entry.getValue();
                                // the editor itself marks a removed key
                                if (v == this) {
                                    SharedPrefsImpl.this.values.remove(k);
                                } else {
                                    SharedPrefsImpl.this.values.put(k, v);
                                }
                                // Every pending key is recorded, even when its new value equals
                                // the old one.
                                if (hasListeners)
                                    keyChanges.add(k);
                            }
                            // drop the applied changes
                            pending.clear();
                        }
                    }
                    // The write runs while LOCK is still held, so the backup restore in
                    // getSharedPreferences cannot happen in the middle of it. The in-memory values
                    // already hold the edits whether or not the write succeeds.
                    isWritten = writeToDisk();
                    if (isWritten) {
                        // mark the cached instance as changed so it is reloaded on the next lookup
                        SharedPrefsImpl.this.setChanged(true);
                    }
                }

                // Callbacks run with no lock held. Keys are sent in reverse list order, e.g. the
                // list [a, b] notifies every listener with b and then with a.
                if (hasListeners) {
                    // broadcast change
                    int index = keyChanges.size() - 1;
                    while (index >= 0) {
                        String key = (String) keyChanges.get(index);
                        Iterator<SyncListener> iter = notifiers.iterator();
                        while (iter.hasNext()) {
                            SyncListener listener = iter.next();
                            if (listener != null)
                                listener.onSynced(SharedPrefsImpl.this, key);
                        }
                        index -= 1;
                    }
                }

                return isWritten;
            }

            @Override
            public final PrefsSnapshot.Editor putInt(String key, int value) {
                synchronized (this) {
                    pending.put(key, value);
                    return this;
                }
            }

            @Override
            public final PrefsSnapshot.Editor putLong(String key, long value) {
                synchronized (this) {
                    pending.put(key, value);
                    return this;
                }
            }

            @Override
            public final PrefsSnapshot.Editor putFloat(String key, float value) {
                synchronized (this) {
                    pending.put(key, value);
                    return this;
                }
            }

            @Override
            public final PrefsSnapshot.Editor putBoolean(String key, boolean value) {
                synchronized (this) {
                    pending.put(key, value);
                    return this;
                }
            }

            @Override
            public final PrefsSnapshot.Editor remove(String key) {
                synchronized (this) {
                    // The editor is the removal marker because commit compares by identity, so no
                    // caller value can be mistaken for it.
                    pending.put(key, this);
                    return this;
                }
            }
        }

        /**
         * Returns null when the file cannot be opened. Only one missing directory level is
         * created, and null is returned when mkdir reports false.
         */
        private FileOutputStream createOutputStream(File file) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
            } catch (FileNotFoundException ex) {
                // create the parent directory if it is missing
                File parent = file.getParentFile();
                if (!parent.mkdir()) {
                    return null;
                }
                try {
                    out = new FileOutputStream(file);
                } catch (FileNotFoundException retryException) {
                    return null;
                }
            }
            return out;
        }

        /**
         * Returns true only when the whole map was written. The existing file is moved to the
         * backup first, so the old content survives a failed write. A backup that already exists
         * is kept as the last good copy, and the current file is deleted.
         */
        private boolean writeToDisk() {
            if (file.exists()) {
                if (!backupFile.exists()) {
                    if (!file.renameTo(backupFile)) {
                        return false;
                    }
                } else {
                    file.delete();
                }
            }

            // Write the cache to the disk
            try {
                FileOutputStream stream = createOutputStream(file);
                if (stream == null) {
                    return false;
                }
                try {
                    // Writes the whole map, not just the keys that changed.
                    XmlMapCodec.writeMap(values, stream);
                } finally {
                    stream.close();
                }
                // Writing was successful, delete the backup file if there is one.
                backupFile.delete();
                return true;

            } catch (Exception e) {
                // Clean up an unsuccessfully written file
                if (file.exists()) {
                    file.delete();
                }
            }

            return false;
        }

        public final void replaceValues(Map newValues) {
            if (newValues != null) {
                synchronized (this) {
                    values = newValues;
                }
            }
        }

        public final void setChanged(boolean changed) {
            synchronized (this) {
                this.changed = changed;
            }
        }

        public final boolean isChanged() {
            synchronized (this) {
                return changed;
            }
        }

        SharedPrefsImpl(File file, int mode, Map values) {
            this.file = file;
            this.backupFile = SharedPrefsManager.backupFile(file);
            this.mode = mode;
            // A null map becomes an empty HashMap, so reads and commits never see null values.
            this.values = (values == null ? new HashMap() : values);
            this.listeners = new WeakHashMap();
        }

        @Override
        public final boolean wasCommitted() {
            // True whenever the file exists on disk, whether or not this instance wrote it.
            return this.file != null && (new File(this.file.getAbsolutePath())).exists();
        }

        @Override
        public final Map<String, ?> getAll() {
            synchronized (this) {
                // Returns a shallow copy, so changes to the returned map do not reach the store.
                return new HashMap<String, Object>(values);
            }
        }

        @Override
        public final long getLong(String key, long defValue) {
            long dest;
            synchronized (this) {
                // The cast requires a Long. A key stored with putInt holds an Integer, so getLong
                // on it throws ClassCastException instead of returning defValue.
                Long source = (Long) values.get(key);
                dest = (source == null ? defValue : source.longValue());
            }
            return dest;
        }

        @Override
        public final String getString(String key, String defValue) {
            synchronized (this) {
                // A non-String value under the key throws ClassCastException. defValue is returned
                // only when the key is absent or maps to null.
                String value = (String) values.get(key);
                return value != null ? value : defValue;
            }
        }

        @Override
        public final PrefsSnapshot.Editor edit() {
            // Each call returns a new editor with its own pending changes. Two editors commit
            // independently, and for a shared key the last commit wins.
            return new EditorImpl();
        }
    }
}
