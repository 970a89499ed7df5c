/*
 * Shows the store's cars in a two-column grid inside DecorationStoreActivity and reports taps back
 * to that host activity. newInstance puts the tab position and the store uid into the arguments,
 * and initiate builds the CarListViewModel and the adapter from them. Lazy loading and
 * pull-to-refresh both go through loadCarData, which replays setUserVisibleHint once the load
 * ends. While the fragment is visible, that method sets the host's decoration type to 2 and sends
 * the currently selected car again. updateCarList shows either the view model's whole list or only
 * its items with label type 3.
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
import com.priderex.duanhun.decoration.viewmodel.CarListViewModel;
import com.priderex.duanhun.decoration.adapter.CarShopAdapter;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

@TypeId(value = R.layout.fragment_rexylerview_bind)
public class CarShopFragment extends BaseBindingFragment<BaseListBinding2> {

    private CarListViewModel presenter;
    private CarShopAdapter carAdapter;
    /**
     * Set in onAttach. It stays null until then, so every callback checks it before use.
     */
    private DecorationStoreActivity activity;

    /**
     * The position decides in onLazyLoadData whether the first load counts as visible. The uid
     * selects whose store the view model loads.
     */
    public static CarShopFragment newInstance(int position, String uid) {
        CarShopFragment carShopFragment = new CarShopFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("uid", uid);
        carShopFragment.setArguments(args);
        return carShopFragment;
    }

    @Override
    public void initiate() {
        presenter = new CarListViewModel(mBinding);
        // Arguments exist only when the fragment was made through newInstance. Without them the
        // store uid is simply not set.
        if (getArguments() != null) {
            presenter.setStoreUid(getArguments().getString("uid"));
        }
        mBinding.setViewModel(presenter);

        carAdapter = new CarShopAdapter(R.layout.item_car_shop, 3);

        // A tap on a child view opens the car preview. A tap on the item itself changes the
        // selection.
        carAdapter.setOnItemChildClickListener((adapter, view, position) -> onCarChildClick(adapter, view, position));
        carAdapter.setOnItemClickListener((adapter, view, position) -> onCarItemClick(adapter, view, position));

        mBinding.refreshLayout.setOnRefreshListener(() -> refreshCars());

        // Eight dp of padding goes around the grid, and the decoration adds ten dp between cells.
        // The true flag is passed to SpacingDecoration as is.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int padding = DensityUtil.dip2px(mContext, 8f);
        mBinding.recyclerView.setPadding(padding, padding, padding, padding);
        int space = DensityUtil.dip2px(mContext, 10f);
        mBinding.recyclerView.setAdapter(carAdapter);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
    }

    /**
     * When isAdd is true, the adapter shows presenter.data unchanged. When it is false, the
     * adapter shows only the entries whose getLabelType() is 3. If data is null or empty in that
     * case, setNewData is not called and the previous list stays on screen.
     */
    public void updateCarList(boolean isAdd) {
        if (isAdd) {
            carAdapter.setNewData(presenter.data);
        } else {
            List<CarInfo> data = presenter.data;
            List<CarInfo> cars = new ArrayList<>();
            if (!EmptyUtils.isEmpty(data)) {
                for (CarInfo carInfo : data) {
                    if (carInfo.getLabelType() == 3) {
                        cars.add(carInfo);
                    }
                }
                carAdapter.setNewData(cars);
            }
        }
    }

    public CarShopAdapter getCarAdapter() {
        return carAdapter;
    }

    /**
     * The selected position is stored in the adapter, and the whole list is redrawn so the old
     * highlight clears. The tapped CarInfo then goes to the host.
     */
    private void onCarItemClick(BaseQuickAdapter adapter, View view, int position) {
        carAdapter.setSelectedPosition(position);
        carAdapter.notifyDataSetChanged();
        if (activity != null)
            activity.onCarSelected((CarInfo) adapter.getData().get(position));
    }

    private void onCarChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (activity != null)
            activity.showCarPreview((CarInfo) adapter.getData().get(position));
    }


    /**
     * Passes the current visibility through, so a refresh on a hidden tab does not make the host
     * act as if this tab were shown.
     */
    private void refreshCars() {
        loadCarData(false, getUserVisibleHint());
    }

    /**
     * doAfterTerminate runs after both success and error. The visibility hint is therefore
     * replayed whenever a load ends, and a visible tab pushes its selection once data has arrived.
     */
    private void loadCarData(boolean isRefresh, boolean isVisibleToUser) {
        presenter.loadData(isRefresh)
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> {
                    setUserVisibleHintVisibleToUser(isVisibleToUser);
                })
                .subscribe();
    }

    /**
     * The throws clause lets this call sit inside the RxJava Action lambda above, whose run method
     * may throw Exception.
     */
    private void setUserVisibleHintVisibleToUser(boolean isVisibleToUser) throws Exception {
        setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DecorationStoreActivity. Any other activity makes this cast throw
        // ClassCastException.
        this.activity = (DecorationStoreActivity) activity;
    }

    @Override
    protected void onLazyLoadData() {
        // Only the tab at position 1 treats its first load as visible. Every other position loads
        // with false.
        loadCarData(false, getArguments().getInt("position") == 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (activity != null) {
                activity.setDecorationType(2);
                // The size check skips the callback when the list is empty or has shrunk below the
                // stored selection, so get() cannot go past the end.
                if (!ListUtils.isEmpty(carAdapter.getData()) && carAdapter.getData().size() > carAdapter.getSelectedPosition()) {
                    activity.onCarSelected(carAdapter.getData().get(carAdapter.getSelectedPosition()));
                }
            }
        }
    }
}
