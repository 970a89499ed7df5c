package com.priderex.xchat_android_core.gift;

import com.priderex.xchat_android_core.base.IModel;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.exception.UnKnowException;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftListInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiLuckyReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftMultiReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.gift.exception.GiftOutOfDateException;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxGiftAttachment;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.room.bean.LuckMoneyInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.tencent.mars.xlog.Log;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 礼物的接口
 */
public interface IGiftModel extends IModel {

    void onReceiveChatRoomMessages(List<ChatRoomMessage> chatRoomMessages);

    void onSendRoomMessageSuccess(ChatRoomMessage message);

    Observable<ServiceResult<GiftSingleReceiveInfo>> sendPersonalGift(int giftType, int giftId, long targetUid, int num,String publicScreenInfo, boolean isKnap);

    Observable<ServiceResult<GiftSingleReceiveInfo>> sendPersonalGiftInPublicChatHall(int giftType, int giftId, long targetUid, int num,String publicScreenInfo, boolean isKnap);

    Observable<ServiceResult<GiftMultiReceiveInfo>> sendWholeMicroGift(ChatRoomMessage message, List<Long> targetUids, long roomId,String msg);

    Observable<ServiceResult<GiftMultiLuckyReceiveInfo>> sendLuckyBagToWholeMicro(int giftId, List<Long> targetUids, long roomId, int giftNum, int price);

    Observable<ServiceResult<GiftReceiveInfo>> sendRoomMultiGift(int giftId, List<Long> targetUids, long roomId, int giftNum, int giftPrice, String msg, boolean isKnap, boolean isSelectAll);

    Observable<ServiceResult<GiftSingleReceiveInfo>> sendRoomGift(int giftId, long targetUid, long roomId, int giftNum, int giftPrice, String msg, boolean isKnap);

    Observable<ServiceResult<LuckMoneyInfo>> isAgent(long uid, String ticket);

    Single<ServiceResult<LuckMoneyInfo>> sendPersonalLuckMoney(long reciveUid, long roomId, int money, String ticket, String password);

    GiftInfo findGiftInfoById(int giftId);

    Observable<ServiceResult<List<GiftInfo>>> requestKnapGiftInfos();

    List<GiftInfo> getKnapList();

    List<GiftInfo> getGiftInfosByType();

    GiftInfo getGiftPrizeInfoById(int giftId);

    List<GiftInfo> getGiftInfosByType(int giftType);

    void addNewGift(GiftInfo giftInfo);

    boolean canUseNobleGiftOrNot(GiftInfo giftInfo);
}
