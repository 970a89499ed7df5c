/*
 * Contract for the bill queries, each returning a Single of the parsed result. The paged methods
 * all take a page number, a page size and a date. The result type depends on the query, and
 * several income queries share IncomedResult.
 */
package com.priderex.xchat_android_core.bills;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bills.bean.NobleBillListInfo;
import com.priderex.xchat_android_core.bills.result.ChargeResult;
import com.priderex.xchat_android_core.bills.result.ExpendResult;
import com.priderex.xchat_android_core.bills.result.IncomedResult;
import com.priderex.xchat_android_core.bills.result.RedBagResult;

import io.reactivex.Single;

/**
 * 账单model
 */
public interface IBillModel extends IModel {
    Single<ChargeResult> getChargeBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getChatBills(int pageNo, int pageSize, long date);

    Single<ExpendResult> getGiftExpendBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getGiftIncomeBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getGoldTranslate(int pageNo, int pageSize, long date);

    Single<RedBagResult> getRedBagBills(int pageNo, int pageSize, long date);

    Single<IncomedResult> getWithdrawBills(int pageNo, int pageSize, long date);

    Single<RedBagResult> getWithdrawRedBills(int pageNo, int pageSize, long date);

    /**
     * Takes no page size and no user id; an implementation supplies the user.
     */
    Single<NobleBillListInfo> loadNobleBillRecords(long date, int pageNo);
}
