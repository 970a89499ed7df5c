/*
 * Opens a PrefsFactory wrapper over the app's "secure_test" preferences. Checks that
 * putSecretString stores a non-empty value that does not contain the plain text, and that both the
 * same wrapper and a newly opened one read it back. A missing key must give the default.
 */
package app.secure.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsFactoryTest {

    @Test
    public void secretStringsAreStoredEncryptedAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.INSTANCE.setAppContext(app);
        SharedPreferencesWrapper prefs = PrefsFactory.open("secure_test", app);

        prefs.putSecretString("token", "my secret token");

        // Reads the raw stored text through the platform preferences, not through the wrapper.
        String stored = app.getSharedPreferences("secure_test", 0).getString("token", "");
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains("my secret token"));
        assertEquals("my secret token", prefs.getSecretString("token", "none"));
        assertEquals("my secret token", PrefsFactory.open("secure_test", app).getSecretString("token", "none"));
        assertEquals("none", prefs.getSecretString("missing", "none"));
    }
}
