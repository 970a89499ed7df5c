// Stand-in for MobTech ShareSDK cn.sharesdk.framework.Platform (the SDK is not served). Sharing and sign-in go
// through the other app (WeChat, QQ), which is not installed on this machine: isClientValid() is false, and
// showUser/authorize/share answer through the listener with onError, on the main looper, as the real SDK does
// when the client app is missing.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    /** The package of the client app this platform needs. */
    protected abstract String getClientPackage();

    public PlatformDb getDb() {
        return db;
    }

    /** True when the client app is installed; it never is on this machine. */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void authorize() {
        failWithoutClient(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        failWithoutClient(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        failWithoutClient(ACTION_SHARE);
    }

    private void failWithoutClient(final int action) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        final Throwable error = new Throwable(getName() + "ClientNotExistException: " + getClientPackage() + " is not installed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, action, error);
            }
        });
    }

    /** What a share carries. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setText(String text) {
            values.put("text", text);
        }

        public String getText() {
            return (String) values.get("text");
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public String getTitle() {
            return (String) values.get("title");
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public String getUrl() {
            return (String) values.get("url");
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public int getShareType() {
            Object type = values.get("shareType");
            return type == null ? 0 : (Integer) type;
        }
    }
}
