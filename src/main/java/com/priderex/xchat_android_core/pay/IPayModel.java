package com.priderex.xchat_android_core.pay;

import android.content.Context;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.auth.event.LoginEvent;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bean.response.result.ChargeListResult;
import com.priderex.xchat_android_core.bean.response.result.WalletInfoResult;
import com.priderex.xchat_android_core.friendscircle.bean.MsgCounter;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.pay.bean.ChargeBean;
import com.priderex.xchat_android_core.pay.bean.PayShowCfg;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.priderex.xchat_android_core.pay.event.RecieveGiftKnapMsgEvent;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import com.priderex.xchat_android_core.base.IModel;

/**
 * 钱包与充值的接口
 */
public interface IPayModel extends IModel {

    Observable<WalletInfo> getWalletInfo(long uid);

    Observable<WalletInfo> getWalletInfo(long uid, String cacheStrategy);

    void changeGiftKnapMsg(int has);

    Observable<WalletInfo> exchangeGold(int desNum, String paymentPwd);

    void requestChargeOrOrderInfo();

    Observable<JsonObject> requestCharge(Context context, String chargeProId, String channel);

    Observable<ServiceResult<String>> getPayChannel();

    Observable<ServiceResult<String>> getCode(String mobile, boolean checkExists, long uid, String proChannel, String type);

    Observable<String> verifyCode(String mobile, String code);

    Observable<String> getSmsBindAli();

    Single<ServiceResult<String>> bindPhone(String uid, String phone, String code, String ticket);

    Observable<List<ChargeBean>> getChargeList(int channelType);

    Single<Integer> requestCDKeyCharge(String cdkey);

    Observable<ServiceResult<String>> sendGold(long uid, long targetUid, int goldNum, String paymentPwd);

    void minusGold(float num);

    Observable<List<PayShowCfg>> getShowPay();

    void setCurrentWalletInfo(WalletInfo walletInfo);

    WalletInfo getCurrentWalletInfo();
}
