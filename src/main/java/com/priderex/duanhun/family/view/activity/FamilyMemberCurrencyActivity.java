/*
 * Shows a family's currency bills with sticky headers, pull-to-refresh, paging and a year-month
 * filter. The presenter fetches and holds the bill items and reports pages back through
 * showBillList. requestTag travels with every request: it starts as the current time, goes back to
 * the current time on refresh and becomes the picked date in milliseconds after a date is chosen.
 * The family id comes from the "KEY_EXTRA_1" extra.
 */
package com.priderex.duanhun.family.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.family.presenter.FamilyMemberCurrencyPresenter;
import com.priderex.duanhun.family.view.adapter.FamilyCurrencyBillAdapter;
import com.priderex.duanhun.family.view.FamilyMemberCurrencyView;
import com.priderex.xchat_android_core.family.bean.VMBillItemInfo;
import com.priderex.xchat_android_library.base.factory.CreatePresenter;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.jzxiang.pickerview.data.Type;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.List;

@CreatePresenter(FamilyMemberCurrencyPresenter.class)
public class FamilyMemberCurrencyActivity extends BaseMvpActivity<FamilyMemberCurrencyView, FamilyMemberCurrencyPresenter>
        implements FamilyMemberCurrencyView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, OnDateSetListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private FamilyCurrencyBillAdapter adapter;
    /**
     * Epoch milliseconds as text. Load-more passes it on unchanged, so later pages use the same
     * tag as the first.
     */
    private String requestTag;
    protected TimePickerDialog.Builder datePickerBuilder;
    private long familyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is missing, and is sent as a string with every request.
        familyId = getIntent().getLongExtra("KEY_EXTRA_1", 0);

        setContentView(R.layout.activity_family_member_currency);

        initTitleBar(getString(R.string.family_currency));

        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.rv_family_currency);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<>(this, LinearLayoutManager.VERTICAL, false));

        adapter = new FamilyCurrencyBillAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setDateClickListener(new FamilyCurrencyBillAdapter.DateClickListener() {
            @Override
            public void onDateClick() {
                // Builds a new dialog from the shared builder on each tap; the picked value
                // arrives in onDateSet.
                datePickerBuilder.build().show(getSupportFragmentManager(), "year_month");
            }
        });
        recyclerView.setAdapter(adapter);

        datePickerBuilder = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);

        // Sets the tag before onResume makes the first load with it.
        requestTag = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadNextBills(requestTag, String.valueOf(familyId));
    }

    @Override
    public void onRefresh() {
        // A refresh resets the tag to the current time, which drops any date picked earlier.
        requestTag = String.valueOf(System.currentTimeMillis());
        getMvpPresenter().refreshBills(requestTag, String.valueOf(familyId));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches only while the presenter holds no items, so resuming with data shown does not
        // reload.
        if (CollectionUtils.isEmpty(getMvpPresenter().getBillItems())) {
            swipeRefreshLayout.setRefreshing(true);
            getMvpPresenter().refreshBills(requestTag, String.valueOf(familyId));
        }
    }

    @Override
    public void showBillList(List<VMBillItemInfo> billItemInfos, int curPage, int listSize) {
        // Page 1 replaces the adapter data. Later pages add no rows here: the adapter is only told
        // to redraw, and a page with 0 items ends paging.
        if (curPage == 1) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.setNewData(billItemInfos);
        } else {
            if (listSize > 0) {
                adapter.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onDateSet(TimePickerDialog timePicker, long millSeconds) {
        // The picked date in milliseconds becomes the tag, and a fresh first page is requested
        // without the refresh spinner.
        requestTag = String.valueOf(millSeconds);
        getMvpPresenter().refreshBills(requestTag, String.valueOf(familyId));
    }
}
