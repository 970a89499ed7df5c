/*
 * Saves and reloads session, configuration and setting values in one private SharedPreferences
 * file. Objects go through the saveObject and readObject pair as Gson JSON, while flags, numbers
 * and plain strings use typed put and get calls directly. Every write uses apply, so the call
 * returns before the data reaches disk, but reads in the same process already see the new value.
 * Each access opens the file through the application context held by BasicConfig, so that context
 * must be set before any call here.
 */
package com.priderex.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priderex.xchat_android_core.auth.entity.AccountInfo;
import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.auth.entity.TicketInfo;
import com.priderex.xchat_android_core.gift.bean.GiftListInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.initial.SplashComponent;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.noble.NobleConfig;
import com.priderex.xchat_android_core.noble.NobleRight;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * What the app keeps between runs: the session (account, ticket, third-party user), the cached
 * server configuration (init info, splash, gift list, home tabs, noble resources) and a few local
 * settings. Objects are stored as JSON in one preferences file; a missing or unreadable entry
 * reads as null.
 */
public class DemoCache {

    /**
     * Every key below lives in this one file; renaming it would leave all earlier saved values
     * unreadable, and reads would fall back to null or their defaults.
     */
    private static final String FILE_NAME = "demo_cache";

    /**
     * Keys must stay distinct and unchanged: a renamed key makes its stored value unreachable, and
     * two entries sharing a key would overwrite each other.
     */
    private static final String KEY_ACCOUNT_INFO = "current_account_info";
    private static final String KEY_TICKET_INFO = "ticket_info";
    private static final String KEY_THIRD_USER_INFO = "third_user_info";
    private static final String KEY_DANMAKU_SETTING = "danmaku_setting";
    private static final String KEY_GIFT_LIST = "gift_list";
    private static final String KEY_INIT_INFO = "init_info";
    private static final String KEY_INIT_INFO_SAVING_TIME = "init_info_saving_time";
    private static final String KEY_SPLASH_PICTURE = "splash_picture";
    private static final String KEY_SPLASH_INFO = "splash_info";
    private static final String KEY_VOICE_PROGRESS = "voice_progress";
    private static final String KEY_VOICE_BACKGROUND_PROGRESS = "voice_background_progress";
    private static final String KEY_MAIN_TAB_LIST = "main_tab_list";
    private static final String KEY_NOBLE_VERSION = "noble_version";
    private static final String KEY_NOBLE_RIGHTS = "noble_rights";
    private static final String KEY_NOBLE_CONFIGS = "noble_configs";

    /**
     * One Gson instance serves every object read and write in this class.
     */
    private static final Gson gson = new Gson();

    /**
     * Looked up on each call instead of held in a field; the platform returns the same
     * SharedPreferences instance for the same file name.
     */
    private static SharedPreferences prefs() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key instead of storing JSON, so the matching read finds no entry
     * and returns null.
     */
    private static void saveObject(String key, Object value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, gson.toJson(value)).apply();
        }
    }

    /**
     * T is fixed by the caller's assignment, not checked against type; a mismatched pair fails
     * only where the result is used. Returns null for a missing entry, an empty string, or JSON
     * that cannot be mapped onto type.
     */
    private static <T> T readObject(String key, Type type) {
        String json = prefs().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Gson reports malformed or mismatched JSON with unchecked exceptions such as
        // JsonSyntaxException; catching RuntimeException turns any of them into a plain miss.
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void saveCurrentAccountInfo(AccountInfo accountInfo) {
        saveObject(KEY_ACCOUNT_INFO, accountInfo);
    }

    public static AccountInfo readCurrentAccountInfo() {
        return readObject(KEY_ACCOUNT_INFO, AccountInfo.class);
    }

    public static void saveTicketInfo(TicketInfo ticketInfo) {
        saveObject(KEY_TICKET_INFO, ticketInfo);
    }

    public static TicketInfo readTicketInfo() {
        return readObject(KEY_TICKET_INFO, TicketInfo.class);
    }

    public static void saveThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        saveObject(KEY_THIRD_USER_INFO, thirdUserInfo);
    }

    public static ThirdUserInfo readThirdUserInfo() {
        return readObject(KEY_THIRD_USER_INFO, ThirdUserInfo.class);
    }

    /**
     * Whether comments of a moment fly over it as a barrage; on until turned off.
     */
    public static void saveDanmakuSetting(boolean open) {
        prefs().edit().putBoolean(KEY_DANMAKU_SETTING, open).apply();
    }

    public static boolean readDanmakuSetting() {
        return prefs().getBoolean(KEY_DANMAKU_SETTING, true);
    }

    public static void saveGiftList(GiftListInfo giftListInfo) {
        saveObject(KEY_GIFT_LIST, giftListInfo);
    }

    public static GiftListInfo readGiftList() {
        return readObject(KEY_GIFT_LIST, GiftListInfo.class);
    }

    public static void saveInitInfo(InitInfo initInfo) {
        saveObject(KEY_INIT_INFO, initInfo);
    }

    public static InitInfo readInitInfo() {
        return readObject(KEY_INIT_INFO, InitInfo.class);
    }

    /**
     * Kept as its own long entry beside the init info JSON; readInitInfoSavingTime gives 0 until a
     * time has been saved.
     */
    public static void saveInitInfoSavingTime(long time) {
        prefs().edit().putLong(KEY_INIT_INFO_SAVING_TIME, time).apply();
    }

    public static long readInitInfoSavingTime() {
        return prefs().getLong(KEY_INIT_INFO_SAVING_TIME, 0);
    }

    /**
     * Local path of the downloaded splash picture ("" when there is none).
     */
    public static void saveSplashPicture(String path) {
        // A null path is stored as a removal, so readSplashPicture then returns its default.
        prefs().edit().putString(KEY_SPLASH_PICTURE, path).apply();
    }

    public static String readSplashPicture() {
        return prefs().getString(KEY_SPLASH_PICTURE, "");
    }

    public static void saveSplashInfo(SplashComponent splashComponent) {
        saveObject(KEY_SPLASH_INFO, splashComponent);
    }

    public static SplashComponent readSplashInfo() {
        return readObject(KEY_SPLASH_INFO, SplashComponent.class);
    }

    /**
     * Volume (0-100) of the recorded voice in a voice work.
     */
    public static void saveVoiceProgress(int progress) {
        prefs().edit().putInt(KEY_VOICE_PROGRESS, progress).apply();
    }

    public static int readVoiceProgress() {
        // With nothing saved, the recorded voice reads back at full volume, 100.
        return prefs().getInt(KEY_VOICE_PROGRESS, 100);
    }

    /**
     * Volume (0-100) of the background music in a voice work.
     */
    public static void saveVoiceBackgroundProgress(int progress) {
        prefs().edit().putInt(KEY_VOICE_BACKGROUND_PROGRESS, progress).apply();
    }

    public static int readVoiceBackgroundProgress() {
        // With nothing saved, the background music reads back at 50, half the recorded voice's
        // default.
        return prefs().getInt(KEY_VOICE_BACKGROUND_PROGRESS, 50);
    }

    /**
     * Stored as one JSON array; reading it back needs the TypeToken in getMainTabList, because the
     * element type is erased at run time.
     */
    public static void saveMainTabList(ArrayList<TabInfo> tabList) {
        saveObject(KEY_MAIN_TAB_LIST, tabList);
    }

    public static ArrayList<TabInfo> getMainTabList() {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds TabInfo elements
        // instead of generic maps.
        return readObject(KEY_MAIN_TAB_LIST, new TypeToken<ArrayList<TabInfo>>() {
        }.getType());
    }

    public static void saveNobleVersion(String version) {
        prefs().edit().putString(KEY_NOBLE_VERSION, version).apply();
    }

    public static String readNobleVersion() {
        return prefs().getString(KEY_NOBLE_VERSION, "");
    }

    /**
     * The noble rights as the JSON map (key: right id) built by NobleDataManager.
     */
    public static void saveNobleRights(String json) {
        // Stored as given, without parsing; a string that is not a JSON object makes
        // readNobleRights return null.
        prefs().edit().putString(KEY_NOBLE_RIGHTS, json).apply();
    }

    public static Map<String, NobleRight> readNobleRights() {
        // Each key of the stored JSON object becomes a map key with its value mapped to a
        // NobleRight; for example {"3": {...}} gives a one-entry map under "3".
        return readObject(KEY_NOBLE_RIGHTS, new TypeToken<Map<String, NobleRight>>() {
        }.getType());
    }

    /**
     * The noble resource configs as the server's JSON map (key: noble level).
     */
    public static void saveNobleConfigs(String json) {
        // Stored as given, without parsing; a string that is not a JSON object makes
        // readNobleConfigs return null.
        prefs().edit().putString(KEY_NOBLE_CONFIGS, json).apply();
    }

    public static Map<String, NobleConfig> readNobleConfigs() {
        return readObject(KEY_NOBLE_CONFIGS, new TypeToken<Map<String, NobleConfig>>() {
        }.getType());
    }
}
