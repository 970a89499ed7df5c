/*
 * Works out the system's EMUI version once, in the static initializer, and exposes it as an
 * integer code and a name. The code comes from the "ro.build.hw_emui_api_level" property. If that
 * is 0 or absent, the "ro.build.version.emui" property is parsed and its name is mapped back to a
 * code through emuiVersionNames. The name is then looked up from the final code, and is empty when
 * the code is unknown.
 */
package app.secure.util;

import app.log.Logger2;

import android.os.SystemProperties;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class EmuiSupportUtil {
    /**
     * Used in both directions: name to code when detecting, and code to name for the stored name.
     */
    private static final Map<Integer, String> emuiVersionNames = new HashMap<>();
    private static EmuiSupportUtil instance;
    private int emuiVersion = 0;
    private String emuiVersionName = "";

    static {
        emuiVersionNames.put(1, "1.0");
        emuiVersionNames.put(2, "1.5");
        emuiVersionNames.put(3, "1.6");
        emuiVersionNames.put(4, "2.0");
        emuiVersionNames.put(5, "2.0");
        emuiVersionNames.put(6, "2.3");
        emuiVersionNames.put(7, "3.0");
        emuiVersionNames.put(8, "3.0.5");
        emuiVersionNames.put(8, "3.1");
        emuiVersionNames.put(9, "4.0");
        emuiVersionNames.put(10, "4.1");
        emuiVersionNames.put(11, "5.0");
        emuiVersionNames.put(12, "5.1");
        // Created only after the table is filled, because the constructor reads it.
        instance = new EmuiSupportUtil();
    }

    private EmuiSupportUtil() {
        int i = getEmuiApiLevel();
        this.emuiVersion = i;
        if (i == 0) {
            this.emuiVersion = detectEmuiVersion();
        }
        this.emuiVersionName = lookupEmuiVersionName();
        Logger2.info("EMUISupportUtil",
                "emuiVersion:" + this.emuiVersion + ",emuiVersionName:" + this.emuiVersionName);
    }

    public static EmuiSupportUtil getInstance() {
        return instance;
    }

    /**
     * Expects exactly one underscore, e.g. "EmotionUI_3.1" gives "3.1"; any other shape gives an
     * empty string.
     */
    private String parseEmuiVersion(String property) {
        if (!TextUtils.isEmpty(property)) {
            String[] split = property.split("_");
            if (split.length == 2) {
                return split[1];
            }
        }
        return "";
    }

    private int detectEmuiVersion() {
        String versionName = parseEmuiVersion(SystemProperties.get("ro.build.version.emui", ""));
        if (!TextUtils.isEmpty(versionName)) {
            Iterator<Map.Entry<Integer, String>> it = emuiVersionNames.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, String> next = it.next();
                // Returns the first matching code in HashMap iteration order, so a name listed
                // under two codes resolves to whichever is met first.
                if (versionName.equals(next.getValue())) {
                    return next.getKey().intValue();
                }
            }
        }
        return 0;
    }

    private int getEmuiApiLevel() {
        return SystemProperties.getInt("ro.build.hw_emui_api_level", 0);
    }

    private String lookupEmuiVersionName() {
        String name = emuiVersionNames.get(Integer.valueOf(this.emuiVersion));
        return name == null ? "" : name;
    }

    public int getEmuiVersion() {
        return this.emuiVersion;
    }

    public String getEmuiVersionName() {
        return this.emuiVersionName;
    }
}
