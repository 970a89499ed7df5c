/*
 * Loads a family member's currency bill records 15 per request and flattens them into billItems,
 * the row list handed to FamilyMemberCurrencyView. Each month becomes a type 1 summary row
 * followed by type 2 rows for its transactions. An empty first page yields a type 1 header plus a
 * type 3 row. monthlyRecords mirrors the loaded months so appendRecords can merge a month split
 * across two pages instead of repeating its header. A loading flag keeps requests serial. Success
 * advances page, so loadNextBills continues after the last successful page. refreshBills restarts
 * at page 1, whose success clears both lists.
 */
package com.priderex.duanhun.family.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.priderex.duanhun.base.BaseMvpPresenter;
import com.priderex.duanhun.family.view.FamilyMemberCurrencyView;
import com.priderex.xchat_android_core.family.bean.BillDateDivInfo;
import com.priderex.xchat_android_core.family.bean.TransactionRecordInfo;
import com.priderex.xchat_android_core.family.bean.VMBillItemInfo;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.MonthlyRecord;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_library.base.PresenterEvent;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FamilyMemberCurrencyPresenter extends BaseMvpPresenter<FamilyMemberCurrencyView> {

    /**
     * Months in load order. The last entry is compared with the first month of each new page.
     */
    private List<MonthlyRecord> monthlyRecords = new ArrayList<>();
    /**
     * The same list object is passed to the view and returned by getBillItems, so later appends
     * are visible to every holder.
     */
    private List<VMBillItemInfo> billItems = new ArrayList<>();
    private int page = 1;
    private boolean loading = false;
    /**
     * Month summary rows use this pattern in the default locale, and transaction rows use
     * dayTimeFormat.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
    private SimpleDateFormat dayTimeFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());

    private void loadBills(@NonNull String memberUid, String moneyName, int targetPage) {
        // A call made while a load is pending only shows a message, and its requested page is
        // dropped.
        if (loading) {
            if (getMvpView() == null) return;
            getMvpView().showMessage("正在加载,请稍后...");
            return;
        }
        // Only success increments page, and only after the view is updated. A page 1 load
        // therefore leaves page at 2.
        page = targetPage;
        loading = true;
        FamilyModel.Instance()
                .loadFamilyMemberBillRecordList(moneyName, String.valueOf(page), String.valueOf(15), memberUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<TradeMoneyRecord>() {
                    @Override
                    public void onSubscribe(Disposable ignore) {
                    }

                    @Override
                    public void onSuccess(TradeMoneyRecord body) {
                        loading = false;
                        // Clearing happens only on success, so a failed refresh keeps the old rows
                        // on screen.
                        if (page == 1) {
                            monthlyRecords.clear();
                            billItems.clear();
                        }
                        // size() is called on the response's month list here and again for the
                        // view, so that list is expected to be non-null.
                        if (body.getRecordMonVos().size() > 0) { // 有记录
                            appendRecords(body.getRecordMonVos());
                        }
                        // An empty first page still gets a zero-total month header and a type 3
                        // row, so the view has rows to draw.
                        if (page == 1 && billItems.isEmpty()) {
                            long firstDayOfThisMonth = Long.parseLong(memberUid);

                            addMonthHeader(firstDayOfThisMonth);
                        }
                        // The view receives the whole accumulated list plus this page's month
                        // count. page still holds the page just loaded at this point.
                        getMvpView().showBillList(billItems, page, body.getRecordMonVos().size());
                        page++;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        getMvpView().showMessage(e.getMessage());
                    }
                });
    }

    @NonNull
    private void appendRecords(List<MonthlyRecord> response) {
        // An empty page leaves both lists untouched.
        if (CollectionUtils.isEmpty(response)) return;
        // 检查是否合并相同月份的记录
        if (monthlyRecords.size() == 0) {
            monthlyRecords.addAll(response);
        } else {
            MonthlyRecord tailMonthlyRecord = monthlyRecords.get(monthlyRecords.size() - 1);
            MonthlyRecord headMonthlyRecord = response.get(0);
            // When the new page continues the last loaded month, its first month's items join that
            // month as type 2 rows with no new header. For example, the old list ends with March
            // holding 3 items and the new page brings March with 2 items, then February. March
            // grows to 5, two rows are added, and only February gets a header.
            if (tailMonthlyRecord.getMonth() == headMonthlyRecord.getMonth()) { // 两个月份相同
                // This changes the response body's own list. The merged month is dropped there, so
                // the loop below neither records it again nor writes a header for it.
                response.remove(0);
                tailMonthlyRecord.getList().addAll(headMonthlyRecord.getList());
                for (MonthlyRecord.RecordItem recordItem : headMonthlyRecord.getList()) {
                    VMBillItemInfo vmBillItemInfo = new VMBillItemInfo<TransactionRecordInfo>(2);
                    TransactionRecordInfo transactionRecordInfo = new TransactionRecordInfo();
                    transactionRecordInfo.setAvatar(recordItem.getAvatar());
                    transactionRecordInfo.setTitle(recordItem.getTitle());
                    transactionRecordInfo.setData(recordItem.getAmount());
                    transactionRecordInfo.setDate(dayTimeFormat.format(new Date(recordItem.getTime())));
                    transactionRecordInfo.setDesc("[" + recordItem.getSource() + "]");
                    // Merged rows take the currency name of the month already loaded.
                    transactionRecordInfo.setMoneyName(tailMonthlyRecord.getMoneyName());
                    vmBillItemInfo.setData(transactionRecordInfo);
                    billItems.add(vmBillItemInfo);
                }
            }
            // Appends the remaining months, possibly none, after the merge.
            monthlyRecords.addAll(response);
        }

        // Each remaining month adds one type 1 row with its income and cost, then one type 2 row
        // per record, in server order.
        for (MonthlyRecord monthlyRecord : response) {
            // 加载月度汇总
            VMBillItemInfo vmBillItemInfo = new VMBillItemInfo<BillDateDivInfo>(1);
            BillDateDivInfo billDateDivInfo = new BillDateDivInfo();
            billDateDivInfo.setMoneyName(monthlyRecord.getMoneyName());
            // getMonth is formatted as epoch milliseconds; record times below are treated the same
            // way.
            billDateDivInfo.setDate(monthFormat.format(new Date(monthlyRecord.getMonth())));
            billDateDivInfo.setIncome(monthlyRecord.getIncome());
            billDateDivInfo.setExpend(monthlyRecord.getCost());
            vmBillItemInfo.setData(billDateDivInfo);
            billItems.add(vmBillItemInfo);

            // 加载月度成员流水
            for (MonthlyRecord.RecordItem recordItem : monthlyRecord.getList()) {
                VMBillItemInfo vmItemInfo = new VMBillItemInfo<TransactionRecordInfo>(2);
                TransactionRecordInfo transactionRecordInfo = new TransactionRecordInfo();
                transactionRecordInfo.setAvatar(recordItem.getAvatar());
                transactionRecordInfo.setTitle(recordItem.getTitle());
                transactionRecordInfo.setData(recordItem.getAmount());
                transactionRecordInfo.setDate(dayTimeFormat.format(new Date(recordItem.getTime())));
                // The source is wrapped in square brackets, so a source X is shown as [X].
                transactionRecordInfo.setDesc("[" + recordItem.getSource() + "]");
                transactionRecordInfo.setMoneyName(monthlyRecord.getMoneyName());
                vmItemInfo.setData(transactionRecordInfo);
                billItems.add(vmItemInfo);
            }
        }
    }

    public List<VMBillItemInfo> getBillItems() {
        return billItems;
    }

    /**
     * page starts at 1, so a first call before any refresh is treated as page 1 and clears both
     * lists on success.
     */
    public void loadNextBills(@NonNull String memberUid, String moneyName) {
        loadBills(memberUid, moneyName, page);
    }

    public void refreshBills(@NonNull String memberUid, String moneyName) {
        // The lists are cleared only when this page-1 request succeeds.
        loadBills(memberUid, moneyName, 1);
    }

    @Override
    public void onCreatePresenter(@Nullable Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
    }

    /**
     * Appends, without clearing, a type 1 row with zero income and expense for the month of time,
     * then a bare type 3 row. The money name comes from the user's family when FamilyModel has
     * one; otherwise it is left unset.
     */
    public void addMonthHeader(long time) {
        // 加载月度汇总
        VMBillItemInfo vmBillItemInfo = new VMBillItemInfo<BillDateDivInfo>(1);
        BillDateDivInfo billDateDivInfo = new BillDateDivInfo();
        if (FamilyModel.Instance().getMyFamily() != null) {
            billDateDivInfo.setMoneyName(FamilyModel.Instance().getMyFamily().getMoneyName());
        }
        billDateDivInfo.setDate(monthFormat.format(new Date(time)));
        billDateDivInfo.setIncome(0);
        billDateDivInfo.setExpend(0);
        vmBillItemInfo.setData(billDateDivInfo);
        billItems.add(vmBillItemInfo);

        billItems.add(new VMBillItemInfo<>(3));
    }
}
