/*
 * Fetches the current user's paged bill history over HTTP and returns each result as an RxJava
 * Single. Most typed methods call one billrecord endpoint with a BillType code. They then convert
 * the generic ServiceResult<JsonElement> body into a concrete result class through a Gson round
 * trip. Red packet and withdraw-record queries use their own endpoints, which already return
 * RedBagResult. Noble records are unwrapped by RxHelper.handleBeanData. Every chain subscribes on
 * the io scheduler and delivers on the Android main thread, and the Api proxy lives in the single
 * instance created lazily by the holder class.
 */
package com.priderex.xchat_android_core.bills;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.bills.bean.BillType;
import com.priderex.xchat_android_core.bills.bean.EarningsRecordInfo;
import com.priderex.xchat_android_core.bills.bean.NobleBillListInfo;
import com.priderex.xchat_android_core.bills.result.ChargeResult;
import com.priderex.xchat_android_core.bills.result.ExpendResult;
import com.priderex.xchat_android_core.bills.result.IncomedResult;
import com.priderex.xchat_android_core.bills.result.RedBagResult;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Singleton bill model. The uid and ticket are read from AuthModel when a method is called, not
 * when the returned Single is subscribed. A user change therefore applies only to Singles
 * built after it.
 */
public class BillModel extends BaseModel implements IBillModel {
    /**
     * Retrofit proxy for the endpoints declared in Api. It is built once, when the singleton is
     * constructed, and every request method shares it.
     */
    private final Api api = HttpManager.create(Api.class);

    /**
     * Returns the instance held by Helper. The holder class is initialized only on the first call,
     * so construction and Api creation wait until then, and class-initialization rules make that
     * construction happen once even with concurrent callers.
     */
    public static BillModel get() {
        return Helper.INSTANCE;
    }

    /**
     * /api/web/billrecord/get?uid=&ticket=&pageNo=&pageSize=&date=&type=4 (1.送礼记录 2.礼物收入记录 4.充值记录 5.收入记录　6.彩金翻译记录)
     *
     * @param pageNo   第几页
     * @param pageSize 每页大小
     * @param date     时间戳
     */
    @Override
    public Single<ChargeResult> getChargeBills(int pageNo, int pageSize, long date) {
        // Every query value goes out as a string, including pageNo, pageSize and date. The raw
        // body is typed as ServiceResult of JsonElement, so each typed bill call converts it in
        // flatMap.
        return api.getBillRecord(
                String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.CHARGE_RECORDS))
                .flatMap(billResult -> {
                    // Serializes the whole ServiceResult back to a JSON string, data included.
                    // Gson can then rebuild it as ChargeResult instead of leaving the data as a
                    // JsonElement. If the body cannot be parsed into ChargeResult, fromJson
                    // throws, and flatMap turns that into an error of the returned Single.
                    String json = new Gson().toJson(billResult);
                    return Single.just(new Gson().fromJson(json, ChargeResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 文本收入
     * /api/web/billrecord/get?uid=&ticket=&pageNo=&pageSize=&date=&type=5
     *
     * @param pageNo
     * @param pageSize
     * @param date
     * @return
     */
    @Override
    public Single<IncomedResult> getChatBills(int pageNo, int pageSize, long date) {
        // Sends CHAT_RECORDS, code 5, and parses into IncomedResult. This is exactly the request
        // getWithdrawBills makes, so both methods yield the same records for the same arguments.
        return api.getBillRecord(
                String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.CHAT_RECORDS))
                .flatMap(billResult -> {
                    // Same JSON round trip as the charge query, here rebuilding the body as
                    // IncomedResult.
                    String json = new Gson().toJson(billResult);
                    return Single.just(new Gson().fromJson(json, IncomedResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * /api/web/billrecord/get?uid=&ticket=&pageNo=&pageSize=&date=&type=1 (1.送礼记录 2.礼物收入记录 4.充值记录 5.收入记录　6.彩金翻译记录)
     *
     * @param pageNo   第几页
     * @param pageSize 每页大小
     * @param date     时间戳
     */
    @Override
    public Single<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date) {
        // Sends GIFT_EXPEND_RECORDS, code 1. This is the only billrecord query parsed into
        // ExpendResult; the other codes map to ChargeResult or IncomedResult.
        return api.getBillRecord(
                String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.GIFT_EXPEND_RECORDS))
                .flatMap(billResult -> {
                    // A fresh Gson is built for each conversion, and each emission serializes and
                    // parses the full body once.
                    String json = new Gson().toJson(billResult);
                    return Single.just(new Gson().fromJson(json, ExpendResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * /api/web/billrecord/get?uid=&ticket=&pageNo=&pageSize=&date=&type=2 (1.送礼记录 2.礼物收入记录 4.充值记录 5.收入记录　6.彩金翻译记录)
     *
     * @param pageNo   第几页
     * @param pageSize 每页大小
     * @param date     时间戳
     */
    @Override
    public Single<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date) {
        // Sends GIFT_INCOME_RECORDS, code 2, and reuses the IncomedResult shape shared by the
        // chat, gold translate and withdraw queries.
        return api.getBillRecord(
                String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.GIFT_INCOME_RECORDS))
                .flatMap(billResult -> {
                    String json = new Gson().toJson(billResult);
                    return Single.just(new Gson().fromJson(json, IncomedResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * /api/web/billrecord/get?uid=&ticket=&pageNo=&pageSize=&date=&type=6 (1.送礼记录 2.礼物收入记录 4.充值记录 5.收入记录　6.彩金翻译记录)
     *
     * @param pageNo   第几页
     * @param pageSize 每页大小
     * @param date     时间戳
     */
    @Override
    public Single<IncomedResult> getGoldTranslate(int pageNo, int pageSize, long date) {
        // Sends GOLD_TRANSLATE_RECORDS, code 6, and parses into IncomedResult like the other
        // income lists.
        return api.getBillRecord(
                String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.GOLD_TRANSLATE_RECORDS))
                .flatMap(billResult -> {
                    String json = new Gson().toJson(billResult);
                    return Single.just(new Gson().fromJson(json, IncomedResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * /packetrecord/get?uid=&pageNo=&pageSize=&date=
     * 红包记录：uid - 用户的id | pageNo - 第几页 | pageSize - 页大小 | date - 时间戳
     *
     * @param pageNo
     * @param pageSize
     * @param date
     * @return
     */
    @Override
    public Single<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date) {
        // The packet endpoint is declared to return RedBagResult directly, so no Gson round trip
        // is needed. Only uid, pageNo, pageSize and date are sent, with no ticket.
        return api.getPacketRecord(
                String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 账单提现收入
     * /api/web/billrecord/get?uid=&ticket=&pageNo=&pageSize=&date=&type=5
     *
     * @param pageNo
     * @param pageSize
     * @param date
     * @return
     */
    @Override
    public Single<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date) {
        // Builds the same request as getChatBills, with type 5 and an IncomedResult parse. For
        // example, pageNo 1, pageSize 20 and a given date return identical data from either
        // method.
        return api.getBillRecord(
                String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(AuthModel.get().getTicket()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date),
                String.valueOf(BillType.CHAT_RECORDS))
                .flatMap(billResult -> {
                    String json = new Gson().toJson(billResult);
                    return Single.just(new Gson().fromJson(json, IncomedResult.class));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提现记录接口
     * /packetrecord/deposit?uid=&pageNo=&pageSize=&date=
     * <p>
     * pageNo - 第几页；
     * pageSize - 页大小；
     * date - 时间戳
     */
    @Override
    public Single<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long date) {
        // Calls the deposit endpoint, which also returns RedBagResult directly, so the same parsed
        // shape serves both red packet and withdraw record lists.
        return api.getWithdrawRedBills(
                String.valueOf(AuthModel.get().getCurrentUid()),
                String.valueOf(pageNo),
                String.valueOf(pageSize),
                String.valueOf(date))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delegates to the two-argument overload, which reads AuthModel's current uid. The uid passed
     * to this method is not sent in the request.
     */
    public Single<NobleBillListInfo> loadNobleBillRecords(long uid, long date, int pageNo) {
        return loadNobleBillRecords(date, pageNo);
    }

    /**
     * 贵族账单接口
     *
     * @param date
     * @param pageNo
     * @return
     */
    @Override
    public Single<NobleBillListInfo> loadNobleBillRecords(long date, int pageNo) {
        // Unlike the string-typed queries, uid, date and pageNo go out as numbers. handleBeanData
        // turns the ServiceResult into its NobleBillListInfo payload before results move to the
        // main thread. Disposal also runs on io.
        return api.loadNobleBillRecords(AuthModel.get().getCurrentUid(), date, pageNo)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(RxHelper.handleBeanData())
                .observeOn(AndroidSchedulers.mainThread());
    }

    interface Api {
        /**
         * 历史账单明细  流水明细
         */
        @GET("/api/web/billrecord/get")
        Single<ServiceResult<JsonElement>> getBillRecord(@Query("uid") String uid,
                                                         @Query("ticket") String ticket,
                                                         @Query("pageNo") String pageNo,
                                                         @Query("pageSize") String pageSize,
                                                         @Query("date") String date,
                                                         @Query("type") String type);

        /**
         * 获取厅主收益
         * /api/web/roomOwner/getEarningsRecord?uid=&pageNo=&pageSize=&date=
         * uid - 用户id
         * pageNo - 第几页
         * pageSize - 页大小
         * date - 时间戳
         */
        @GET("/api/web/roomOwner/getEarningsRecord")
        Single<ServiceResult<EarningsRecordInfo>> getEarningsRecord(@Query("uid") String uid,
                                                                        @Query("pageNo") String pageNo,
                                                                        @Query("pageSize") String pageSize,
                                                                        @Query("date") String date);

        /**
         * 支出－>获取红包列表
         * pageNo -- 页码 | pageSize -- 页大小 | date -- 时间戳
         */
        @GET("/packetrecord/get")
        Single<RedBagResult> getPacketRecord(@Query("uid") String uid,
                                                 @Query("pageNo") String pageNo,
                                                 @Query("pageSize") String pageSize,
                                                 @Query("date") String date);

        /**
         * 提现记录接口
         * /packetrecord/deposit?uid=&pageNo=&pageSize=&date=
         * <p>
         * pageNo - 第几页；
         * pageSize - 页大小；
         * date - 时间戳
         */
        @GET("/packetrecord/deposit")
        Single<RedBagResult> getWithdrawRedBills(@Query("uid") String uid,
                                                     @Query("pageNo") String pageNo,
                                                     @Query("pageSize") String pageSize,
                                                     @Query("date") String date);

        /**
         * 贵族纪录
         * noble/record/get?uid=&date=&pageNo=
         */
        @GET("noble/record/get")
        Single<ServiceResult<NobleBillListInfo>> loadNobleBillRecords(
                @Query("uid") long uid,
                @Query("date") long date,
                @Query("pageNo") int pageNo);
    }

    /**
     * Lazy holder. INSTANCE is created when Helper is first touched, which happens only inside
     * get().
     */
    private static final class Helper {
        public static final BillModel INSTANCE = new BillModel();
    }
}
