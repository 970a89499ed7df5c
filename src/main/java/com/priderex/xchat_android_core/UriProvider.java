/*
 * Holds the server base addresses in mutable static fields and builds page and API URLs from them.
 * initUri picks one of three base URLs from the current Env type and writes it, with fixed
 * suffixes, into all four address fields. initDevUri and initTestUri reset only JAVA_WEB_URL and
 * IM_SERVER_URL. Most getters concatenate a path onto one of those two fields at call time, so
 * they return the defaults until an init method has run, and afterwards reflect whichever base was
 * set last. A few getters return bare relative paths with no host.
 */
package com.priderex.xchat_android_core;

import android.text.TextUtils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.prefs.SharedDataPrefs;

/**
 * <p> Url提供器 </p>
 */

public class UriProvider {

    /**
     * Base for most page links, overwritten by every init method.
     */
    public static String JAVA_WEB_URL = "http://test.web.example";
    /**
     * Base for the noble, lottery and room background pages; the init methods set it equal to
     * JAVA_WEB_URL, but the defaults differ.
     */
    public static String IM_SERVER_URL = "https://www.im.example";
    /** The emulator build's download and the website to fall back on (ApkUpdater); initUri puts them on its server. */
    public static String EMULATOR_APK_URL = "https://api.website.example/nb";
    public static String WEBSITE_URL = "http://website.example/";
    /**
     * Remembered by initDevUri so that initTestUri can reuse a dev address given earlier.
     */
    private static String DEBUG_URL;

    /**
     * Records url as DEBUG_URL, then points the two server fields at it; EMULATOR_APK_URL and
     * WEBSITE_URL keep their current values.
     */
    public static void initDevUri(String url) {
        DEBUG_URL = url;
        initProductUri(url);
    }

    /**
     * 设置测试环境的URL
     *
     * @param url
     */
    private static void initTestUri(String url) {
        SharedDataPrefs sharedDataPrefs = SharedDataPrefs.getInstance(BasicConfig.INSTANCE.getAppContext());

        // A stored enviroment value of 0 selects production with the given url; any other value
        // takes the dev path.
        if (sharedDataPrefs.getInt("enviroment") == 0) {
            initProductUri(url);
            return;
        }

        // A dev address saved earlier takes precedence over url.
        if (!TextUtils.isEmpty(DEBUG_URL)) {
            initDevUri(DEBUG_URL);
            return;
        }
        initDevUri(url);
    }


    /**
     * 设置生产环境的URL
     *
     * @param url
     */
    private static void initProductUri(String url) {//服务器环境
        JAVA_WEB_URL = url;
        IM_SERVER_URL = url;
    }

    private static void initUrl(String url) {
        JAVA_WEB_URL = url;
        IM_SERVER_URL = url;
        EMULATOR_APK_URL = url + "/nb";
        WEBSITE_URL = url + "/index.html";
    }

    /**
     * <br> 初始化各个服务器
     *
     * @param debugUrl
     * @param releaseUrl
     * @param testUrl
     */
    public static void initUri(String debugUrl, String releaseUrl, String testUrl) {
        Env.EnvType type = Env.getCurrentEnv();
        // Release uses releaseUrl and Test uses testUrl; Debug and any other value, including
        // null, fall through to debugUrl.
        if (type == Env.EnvType.Debug) {
            initUrl(debugUrl);
        } else if (type == Env.EnvType.Test) {
            initUrl(testUrl);
        } else if (type == Env.EnvType.Release) {
            initUrl(releaseUrl);
        } else {
            initUrl(debugUrl);
        }
    }

    /**
     * Builds a relative mini-program path without encoding, e.g. ("138", "5") gives
     * "pages/index/index?account=138&chargeProdId=5"; String.concat throws NullPointerException if
     * either argument is null.
     */
    public static String getWechatMiniPayPath(String phone, String chargeProdId) {
        return "pages/index/index?".concat("account=")
                .concat(phone)
                .concat("&")
                .concat("chargeProdId=")
                .concat(chargeProdId);
    }

    public static String getGroupResourceBaseUri() {
        return JAVA_WEB_URL.concat("/app/service/resource/list");
    }

    /**
     * cp ->个人等级
     * @return
     */
    public static String getUserLevelUrl() {
        // Relative path with no host, so the caller must resolve it against a base.
        return "modules/level/levelExper.html";
    }

    /**
     * cp ->个人魅力
     * @return
     */
    public static String getUserCUrl() {
        return "modules/level/levelCharm.html";
    }

    public static String getVerifyURL() {
        return JAVA_WEB_URL.concat("/app/verified/index.html");
    }

    public static String getLuckyDrawURL() {
        return JAVA_WEB_URL.concat("/app/starry/index.html");
    }
    /**
     * 等级权益界面
     *
     * @return
     */
    public static String getMyLevelURL() {
        return JAVA_WEB_URL.concat("/app/level/index.html");
    }

    /**
     * 用户排行榜
     *
     * @return
     */
    public static String getRankList() {
        return JAVA_WEB_URL.concat("/app/rank/index.html");
    }

    public static String getReportURL() {
        return JAVA_WEB_URL.concat("/app/report/index.html");
    }

    public static String getDelAccountURL() {
       return JAVA_WEB_URL.concat("/app/logout/index.html");
    }

    public static String getModifyRoomBgURL() {
        return JAVA_WEB_URL.concat("/app/roombg/index.html");
    }

    /**
     * 用户等级
     *
     * @return
     */
    public static String getLevelURL() {
        // Reads the logged-in uid at call time, and String.valueOf writes the long as decimal
        // digits after uid=.
        return JAVA_WEB_URL.concat("/qm/modules/level/index.html?uid=").concat(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    public static String getErbanTopMessageUrl() {
        return JAVA_WEB_URL.concat("/modules/headNews/index.html");
    }

    /**
     * 房间榜单详情页规则
     *
     * @return
     */
    public static String getHomeRankingath() {
        return JAVA_WEB_URL.concat("/qm/modules/rank/index.html");
    }

    /**
     * 隐私条例
     *
     * @return
     */
    public static String getPrivacyPolicy() {
        return JAVA_WEB_URL.concat("/rule/privacy/index.html");
    }

    /**
     * 未成年条例
     *
     * @return
     */
    public static String getYoungLimitPolicy() {
        return JAVA_WEB_URL.concat("/rule/teen/index.html");
    }

    public static String getContactLink() {
        return JAVA_WEB_URL.concat("/app/contact/index.html");
    }

    public static String getPublicChatHallHelpUrl() {
        return JAVA_WEB_URL.concat("/rule/grouphelp/index.html");
    }

    /**
     * 房间内举报接口
     * @return
     */
    public static String getReportWallUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/inform/inform-list.html");
    }

    /**
     * 厅规
     *
     * @return 房间规则
     */
    public static String getFamilyRuleUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/rules/family.html");
    }

    /**
     * 房间货币说明
     *
     * @return
     */
    public static String getFamilyCurrencyHelpUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/family/faq.html");
    }

    /**
     * 推荐位规则说明
     *
     * @return
     */
    public static String getRecommendHelpUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/rules/recommand-place.html");
    }

    /**
     * 用户规则
     */
    public static String getUserAgreement() {

        // Uses + rather than concat, so a null base would become the text "null" instead of
        // throwing.
        return JAVA_WEB_URL + "/rule/user/index.html";

    }

    /**
     * 充值明细
     */
    public static String getWalletDetailLink() {
        return JAVA_WEB_URL.concat("/rule/charge/index.html");
    }

    /**
     * 成为厅主创建页面
     */
    public static String getCreateFamilyUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/family/create.html");
    }

    /**
     * 实名认证页面
     * @return
     */
    public static String getMengshengRealNamePage() {
        // Returns the same address as getVerifyURL.
        return JAVA_WEB_URL.concat("/app/verified/index.html");
    }

    /**
     * 个人页礼物记录
     *
     * @return
     */
    public static String getGoldBagRecordUrl() {
        // The uid is appended as a decimal long, e.g. uid 42 ends the link with index.html?uid=42.
        return UriProvider.JAVA_WEB_URL + "/qm/modules/goldBag-record/index.html?uid=" + AuthModel.get().getCurrentUid();
    }

    /**
     * 个人页红包记录
     *
     * @return
     */
    public static String getRedBagRecordUrl() {
        return UriProvider.JAVA_WEB_URL + "/qm/modules/redBag-record/index.html?uid=" + AuthModel.get().getCurrentUid();
    }


    /**
     * 家族成员排行H5页面
     */
    public static String getFamilyGroupMemberRankUrl(String groupId) {
        // groupId is appended unencoded, and a null groupId throws from concat.
        return JAVA_WEB_URL.concat("/qm/activity/family-rank/member.html")
                .concat("?groupId=")
                .concat(groupId);
    }

    /**
     * 家族排行H5页面
     */
    public static String getFamilyRankUrl() {
        // Ends with a bare '#' fragment marker.
        return JAVA_WEB_URL.concat("/qm/activity/family-rank/family.html#");
    }

    /**
     * 家族榜单
     * 家族成员排行榜
     */
    public static String getFamilyGroupRankUrl(String familyId) {
        return JAVA_WEB_URL.concat("/qm/activity/family-rank/group.html")
                .concat("?familyId=")
                .concat(familyId);
    }

    /**
     * 房间手册
     */
    public static String getFamilyInstructionUrl() {
        return JAVA_WEB_URL.concat("/qm/modules/family/handbook.html");
    }

    /**
     * 贵族抽奖活动
     */
    public static String getLotteryActivityPage() {
        // Built on IM_SERVER_URL, which shares the JAVA_WEB_URL base after initialisation but not
        // before it.
        return IM_SERVER_URL.concat("/qm/modules/userDraw/index.html");
    }

    public static String getNobleIntro() {
        // Relative form of the path used by getNobleIntroducePage, with no host and no leading
        // slash.
        return  "modules/noble/intro.html";
    }
    // 贵族相关的H5连接
    /**
     * 贵族首页
     */
    public static String getNobleHomePage() {
        return IM_SERVER_URL.concat("/modules/noble/homepage.html");
    }

    /**
     * 贵族介绍页
     */
    public static String getNobleIntroducePage() {
        return IM_SERVER_URL.concat("/modules/noble/intro.html");
    }

    /**
     * 贵族抢号/订单页
     */
    public static String getNobleOrderPage() {
        return IM_SERVER_URL.concat("/modules/noble/order.html");
    }

    /**
     * 获取房间背景信息
     *
     * @return
     */
    public static String getRoomBg() {
        return IM_SERVER_URL.concat("/modules/noble/roomBgList.html");
    }
}
