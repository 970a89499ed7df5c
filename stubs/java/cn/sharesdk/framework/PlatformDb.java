// Stand-in for MobTech ShareSDK cn.sharesdk.framework.PlatformDb: the signed-in account a platform keeps
// (empty here, since no third-party sign-in can complete on this machine).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String getToken() {
        return get("token");
    }

    public boolean isValid() {
        String token = getToken();
        return token != null && !token.isEmpty();
    }

    public void removeAccount() {
        values.clear();
    }
}
