package quicklogin.channel.reader.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the distribution channel that the packaging step writes into the installed APK as an empty
 * entry META-INF/channel_NAME. Null when the APK carries none (a plain build), so callers fall back
 * to their default.
 */
public class ChannelReader {
    private static final String CHANNEL_ENTRY_PREFIX = "META-INF/channel_";

    public static String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY_PREFIX) && name.length() > CHANNEL_ENTRY_PREFIX.length()) {
                    return name.substring(CHANNEL_ENTRY_PREFIX.length());
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
