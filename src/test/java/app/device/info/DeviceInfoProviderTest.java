/*
 * Checks under Robolectric that DeviceInfoProvider returns the same DeviceInfo on every call. Its
 * serial must be non-empty with no trailing newline, and its model and device id must both equal
 * Build.MODEL. DeviceIdHelper must return that serial. The test also pins Codec's MD5 and SHA-1
 * hex digests of "abc".
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoProviderTest {

    @Test
    public void infoIsBuiltOnceAndGivesTheDeviceId() {
        Context context = RuntimeEnvironment.getApplication();

        DeviceInfo info = DeviceInfoProvider.getInfo(context);

        assertFalse(info.getSerial().isEmpty());
        assertFalse(info.getSerial().endsWith("\n"));
        assertEquals(Build.MODEL, info.getModel());
        assertEquals(Build.MODEL, info.getDeviceId());
        assertSame(info, DeviceInfoProvider.getInfo(context));
        assertEquals(info.getSerial(), DeviceIdHelper.getDeviceId(context));

        Codec codec = new Codec();
        assertEquals("900150983cd24fb0d6963f7d28e17f72", codec.hashMd5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", codec.hashSha1("abc"));
    }
}
