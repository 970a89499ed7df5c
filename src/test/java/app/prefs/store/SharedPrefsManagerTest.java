/*
 * Checks that SharedPrefsManager writes p.xml in the given folder and reads every value type back.
 * This includes a string with XML special characters and a long beyond int range. It also checks
 * that a leftover p.xml.bak replaces a truncated p.xml on the next load.
 */
package app.prefs.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsManagerTest {

    @Test
    public void valuesSurviveOnDiskAndABackupIsRestored() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "prefsTest");
        dir.mkdirs();
        new SharedPrefsManager(dir.getPath()).getSharedPreferences("p", 0).edit()
                .putString("s", "a<b & \"c\"").putInt("i", 7).putLong("l", 1L << 40)
                .putFloat("f", 1.5f).putBoolean("b", true).commit();

        // Read through a second manager on the same folder, so the values come back from disk.
        Map<String, ?> all = new SharedPrefsManager(dir.getPath()).getSharedPreferences("p", 0).getAll();
        assertEquals("a<b & \"c\"", all.get("s"));
        assertEquals(7, all.get("i"));
        // 1L << 40 is 1099511627776, beyond int range, so it must come back as a Long.
        assertEquals(1L << 40, all.get("l"));
        assertEquals(1.5f, all.get("f"));
        assertEquals(true, all.get("b"));

        // a write that died left the old file as .bak and a broken file: the backup is read
        File file = new File(dir, "p.xml");
        File backup = new File(dir, "p.xml.bak");
        assertTrue(file.renameTo(backup));
        Files.write(file.toPath(), "<map><string name=".getBytes());
        PrefsSnapshot restored = new SharedPrefsManager(dir.getPath()).getSharedPreferences("p", 0);
        assertEquals(1L << 40, restored.getLong("l", 0));
        // Loading uses up the backup: the .bak file no longer exists afterwards.
        assertFalse(backup.exists());
    }
}
