package com.priderex.xchat_android_core.bills;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bills.bean.NobleBillListInfo;
import com.priderex.xchat_android_core.bills.result.ChargeResult;
import com.priderex.xchat_android_core.bills.result.ExpendResult;
import com.priderex.xchat_android_core.bills.result.IncomedResult;
import com.priderex.xchat_android_core.bills.result.RedBagResult;

import io.reactivex.Observable;

/**
 * 账单model
 */
public interface IBillModel extends IModel {
    /**
     * pageNo, pageSize and date are sent unchanged as query strings. Results arrive on the Android
     * main thread.
     */
    Observable<ChargeResult> getChargeBills(int pageNo, int pageSize, long date);

    Observable<IncomedResult> getChatBills(int pageNo, int pageSize, long date);

    Observable<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date);

    Observable<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date);

    Observable<IncomedResult> getGoldTranslate(int pageNo, int pageSize, long date);

    Observable<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date);

    /**
     * Uses the same bill type as getChatBills.
     */
    Observable<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date);

    Observable<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long date);

    /**
     * Unlike the other queries, this one takes no pageSize.
     */
    Observable<NobleBillListInfo> loadNobleBillRecords(long date, int pageNo);
}
