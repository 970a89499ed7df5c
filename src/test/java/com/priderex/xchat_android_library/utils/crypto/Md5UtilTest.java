/*
 * Checks Md5Util under Robolectric: a fixed string must give a known hex digest, and a file
 * holding the app name's bytes must hash the same as that name hashed as a string.
 */
package com.priderex.xchat_android_library.utils.crypto;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.minebex.xinyue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Md5UtilTest {

    @Test
    public void fileAndStringDigestsAgree() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Any text would do here; the app name only supplies a string read from the app's
        // resources.
        String text = context.getString(R.string.app_name);
        File file = new File(context.getCacheDir(), "md5.txt");
        Files.write(file.toPath(), text.getBytes());

        assertEquals("c3fcd3d76192e4007dfb496cca67e13b", Md5Util.md5OfString("abcdefghijklmnopqrstuvwxyz"));
        assertEquals(Md5Util.md5OfString(text), Md5Util.md5File(file));
    }
}
