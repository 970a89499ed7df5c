/*
 * Shares web pages, voice rooms, voice works and families as ShareSDK webpage shares, and reports
 * each completed share to the server. Every share method returns a cold Single. Its subscribe step
 * builds Platform.ShareParams, adds the current user's uid to the link as shareUid, installs a
 * PlatformActionListener and calls platform.share. The listener turns completion into the success
 * message and turns error or cancel into a Throwable that carries a fixed message. On completion,
 * reportShare or reportShareVoiceData posts through the Retrofit Api interface without waiting for
 * the result; room shares also post a tip message into the current chat room.
 */
package com.priderex.xchat_android_core.share;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.ShareRedPacketResult;
import com.priderex.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.web.bean.WebJsBeanInfo;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 分享模块数据层
 */
public class ShareModel extends BaseModel implements IShareModel {

    /**
     * Retrofit proxy built once in the constructor and used by both report methods for every
     * share.
     */
    private final Api api;
    /**
     * Base of the links built by the room, voice and family shares. It is assigned only in the
     * constructor, so a web host name that reaches the init cache after the singleton exists is
     * not picked up.
     */
    private String shareHost;

    /**
     * Lazy holder: the JVM initializes Helper on the first call, so the constructor runs exactly
     * once even if several threads call this first at the same time.
     */
    public static ShareModel get() {
        return Helper.INSTANCE;
    }


    private static final class Helper {
        public static final ShareModel INSTANCE = new ShareModel();
    }

    /**
     * The default host is kept unless cached InitInfo exists and has a non-empty web host name. If
     * nothing is cached yet, the default stays for the whole life of the singleton.
     */
    private ShareModel() {
        api = HttpManager.create(Api.class);
        shareHost = "http://share-host.example/";
        InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
        if (cacheInitInfo != null && !TextUtils.isEmpty(cacheInitInfo.getWebHostName())) {
            shareHost = cacheInitInfo.getWebHostName();
        }
    }

    /**
     * Delegates with httpsUrl false, so the image URL is passed on unchanged.
     */
    @Override
    public Single<String> shareH5(final WebJsBeanInfo.DataBean webViewInfo, final Platform platform) {
        return shareH5(webViewInfo, platform, false);
    }

    @Override
    public Single<String> shareH5(final WebJsBeanInfo.DataBean webViewInfo, final Platform platform, boolean httpsUrl) {

        // Nothing happens until subscription, and each new subscription builds fresh params and
        // calls share again.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // With either argument null, nothing is shared and the subscriber gets the failed
                // message.
                if (webViewInfo != null && platform != null) {
                    final Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setText(webViewInfo.getDesc());
                    sp.setTitle(webViewInfo.getTitle());
                    if (httpsUrl) {
                        sp.setImageUrl(webViewInfo.getImgUrl().replace("http:", "https:"));
                    } else {
                        sp.setImageUrl(webViewInfo.getImgUrl());
                    }
                    String url;
                    String showUrl = webViewInfo.getShowUrl();
                    String me_uid = "shareUid=" + AuthModel.get().getCurrentUid();
                    // Picks the separator for shareUid: "p.html" gives "p.html?shareUid=42",
                    // "p.html?" gives "p.html?shareUid=42", and "p.html?a=1" gives
                    // "p.html?a=1&shareUid=42".
                    if (showUrl.contains("?")) {
                        if (showUrl.endsWith("?")) {
                            url = showUrl + me_uid;
                        } else {
                            url = showUrl + "&" + me_uid;
                        }
                    } else {
                        url = showUrl + "?" + me_uid;
                    }
                    // The single computed url fills the siteUrl, titleUrl and url fields, and the
                    // site text is the description.
                    sp.setSite(webViewInfo.getDesc());
                    sp.setSiteUrl(url);
                    sp.setTitleUrl(url);
                    sp.setUrl(url);
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    platform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
                            // The reported link is getLink, not the shown url. shareUid is added
                            // only when the link has no "?" at all, so a link that already has a
                            // query is reported as it is, and null stays null.
                            String link_url = webViewInfo.getLink();
                            if (link_url != null && !link_url.contains("?")) {
                                link_url = link_url + "?shareUid=" + AuthModel.get().getCurrentUid();
                            }
                            // Page id 888 is chosen only when both the lottery page URI and the
                            // shown url contain "modules/userDraw/"; every other web share reports
                            // page id 1.
                            if (UriProvider.getLotteryActivityPage().contains("modules/userDraw/") && (webViewInfo.getShowUrl() != null) && (webViewInfo.getShowUrl().contains("modules/userDraw/"))) {
                                reportShare(null, 888, platform, link_url);
                            } else {
                                reportShare(null, 1, platform, link_url);
                            }
                            // Success is emitted as soon as the report request has started, so the
                            // outcome of the report never affects this Single.
                            emitter.onSuccess(MSG.success);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            // Failure and cancel both arrive as plain Throwables, and subscribers
                            // can tell them apart only by the message text from MSG.
                            emitter.onError(new Throwable(MSG.failed));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            emitter.onError(new Throwable(MSG.cancel));
                        }
                    });
                    platform.share(sp);
                } else {
                    emitter.onError(new Throwable(MSG.failed));
                }
            }
        });
    }

    /**
     * Delegates with httpsUrl false, so the owner's avatar URL is used unchanged.
     */
    @Override
    public Single<String> shareRoom(final Platform platform, final long roomUid, final String title) {
        return shareRoom(platform, roomUid, title, false);
    }

    @Override
    public Single<String> shareRoom(final Platform platform, final long roomUid, final String title, boolean httpsUrl) {
        return Single.create(new SingleOnSubscribe<String>() {

            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // The room owner's user info must already be in the cache. If it is missing, or
                // platform is null, nothing is shared and the subscriber gets the failed message.
                final UserInfo room_auth_info = UserModel.get().getCacheUserInfoByUid(roomUid);
                // The owner's info comes only from the user cache; nothing is fetched here.
                if (room_auth_info != null && platform != null) {
                    final Platform.ShareParams sp = new Platform.ShareParams();
                    // The text and the site both combine the owner's nick, a fixed phrase and the
                    // given title, while the title is a fixed string.
                    sp.setText(room_auth_info.getNick() + "\u7684\u623f\u95f4\u6709\u4f60\u559c\u6b22\u7684\u58f0\u97f3\uff0c\u5feb\u6765\u4fd8\u83b7TA\u5427\uff01" + title);
                    sp.setTitle("hi,\u6211\u60F3\u9080\u8BF7\u60A8\u52A0\u5165\u6211\u7684\u8D1D\u8D1D\u661F\u7403");

                    if (httpsUrl) {
                        sp.setImageUrl(room_auth_info.getAvatar().replace("http:", "https:"));
                    } else {
                        sp.setImageUrl(room_auth_info.getAvatar());
                    }


                    // The room link is the bare share host, with no shareUid or room id added,
                    // unlike the voice and family links.
                    final String url = shareHost;
                    sp.setSite(room_auth_info.getNick() + "\u7684\u623f\u95f4\u6709\u4f60\u559c\u6b22\u7684\u58f0\u97f3\uff0c\u5feb\u6765\u4fd8\u83b7TA\u5427\uff01" + title);
                    sp.setSiteUrl(url);
                    sp.setTitleUrl(url);
                    sp.setUrl(url);
                    // The avatar is passed both as the image URL and as the image path.
                    sp.setImagePath(room_auth_info.getAvatar());
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    platform.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // The chat-room tip is sent before the report; both run asynchronously
                            // and neither can fail this Single.
                            sendShareRoomTipMsg(roomUid);
                            // The room uid is reported as targetUid with page id 1, and the
                            // reported url is the same bare host that was shared.
                            reportShare(String.valueOf(roomUid), 1, platform, url);
                            emitter.onSuccess(MSG.success);
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            emitter.onError(new Throwable(MSG.failed));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            emitter.onError(new Throwable(MSG.cancel));
                        }
                    });
                    platform.share(sp);
                } else {
                    emitter.onError(new Throwable(MSG.failed));
                }
            }
        });
    }

    /**
     * Shares a voice work as a link to the share-wx page, carrying the current uid and the works
     * id, and records it through reportShareVoiceData instead of reportShare.
     */
    @Override
    public Single<String> shareVoice(final Platform platform, final String worksId, final String voiceCover, final String voiceTitle) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                final Platform.ShareParams sp = new Platform.ShareParams();
                // Concatenating with "" turns a null voiceTitle into the text "null" rather than
                // null.
                String voiceShareTitle = "" + voiceTitle;
                sp.setTitle("\u2014\u2014\u6765\u81EA\u8D1D\u8D1D\u661F\u7403\u8BED\u97F3\u60C5\u611F\u793E");
                sp.setText(voiceShareTitle);
                sp.setImageUrl(voiceCover);
                // For a host "h", a current uid of 42 and a worksId of 7, the link is
                // "h/qm/modules/share/share-wx.html?shareUid=42&worksId=7".
                String showUrl = shareHost + "/qm/modules/share/share-wx.html";
                String me_uid = "shareUid=" + AuthModel.get().getCurrentUid();
                String worksIdCode = "worksId=" + worksId;
                String url = showUrl + "?" + me_uid + "&" + worksIdCode;
                sp.setSite(voiceShareTitle);
                sp.setSiteUrl(url);
                sp.setTitleUrl(url);
                sp.setUrl(url);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform completedPlatform, int i, HashMap<String, Object> hashMap) {
                        // Reports with the outer platform argument rather than the one the
                        // callback passes. site false selects the external platform codes and
                        // their statistics events.
                        reportShareVoiceData(false, worksId, platform);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform failedPlatform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform cancelledPlatform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(sp);
            }
        });
    }


    /**
     * Shares an invitation link to the family page, carrying the current uid and the family id,
     * with the family name inside the fixed title.
     */
    @Override
    public Single<String> shareFamily(final Platform platform, final String familyId, final String familyImg, final String familyName) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                final Platform.ShareParams sp = new Platform.ShareParams();
                String voiceShareTitle = "\u52A0\u5165\u5BB6\u65CF,\u548C\u4F60\u5174\u8DA3\u76F8\u6295\u7684\u5C0F\u4F19\u4F34\u4E00\u8D77\u73A9\u800D\u5427~";
                sp.setText(voiceShareTitle);
                sp.setTitle("hi,\u6211\u60F3\u9080\u8BF7\u60A8\u52A0\u5165\u6211\u7684\u8D1D\u8D1D\u661F\u7403\u5BB6\u65CF:\u201C" + familyName + "\u201D");
                sp.setImageUrl(familyImg);

                // The site text is the same string as the share text.
                String voiceShareTitle1 = "\u52A0\u5165\u5BB6\u65CF,\u548C\u4F60\u5174\u8DA3\u76F8\u6295\u7684\u5C0F\u4F19\u4F34\u4E00\u8D77\u73A9\u800D\u5427~";
                sp.setSite(voiceShareTitle1);
                String showUrl = shareHost + "/qm/modules/share/share_family.html";
                String me_uid = "shareUid=" + String.valueOf(AuthModel.get().getCurrentUid());
                // familyId is appended exactly as given, so for a uid of 42 and a familyId of 9
                // the query becomes "?shareUid=42&familyId=9".
                String url = showUrl + "?" + me_uid + "&familyId=" + familyId;
                sp.setSiteUrl(url);
                sp.setTitleUrl(url);
                sp.setUrl(url);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Family shares are reported with no targetUid and page id 1.
                        reportShare(null, 1, platform, url);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(sp);
            }
        });
    }
    /**
     * Builds the same params, link and report as shareFamily, line for line; only the interface
     * method it implements differs.
     */
    @Override
    public Single<String> shareFamilyTeam(final Platform platform, final String familyId, final String familyImg, final String familyName) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                final Platform.ShareParams sp = new Platform.ShareParams();
                String voiceShareTitle = "\u52A0\u5165\u5BB6\u65CF,\u548C\u4F60\u5174\u8DA3\u76F8\u6295\u7684\u5C0F\u4F19\u4F34\u4E00\u8D77\u73A9\u800D\u5427~";
                sp.setText(voiceShareTitle);
                sp.setTitle("hi,\u6211\u60F3\u9080\u8BF7\u60A8\u52A0\u5165\u6211\u7684\u8D1D\u8D1D\u661F\u7403\u5BB6\u65CF:\u201C" + familyName + "\u201D");
                sp.setImageUrl(familyImg);

                String voiceShareTitle1 = "\u52A0\u5165\u5BB6\u65CF,\u548C\u4F60\u5174\u8DA3\u76F8\u6295\u7684\u5C0F\u4F19\u4F34\u4E00\u8D77\u73A9\u800D\u5427~";
                sp.setSite(voiceShareTitle1);
                String showUrl = shareHost + "/qm/modules/share/share_family.html";
                String me_uid = "shareUid=" + String.valueOf(AuthModel.get().getCurrentUid());
                String url = showUrl + "?" + me_uid + "&familyId=" + familyId;
                sp.setSiteUrl(url);
                sp.setTitleUrl(url);
                sp.setUrl(url);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        reportShare(null, 1, platform, url);
                        emitter.onSuccess(MSG.success);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        emitter.onError(new Throwable(MSG.failed));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        emitter.onError(new Throwable(MSG.cancel));
                    }
                });
                platform.share(sp);
            }
        });
    }

    /**
     * 异步分享成功结果上报
     *
     * @param targetUid     分享的房主uid
     * @param platform      平台
     * @param sharePageId   分享页面类型
     * @param shareUrl      分享链接
     */
    private void reportShare(final String targetUid, final int sharePageId, Platform platform, String shareUrl) {
        // Maps the platform name to a share type code: Wechat is 1, WechatMoments 2, QQ 3 and
        // QZone 4. Any other platform is sent as 0.
        String platformName = platform.getName();
        int shareType = 0;
        if (platformName.equals(Wechat.NAME)) {
            shareType = 1;
        } else if (platformName.equals(WechatMoments.NAME)) {
            shareType = 2;
        } else if (platformName.equals(QQ.NAME)) {
            shareType = 3;
        } else if (platformName.equals(QZone.NAME)) {
            shareType = 4;
        }
        // The request runs on the io scheduler and is observed on the main thread. Both handlers
        // are empty, so the response and any failure are dropped, and the Disposable is not kept.
        api.getShareRedPacket(String.valueOf(AuthModel.get().getCurrentUid()), targetUid, String.valueOf(shareType), sharePageId + "", shareUrl, AuthModel.get().getTicket())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    /**
     * Posts a room tip naming the sharer and the shared room's owner into the room the user is
     * currently in.
     */
    @SuppressLint("CheckResult")
    private void sendShareRoomTipMsg(final long targetUid) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo shareUserInfo = UserModel.get().getCacheUserInfoByUid(targetUid);
        // Returns without sending when there is no current room or the target user is not in the
        // cache.
        if (roomInfo == null || shareUserInfo == null) {
            return;
        }
        // The sharer's nick is also read from the user cache.
        final long uid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(uid);
        RoomTipAttachment attachment = new RoomTipAttachment(2, 21);
        attachment.setUid(uid);
        attachment.setNick(userInfo.getNick());
        attachment.setTargetUid(targetUid);
        attachment.setTargetNick(shareUserInfo.getNick());
        // The room id is turned into the chat room id string by concatenation.
        final String roomId = roomInfo.getRoomId() + "";
        ChatRoomMessage chatRoomMessage =
                ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
        // A non-null message that comes back is added to the local message list at once, and a
        // send failure is ignored.
        IMNetEaseManager.get().sendChatRoomMessage(chatRoomMessage, true).subscribe(message -> {
            if (message == null) return;
            IMNetEaseManager.get().addMessagesImmediately(message);
        }, throwable -> {
        });
    }


    /**
     * Both endpoints are POSTs that carry every value as a query parameter, including the login
     * ticket.
     */
    interface Api {
        /**
         * 分享成功上传
         */
        @POST("/usershare/save")
        Single<ShareRedPacketResult> getShareRedPacket(
                @Query("uid") String uid,
                @Query("targetUid") String targetUid,
                @Query("shareType") String shareType,
                @Query("sharePageId") String sharePageId,
                @Query("shareUrl") String shareUrl,
                @Query("ticket") String ticket);

        /**
         * Takes uid as a long and the platform code as an int, unlike the string parameters of
         * getShareRedPacket.
         */
        @POST("/works/share")
        Single<ServiceResult<Object>> reportShareVoiceData(
                @Query("uid") long uid,
                @Query("worksId") String worksId,
                @Query("ticket") String ticket,
                @Query("platform") int platform
        );
    }

    /**
     * 异步分享成功结果上报
     * <p>
     * {"/works/share"}
     */
    @Override
    public void reportShareVoiceData(boolean site, String worksId, Platform platform) {
        // These codes differ from reportShare: here QQ is 2 and WechatMoments is 3. An
        // unrecognised external platform stays at 0 and logs no event.
        int platformType = 0;
        // When site is true, the in-app friend code 5 is used and platform is never read.
        if (!site) {
            if (platform.getName().equals(Wechat.NAME)) {
                platformType = 1;
                StatUtil.onEvent("share_WeChat", "贝贝星球_分享到微信");
            } else if (platform.getName().equals(WechatMoments.NAME)) {
                platformType = 3;
                StatUtil.onEvent("share_friendscircle", "贝贝星球_分享到朋友圈");
            } else if (platform.getName().equals(QQ.NAME)) {
                platformType = 2;
                StatUtil.onEvent("share_QQ", "贝贝星球_分享到QQ好友");
            } else if (platform.getName().equals(QZone.NAME)) {
                platformType = 4;
                StatUtil.onEvent("share_QZone", "贝贝星球_分享到QQ空间");
            }
        } else {
            // 分享到站内好友
            platformType = 5;
            StatUtil.onEvent("share_cutefriend", "贝贝星球_分享到站内好友");
        }

        // Uses the same fire-and-forget pattern as reportShare: io scheduler, main-thread
        // observation, and the result and errors discarded.
        api.reportShareVoiceData(AuthModel.get().getCurrentUid(), worksId, AuthModel.get().getTicket(), platformType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, throwable -> {
                });
    }

    /**
     * Three fixed messages: success is the value handed to onSuccess, while failed and cancel
     * become Throwable messages, so subscribers match on this text.
     */
    private interface MSG {
        String success = "\u5206\u4EAB\u6210\u529F";
        String failed = "\u5206\u4EAB\u5931\u8D25\uff0C\u8BF7\u91CD\u8BD5";
        String cancel = "\u5206\u4EAB\u53D6\u6D88";
    }
}
