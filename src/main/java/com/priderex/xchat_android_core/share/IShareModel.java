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
import com.priderex.xchat_android_core.base.IModel;

/**
 * 分享的接口
 */
public interface IShareModel extends IModel {

    Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform);

    Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform, boolean httpsUrl);

    Single<String> shareRoom(Platform platform, long roomUid, String title);

    Single<String> shareRoom(Platform platform, long roomUid, String title, boolean httpsUrl);

    Single<String> shareVoice(Platform platform, String worksId, String voiceCover, String voiceTitle);

    Single<String> shareFamily(Platform platform, String familyId, String familyImg, String familyName);

    Single<String> shareFamilyTeam(Platform platform, String familyId, String familyImg, String familyName);

    void reportShareVoiceData(boolean site, String worksId, Platform platform);
}
