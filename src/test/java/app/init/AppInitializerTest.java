/*
 * Runs AppInitializer.init on the Robolectric application and checks the shared path settings.
 * These are the ComposeAudio cache folder and its error log path, that this folder and the
 * download folder exist, and the byte-order flag. The recorder and the editor must both point at
 * the same folder.
 */
package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.init.config.PathConfig;

import audio.editor.core.config.AudioConfig;
import audio.record.core.config.RecordConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {

    @Test
    public void initSetsUpTheAudioWorkDirectories() {
        Application app = RuntimeEnvironment.getApplication();

        AppInitializer.init(app);

        String dir = app.getCacheDir() + "/ComposeAudio/";
        assertEquals(dir, PathConfig.cacheDirPath);
        assertEquals(dir + "error.txt", PathConfig.errorLogPath);
        assertTrue(new File(dir).isDirectory());
        assertTrue(new File(PathConfig.DOWNLOAD_DIR).isDirectory());
        // isBigEndian must match ByteOrder.nativeOrder() on whichever host runs the test.
        assertEquals(ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN, PathConfig.isBigEndian);
        // the recorder writes where the editor reads
        assertEquals(dir, RecordConfig.recordDir);
        assertEquals(dir, AudioConfig.AUDIO_DIR);
    }
}
