package com.priderex.duanhun.family.view;

import com.priderex.xchat_android_core.family.bean.VMBillItemInfo;
import com.priderex.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * The family currency records (FamilyMemberCurrencyActivity) as its presenter sees them.
 */
public interface FamilyMemberCurrencyView extends MvpView {

    /**
     * All rows loaded so far (month headers and records), the page just loaded and how many months
     * it brought.
     */
    void showBillList(List<VMBillItemInfo> billItemInfos, int curPage, int listSize);

    void showMessage(String msg);

    void dismissLoading();
}
