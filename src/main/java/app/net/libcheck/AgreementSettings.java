package app.net.libcheck;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.ui.callback.ContextViewCallback;

import com.cmic.gen.sdk.auth.GenAuthThemeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Look of the one-click login pages: the authorization page and the clause (agreement) text under it. The
 * values are filled by a Builder; -1 in a size or color means "not set". ShanYan's public ShanYanUIConfig is
 * this class under the SDK's name.
 */
public class AgreementSettings {
    // Authorization page
    protected String navText = "";
    protected Drawable authBackground;
    protected Drawable logo;
    protected int numberFieldWidth = -1;
    protected int numberFieldOffsetY = -1;
    protected int numberColor = 0xFF333333;
    protected int numberSize = 18;
    protected boolean numberBold;
    protected Drawable loginButtonBackground;
    protected String loginButtonText = "本机号码一键登录";
    protected int loginButtonTextColor = 0xFFFFFFFF;
    protected int loginButtonTextSize = 15;
    protected int loginButtonOffsetY = -1;
    protected int sloganTextColor = 0xFF999999;
    protected int sloganTextSize = 10;
    protected final List<CustomViewSettings> customViews = new ArrayList<>();

    // Status and navigation bars of the authorization page and of the clause page
    protected boolean fullScreen;
    protected boolean lightStatusBar;
    protected int systemBarColor = -1;
    protected boolean navBarTransparent;
    protected boolean privacyFullScreen;
    protected boolean privacyLightStatusBar;
    protected int privacyBarColor = -1;
    protected boolean privacyNavBarTransparent;

    // Clause text
    protected String firstClauseName;
    protected String firstClauseUrl;
    protected String secondClauseName;
    protected String secondClauseUrl;
    protected String thirdClauseName;
    protected String thirdClauseUrl;
    protected String clausePrefix = "";
    protected String firstClauseSeparator = "";
    protected String secondClauseSeparator = "";
    protected String thirdClauseSeparator = "";
    protected String clauseSuffix = "";
    protected String[] clauseCallbackNames;
    protected int clauseTextColor = 0xFF999999;
    protected int clauseColor = 0xFF0085D0;
    protected int clauseTextSize = 10;
    protected int clauseOffsetX = -1;
    protected int clauseOffsetBottomY = -1;
    protected int clauseViewWidth = -1;
    protected boolean clauseViewCentered;
    protected boolean clauseGravityLeft;
    protected boolean clauseBracketsHidden;
    protected boolean clauseOrderReversed;
    protected boolean clauseUnderlined;
    protected boolean openClauseEnabled = true;
    protected boolean privacyState;
    protected Drawable checkedImage;
    protected Drawable uncheckedImage;
    protected int checkBoxOffsetX = -1;

    // Clause text of the carrier's own clause line (privacy dialog)
    protected List<ClauseInfo> customClauses;
    protected String defaultClauseSeparator = "、";
    protected boolean defaultClauseLast;
    protected String privacyPrefix = "";
    protected String privacySuffix = "";
    protected boolean openClauseOnClick = true;
    protected boolean privacyGravityLeft;
    protected boolean privacyCenterHorizontal;
    protected int privacyWidth = -1;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isLightStatusBar() {
        return lightStatusBar;
    }

    public int getSystemBarColor() {
        return systemBarColor;
    }

    public boolean isNavBarTransparent() {
        return navBarTransparent;
    }

    public boolean isPrivacyFullScreen() {
        return privacyFullScreen;
    }

    public boolean isPrivacyLightStatusBar() {
        return privacyLightStatusBar;
    }

    public int getPrivacyBarColor() {
        return privacyBarColor;
    }

    public boolean isPrivacyNavBarTransparent() {
        return privacyNavBarTransparent;
    }

    public String getFirstClauseName() {
        return firstClauseName;
    }

    public String getSecondClauseName() {
        return secondClauseName;
    }

    public String getThirdClauseName() {
        return thirdClauseName;
    }

    public String getClausePrefix() {
        return clausePrefix;
    }

    public String getFirstClauseSeparator() {
        return firstClauseSeparator;
    }

    public String getSecondClauseSeparator() {
        return secondClauseSeparator;
    }

    public String getThirdClauseSeparator() {
        return thirdClauseSeparator;
    }

    public String getClauseSuffix() {
        return clauseSuffix;
    }

    public String[] getClauseCallbackNames() {
        return clauseCallbackNames;
    }

    public int getClauseViewWidth() {
        return clauseViewWidth;
    }

    public boolean isClauseViewCentered() {
        return clauseViewCentered;
    }

    public boolean isClauseGravityLeft() {
        return clauseGravityLeft;
    }

    public boolean isClauseBracketsHidden() {
        return clauseBracketsHidden;
    }

    public boolean isClauseOrderReversed() {
        return clauseOrderReversed;
    }

    public boolean isClauseUnderlined() {
        return clauseUnderlined;
    }

    public boolean isOpenClauseEnabled() {
        return openClauseEnabled;
    }

    public List<ClauseInfo> getCustomClauses() {
        return customClauses;
    }

    public String getDefaultClauseSeparator() {
        return defaultClauseSeparator;
    }

    public boolean isDefaultClauseLast() {
        return defaultClauseLast;
    }

    public String getPrivacyPrefix() {
        return privacyPrefix;
    }

    public String getPrivacySuffix() {
        return privacySuffix;
    }

    public boolean isOpenClauseOnClick() {
        return openClauseOnClick;
    }

    public boolean isPrivacyGravityLeft() {
        return privacyGravityLeft;
    }

    public boolean isPrivacyCenterHorizontal() {
        return privacyCenterHorizontal;
    }

    public int getPrivacyWidth() {
        return privacyWidth;
    }

    /** The carrier's own authorization page takes its look from these settings. */
    public GenAuthThemeConfig.Builder toBuilder() {
        return new GenAuthThemeConfig.Builder();
    }

    /** Drops the views and images the settings hold, once the pages are gone. */
    public void release() {
        customViews.clear();
        authBackground = null;
        logo = null;
        loginButtonBackground = null;
        checkedImage = null;
        uncheckedImage = null;
    }

    @Override
    public String toString() {
        return "AgreementSettings{navText='" + navText + "', firstClause='" + firstClauseName + "' " + firstClauseUrl
                + ", secondClause='" + secondClauseName + "' " + secondClauseUrl + ", privacyState=" + privacyState
                + ", customViews=" + customViews.size() + "}";
    }

    public static class Builder {
        protected final AgreementSettings settings;

        public Builder() {
            this(new AgreementSettings());
        }

        protected Builder(AgreementSettings settings) {
            this.settings = settings;
        }

        /** The settings with nothing changed: the built-in look. */
        public AgreementSettings defaultSettings() {
            return settings;
        }

        protected void addCustomViewSettings(View view, boolean isFinish, boolean customType, ContextViewCallback callback) {
            settings.customViews.add(new CustomViewSettings(view, isFinish, customType, callback));
        }
    }
}
