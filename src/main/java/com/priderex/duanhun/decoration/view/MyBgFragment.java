/*
 * Shows backgrounds from BackgroundListViewModel in a three-column grid and reports the chosen one
 * to the host MyDecorationActivity. initiate wires the view model, adapter and pull-to-refresh,
 * then loads once. Every load ends in checkEmpty, which shows the empty state and replays
 * setUserVisibleHint so the host receives the current selection. showBuyDialog confirms a purchase
 * or renewal, calls BackgroundModel, then updates the item or shows a dialog that depends on the
 * error. The activity field is set in onAttach and used by clicks and by visibility changes.
 */
package com.priderex.duanhun.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.BaseListBinding2;
import com.priderex.duanhun.decoration.viewmodel.BackgroundListViewModel;
import com.priderex.duanhun.decoration.adapter.MyBgAdapter;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.consumer.ErrorToastConsumer;
import com.priderex.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;

@TypeId(R.layout.fragment_rexylerview_bind)
public class MyBgFragment extends BaseBindingFragment<BaseListBinding2> {
    private MyBgAdapter bgAdapter;
    private MyDecorationActivity activity;
    private BackgroundListViewModel bgPresenter;
    private boolean visibleToUser;

    /**
     * Marks the tapped position as selected and redraws every item so the old highlight clears,
     * then hands that BgInfo to the activity.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        BgInfo bgInfo = bgAdapter.getData().get(position);
        bgAdapter.setSelectedPosition(position);
        bgAdapter.notifyDataSetChanged();
        this.activity.setBgInfo(bgInfo);
    }

    /**
     * A tap on a child view inside an item asks the activity to preview that background's effect
     * rather than select it.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        this.activity.showBgEffect(bgAdapter.getItem(position));
    }

    private void onRefresh() {
        loadData(false);
    }

    /**
     * Declares Exception because it runs as the RxJava action passed to doAfterTerminate.
     * Re-applying the stored visibility hint sends the newly loaded selection, or null on an empty
     * list, to the activity.
     */
    private void checkEmpty() throws Exception {
        if (ListUtils.isEmpty(this.bgAdapter.getData())) {
            showNoData();
        }
        setUserVisibleHint(this.visibleToUser);
    }

    private void loadData(boolean bool) {
        // doAfterTerminate runs checkEmpty after both success and error. bindToLifecycle ties the
        // request to the fragment's lifecycle.
        this.bgPresenter.loadData(bool).compose(bindToLifecycle()).doAfterTerminate(() -> checkEmpty()).subscribe();
    }

    @Override
    public void initiate() {
        this.bgPresenter = new BackgroundListViewModel(this.mBinding);
        this.bgPresenter.setByUser(true);

        this.mBinding.setViewModel(this.bgPresenter);
        this.bgAdapter = new MyBgAdapter(R.layout.item_my_bg, 2);
        this.bgAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        this.bgAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        this.bgAdapter.setEnableLoadMore(false);
        this.mBinding.refreshLayout.setOnRefreshListener(() -> onRefresh());
        this.mBinding.recyclerView.setAdapter(this.bgAdapter);
        // Three columns, with 10dp converted to pixels and used for both horizontal and vertical
        // item spacing.
        this.mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int space = DensityUtil.dip2px(this.mContext, 10.0F);
        this.mBinding.recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        loadData(false);
    }

    public void showBuyDialog(BgInfo bgInfo) {
        // A null item or an id of zero or below shows no dialog.
        if (bgInfo != null && bgInfo.getId() > 0) {
            String string;
            // Status 1 selects the renewal wording and renew price. Any other status uses the
            // purchase wording and normal price.
            if (bgInfo.getStatus() == 1) {
                string = "您将续费“" + bgInfo.getName() + "”\n" + bgInfo.getRenewPrice() + "金币有效期" + bgInfo.getDays() + "天";
            } else {
                string = "您将再次购买“" + bgInfo.getName() + "”\n" + bgInfo.getPrice() + "金币有效期" + bgInfo.getDays() + "天";
            }
            SpannableString spannableString = new SpannableString(string);
            // Colours from just after the closing quote through the first "币" after it. For example,
            // "您将续费“星空”\n100金币有效期7天" colours "\n100金币".
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_fa7197)), string.indexOf("”") + 1, string.indexOf("币", string.indexOf("”") + 1) + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.getDialogManager().showTitledSpannableDialog("购买提示", spannableString, "确定", "取消", new DialogHelper.DefaultDialogListener() {
                @Override
                @SuppressLint("CheckResult")
                public void onConfirm() {
                    // The id is sent as a string. ErrorToastConsumer runs on failure before the
                    // two-argument subscriber gets the throwable, and the request is bound to the
                    // fragment's lifecycle.
                    BackgroundModel.get().buyBg(bgInfo.getId() + "").doOnError(new ErrorToastConsumer(true)).compose(MyBgFragment.this.bindToLifecycle()).subscribe((value, throwable) -> handleBuyResult(bgInfo, value, throwable));
                }

                @Override
                public void onCancel() {
                    MyBgFragment.this.getDialogManager().dismissSafely();
                }

                // Gets either a result or a throwable. Low balance offers recharge, an off-shelf
                // item gets a cancel-only notice, and any other error is toasted. On success the
                // adapter's item is renewed and the message follows getStatus: 1 gives "renewed",
                // otherwise "bought".
                private void handleBuyResult(BgInfo bgInfo, String result, Throwable throwable) throws Exception {
                    if (throwable != null) {
                        if (throwable instanceof BalanceNotEnoughExeption) {
                            MyBgFragment.this.getDialogManager().showConfirmCancelDialog("余额不足，请充值", true, new DialogHelper.DefaultDialogListener() {
                                @Override
                                public void onConfirm() {
                                    RechargeActivity.Companion.start(MyBgFragment.this.getContext());
                                }
                            });
                            return;
                        } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                            MyBgFragment.this.getDialogManager().showCancelOnlyDialog("该背景已下架，无法购买！", true, null);
                            return;
                        } else {
                            MyBgFragment.this.toast(throwable.getMessage());
                            return;
                        }
                    }

                    MyBgFragment.this.bgAdapter.renewBg(bgInfo);
                    if (bgInfo.getStatus() == 1) {
                        MyBgFragment.this.getDialogManager().showBuyDecorationDialog("续费成功");
                    } else {
                        MyBgFragment.this.getDialogManager().showBuyDecorationDialog("购买成功");
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MyDecorationActivity, or this cast throws ClassCastException.
        this.activity = (MyDecorationActivity)activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (isVisibleToUser && this.activity != null) {
            this.activity.setSelectedType(3);

            if (this.bgAdapter != null && !ListUtils.isEmpty(this.bgAdapter.getData())
                    && this.bgAdapter.getSelectedPosition() < this.bgAdapter.getData().size()) {
                this.activity.setBgInfo(this.bgAdapter.getData().get(this.bgAdapter.getSelectedPosition()));
            } else if (this.bgAdapter != null && ListUtils.isEmpty(this.bgAdapter.getData())) {
                this.activity.setBgInfo(null);
            }
        }
    }
}
