/*
 * Shows the store's head wear in a three-column grid inside DecorationStoreActivity and reports
 * the selected item to the host. newInstance puts the tab position and the store uid into the
 * arguments, and onLazyLoadData and pull-to-refresh both load through loadShopData. A successful
 * load replays setUserVisibleHint. A visible tab then sets decoration type 1 and sends its
 * selection again. updateShopList shows either the view model's whole list or only its items with
 * label type 3.
 */
package com.priderex.duanhun.decoration.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.databinding.BaseListBinding2;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.decoration.viewmodel.HeadWearListViewModel;
import com.priderex.duanhun.decoration.adapter.HeadWearShopAdapter;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

@TypeId(value = R.layout.fragment_rexylerview_bind)
public class HeadWearShopFragment extends BaseBindingFragment<BaseListBinding2> {
    private HeadWearListViewModel presenter;
    private HeadWearShopAdapter adapter;
    private DecorationStoreActivity activity;

    public static HeadWearShopFragment newInstance(int position, String uid) {
        HeadWearShopFragment headWearShopFragment = new HeadWearShopFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("uid", uid);
        headWearShopFragment.setArguments(args);
        return headWearShopFragment;
    }

    @Override
    public void initiate() {
        presenter = new HeadWearListViewModel(mBinding);
        // Needs the arguments that newInstance sets. Without them getArguments() returns null and
        // this line throws.
        presenter.setStoreUid(getArguments().getString("uid"));
        mBinding.setViewModel(presenter);

        adapter = new HeadWearShopAdapter(R.layout.item_head_wear, 8);

        // The lambda's adapter parameter hides the field, so onItemClick reaches the field through
        // this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) ->
                onItemClick(adapter, view, position));

        mBinding.refreshLayout.setOnRefreshListener(() -> refreshShop());

        mBinding.recyclerView.setAdapter(adapter);
        int padding = DensityUtil.dip2px(mContext, 8f);
        mBinding.recyclerView.setPadding(padding, padding, padding, padding);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int spaceX = DensityUtil.dip2px(mContext, 10f);
        int spaceY = DensityUtil.dip2px(mContext, 10f);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(spaceX, spaceY, false));
    }

    public HeadWearShopAdapter getAdapter() {
        return adapter;
    }

    /**
     * When isAdd is true, the view model's list is shown as is. Otherwise only entries with label
     * type 3 are shown. If data is null or empty in that case, the adapter keeps its previous
     * list.
     */
    public void updateShopList(boolean isAdd) {
        if (isAdd) {
            adapter.setNewData(presenter.data);
        } else {
            List<HeadWearInfo> data = presenter.data;
            List<HeadWearInfo> headWearInfos = new ArrayList<>();
            if (!EmptyUtils.isEmpty(data)) {
                for (HeadWearInfo headWearInfo : data) {
                    if (headWearInfo.getLabelType() == 3) {
                        headWearInfos.add(headWearInfo);
                    }
                }
                adapter.setNewData(headWearInfos);
            }
        }
    }

    /**
     * Only the previous and the new rows are notified, with payload -1, so two cells rebind
     * instead of the whole grid. The tapped item then goes to the host.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int oldSelected = this.adapter.getSelectedPosition();
        this.adapter.setSelectedPosition(position);
        this.adapter.notifyItemChanged(oldSelected, -1);
        this.adapter.notifyItemChanged(position, -1);
        if (activity != null)
            activity.onHeadwearSelected((HeadWearInfo) adapter.getData().get(position));
    }


    private void refreshShop() {
        loadShopData(false, getUserVisibleHint());
    }

    /**
     * doAfterSuccess runs only when the load succeeds. After a failed load the visibility hint is
     * not replayed.
     */
    private void loadShopData(boolean isRefresh, boolean isVisibleToUser) {
        presenter.loadData(isRefresh)
                .compose(bindToLifecycle())
                .doAfterSuccess(list -> onLoadResult(isVisibleToUser, list))
                .subscribe();
    }

    /**
     * The loaded list is not used here. The call only replays the visibility, and the throws
     * clause fits the RxJava Consumer signature.
     */
    private void onLoadResult(boolean isVisibleToUser, List list) throws Exception {
        setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (DecorationStoreActivity) activity;
    }

    @Override
    protected void onLazyLoadData() {
        // Only the tab at position 0 treats its first load as visible.
        loadShopData(false, getArguments().getInt("position") == 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (activity != null) {
                // Becoming visible marks the host as showing decoration type 1, the head wear tab.
                // The host then gets the selected item again.
                activity.setDecorationType(1);
                // The size check keeps get() inside the list when it is empty or shorter than the
                // stored selection.
                if (!ListUtils.isEmpty(adapter.getData()) && adapter.getData().size() > adapter.getSelectedPosition()) {
                    activity.onHeadwearSelected(adapter.getData().get(adapter.getSelectedPosition()));
                }
            }
        }
    }
}
