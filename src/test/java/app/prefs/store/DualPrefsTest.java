/*
 * Tests DualPrefs, which keeps one preferences file both in app storage and on external storage
 * through SharedPrefsManager. Robolectric's ShadowEnvironment mounts and unmounts the medium. One
 * test checks that, on open, the copy with the larger "t" value replaces the other. The other
 * checks that a commit made after the medium comes back still reaches the external copy.
 */
package app.prefs.store;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DualPrefsTest {
    private Context context;
    private SharedPrefsManager external;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // external reads the same folder DualPrefs writes to, so the tests can inspect and edit
        // the external copy directly.
        external = new SharedPrefsManager(
                new File(Environment.getExternalStorageDirectory(), "dualTest").getAbsolutePath());
    }

    @Test
    public void theNewerCopyWins() {
        DualPrefs prefs = new DualPrefs(context, "dualTest", "settings", true, false);
        prefs.putString("name", "internal");
        prefs.commit();
        // The commit has been copied to the external store.
        assertEquals("internal", external.getSharedPreferences("settings", 0).getString("name", ""));

        // the external copy becomes newer: it replaces the internal one on the next open
        long later = context.getSharedPreferences("settings", 0).getLong("t", 0) + 1000;
        // A "t" larger than the internal copy's marks the external copy as newer, so "external"
        // must win on the next open.
        external.getSharedPreferences("settings", 0).edit()
                .putString("name", "external").putLong("t", later).commit();
        assertEquals("external", new DualPrefs(context, "dualTest", "settings", true, false).getString("name"));
        // The winning value is also written back to the internal file.
        assertEquals("external", context.getSharedPreferences("settings", 0).getString("name", ""));

        // the internal copy becomes newer: it replaces the external one
        context.getSharedPreferences("settings", 0).edit()
                .putString("name", "internal2").putLong("t", later + 1000).commit();
        // Opening alone does the sync: no put or commit follows.
        new DualPrefs(context, "dualTest", "settings", true, false);
        // Reads the external copy through a second manager on the same folder.
        assertEquals("internal2", new SharedPrefsManager(
                new File(Environment.getExternalStorageDirectory(), "dualTest").getAbsolutePath())
                .getSharedPreferences("settings", 0).getString("name", ""));
    }

    @Test
    public void aCommitKeepsItsWritesWhenTheExternalStoreIsMountedMeanwhile() {
        // merge mode, opened while the external medium is away
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Opened while the medium is unmounted; it is mounted again before any write.
        DualPrefs prefs = new DualPrefs(context, "dualTest", "merged", true, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        prefs.putString("name", "internal");
        prefs.commit();
        assertEquals("internal", prefs.getString("name"));
        // The write reaches the external copy even though it was unavailable when prefs was
        // opened.
        assertEquals("internal", external.getSharedPreferences("merged", 0).getString("name", ""));
    }
}
