/*
 * Shows the user's own head wear in a three-column grid inside MyDecorationActivity and lets them
 * wear, renew or buy an item again. initiate loads the list through HeadWearListViewModel straight
 * away. After every load, checkEmptyAndApplyVisibility shows the empty state if needed and replays
 * the last visibility, so the host learns which item is in use. Tapping an item that is in use
 * does nothing. Status 2 opens showBuyDialog, and any other status calls fetchMyHeadWear, whose
 * success leaves only that item marked as used. The visible field carries the visibility from
 * setUserVisibleHint to the load callback.
 */
package com.priderex.duanhun.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.databinding.BaseListBinding2;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.decoration.viewmodel.HeadWearListViewModel;
import com.priderex.duanhun.decoration.adapter.MyHeadWearAdapter;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.consumer.ErrorToastConsumer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.headwear.HeadwearModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;

import io.reactivex.functions.Consumer;

@TypeId(value = R.layout.fragment_rexylerview_bind)
public class HeadWearFragment extends BaseBindingFragment<BaseListBinding2> {
    private HeadWearListViewModel presenter;
    private MyHeadWearAdapter headWearAdapter;

    private MyDecorationActivity activity;

    /**
     * Holds the last value given to setUserVisibleHint. A load that finishes later can then apply
     * it again.
     */
    private boolean visible;

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        presenter = new HeadWearListViewModel(mBinding);
        presenter.setByUser(true);
        mBinding.setViewModel(presenter);
        // Load-more is turned off just below, so one loadData call fills the whole list.
        headWearAdapter = new MyHeadWearAdapter(R.layout.item_my_head_wear, 8);

        headWearAdapter.setOnItemClickListener((adapter, view, position) -> onHeadWearItemClick(adapter, view, position));
        headWearAdapter.setEnableLoadMore(false);

        mBinding.refreshLayout.setOnRefreshListener(() -> refreshHeadWear());
        mBinding.recyclerView.setAdapter(headWearAdapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int space = DensityUtil.dip2px(mContext, 10f);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        // This fragment loads as soon as it is set up, not lazily, and the empty check and
        // visibility replay run when the load ends.
        loadHeadWear(false);
    }

    private void onHeadWearItemClick(BaseQuickAdapter adapter, View view, int position) {
        HeadWearInfo headWearInfo = headWearAdapter.getData().get(position);
        // An item already in use ignores taps.
        if (headWearInfo.isUsed()) return;
        if (headWearInfo.getStatus() == 2) {
            showBuyDialog(headWearInfo);
        } else {
            // The id is sent as a string. Success and failure both arrive in onBuyResult through
            // the BiConsumer form of subscribe.
            presenter.fetchMyHeadWear(headWearInfo.getHeadwearId() + "")
                    .subscribe((s, e) -> onBuyResult(headWearInfo, s, e));
        }
    }

    private void refreshHeadWear() {
        loadHeadWear(false);
    }

    /**
     * Runs after a load ends, whether it succeeded or failed. It shows the no-data view for an
     * empty list, then replays the stored visibility so the host is given the item in use, or
     * null. The throws clause fits the RxJava Action signature.
     */
    private void checkEmptyAndApplyVisibility() throws Exception {
        if (ListUtils.isEmpty(headWearAdapter.getData())) {
            showNoData();
        }
        setUserVisibleHint(visible);
    }

    // Marks the chosen head wear as the only one in use
    private void onBuyResult(HeadWearInfo headWearInfo, String s, Throwable e) throws Exception {
        // On failure an error toast is shown and the flags in the list are left as they were.
        if (e != null) {
            new ErrorToastConsumer(true).accept(e);
            return;
        }
        // Items are matched by id. For example, choosing id 5 sets used on the item with id 5 and
        // clears it on every other item.
        for (int i = 0; i < headWearAdapter.getData().size(); i++) {
            if (headWearInfo.getHeadwearId() == headWearAdapter.getData().get(i).getHeadwearId()) {
                headWearAdapter.getData().get(i).setUsed(true);
            } else {
                headWearAdapter.getData().get(i).setUsed(false);
            }
        }
        headWearAdapter.notifyDataSetChanged();
        activity.setHeadWearInfo(headWearInfo);
        // The current user's info is fetched again after the head wear changes.
        UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid());
    }

    private void loadHeadWear(boolean isRefresh) {
        presenter.loadData(isRefresh)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> checkEmptyAndApplyVisibility())
                .subscribe();
    }

    public void showBuyDialog(HeadWearInfo headWearInfo) {
        // Nothing is shown for a null item or an id of zero or below.
        if (headWearInfo == null || headWearInfo.getHeadwearId() <= 0) return;
        String msg;
        // Status 1 builds the renewal text with the renew price. Any other status builds the
        // buy-again text with the normal price. Both texts name the item and its length in days.
        if (headWearInfo.getStatus() == 1) {
            msg = "您将续费“" + headWearInfo.getHeadwearName() + "”\n" + headWearInfo.getRenewPrice() +
                    "金币有效期" + headWearInfo.getDays() + "天";
        } else {
            msg = "您将再次购买“" + headWearInfo.getHeadwearName() + "”\n" +
                    headWearInfo.getPrice() + "金币有效期" + headWearInfo.getDays() + "天";
        }

        // The span runs from just after the closing quote to just past the first "币" after it. In
        // "…”\n30金币有效期7天" the text "\n30金币" is coloured.
        SpannableString spannable = new SpannableString(msg);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pink_fa7197)),
                msg.indexOf("”") + 1, msg.indexOf("币", msg.indexOf("”") + 1) + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getDialogManager().showOkCancelDialog(
                "购买提示", spannable,
                "确定", "取消", new DialogHelper.DefaultDialogListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onConfirm() {
                        // On failure doOnError shows the toast first. The empty error consumer in
                        // subscribe then takes the error, so RxJava does not raise it as
                        // unhandled.
                        HeadwearModel.get().buyHeadWear(headWearInfo.getHeadwearId(), "2")
                                .doOnError(new ErrorToastConsumer(true))
                                .compose(bindToLifecycle())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        // The adapter is updated before the success dialog opens,
                                        // and the dialog text follows this item's status.
                                        headWearAdapter.renewHeadWear(headWearInfo);
                                        if (headWearInfo.getStatus() == 1) {
                                            getDialogManager().showOkDialog("续费成功");
                                        } else {
                                            getDialogManager().showOkDialog("购买成功");
                                        }
                                    }
                                }, throwable -> { });
                    }

                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }
                });
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MyDecorationActivity, or this cast throws ClassCastException.
        this.activity = (MyDecorationActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value is stored before the branch below, so a load that finishes while the fragment
        // is hidden replays false.
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            if (activity != null) {
                // Becoming visible selects type 1, the head wear tab, in the host.
                activity.setSelectedType(1);
                if (headWearAdapter != null && !ListUtils.isEmpty(headWearAdapter.getData())) {
                    // Only the first item in use is sent, and the return stops the loop there. If
                    // no item is in use, nothing is sent and the host keeps what it had.
                    for (HeadWearInfo headWearInfo : headWearAdapter.getData()) {
                        if (headWearInfo.isUsed()) {
                            activity.setHeadWearInfo(headWearInfo);
                            return;
                        }
                    }
                } else if (headWearAdapter != null && ListUtils.isEmpty(headWearAdapter.getData())) {
                    activity.setHeadWearInfo(null);
                }
            }
        }
    }
}
