/*
 * Shows the user's own cars in a two-column grid inside MyDecorationActivity and tells the host
 * which car is in use. Data comes from CarModel.getMyCars, either when the fragment becomes
 * visible and presenter.isFirstLoad() is true, or from onReloadData. onCarsResult sends the
 * outcome to showCars, showEmpty or showError. renderCars builds a new CarGarageAdapter around the
 * list and the CarDecorationView presenter. That presenter is given by newInstance, or in onAttach
 * the host activity is used in its place. The grid stays hidden from onFindViews until renderCars
 * shows it.
 */
package com.priderex.duanhun.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.RecyclerBinding;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.decoration.adapter.CarGarageAdapter;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

@TypeId(value = R.layout.fragment_my_car)
public class MyCarFragment extends BaseBindingFragment<RecyclerBinding> {

    private RecyclerView recyclerView;
    /**
     * Kept so that later renders remove and re-add one decoration instead of stacking a new one
     * each time.
     */
    private SpacingDecoration carDecoration;
    /**
     * Makes the loading view show only once, on the first onActivityCreated while the fragment is
     * visible.
     */
    private boolean firstLoad = true;
    private CarDecorationView presenter;
    private MyDecorationActivity activity;
    private CarGarageAdapter adapter;

    /**
     * The presenter is set on the instance; setUserVisibleHint and the adapter depend on it being
     * non-null. A fragment the system builds again takes its host activity in onAttach.
     */
    public static MyCarFragment newInstance(CarDecorationView presenter) {
        MyCarFragment myCarArea = new MyCarFragment();
        myCarArea.presenter = presenter;
        return myCarArea;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A reload happens only when the fragment becomes visible and presenter.isFirstLoad()
        // agrees.
        if (isVisibleToUser && presenter.isFirstLoad()) {
            loadMyCars();
        }
        // Unlike the head wear tab, this loop does not stop at the first car in use. Each car in
        // use is sent in turn, so the host ends up with the last one.
        if (isVisibleToUser) {
            if (activity != null) {
                activity.setSelectedType(2);
                if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
                    for (CarInfo carInfo : adapter.getData()) {
                        if (carInfo.isUsing()) {
                            activity.showCarInfo(carInfo);
                        }
                    }
                } else if (adapter != null && ListUtils.isEmpty(adapter.getData())) {
                    // An empty list clears the host's car with null. A null adapter, before any
                    // render, sends nothing.
                    activity.showCarInfo(null);
                }
            }
        }
    }

    /**
     * Nothing is set up here. The views are found in onFindViews, and the adapter and layout are
     * built in renderCars once data arrives.
     */
    @Override
    public void initiate() {

    }

    @SuppressLint("CheckResult")
    private void loadMyCars() {
        // The subscription ends at the fragment's DESTROY event, so a late response does not reach
        // a destroyed fragment.
        CarModel.get().getMyCars().compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe((result, e) -> onCarsResult(result, e));
    }

    /**
     * Sorts the outcome into five cases: an exception, success with an empty list, success with
     * cars, a result that is not a success, and a null result. Every failure case ends in
     * showError, which shows the network-error view whatever the message is.
     */
    private void onCarsResult(ServiceResult<List<CarInfo>> result, Throwable e) throws Exception {
        if (e != null) {
            showError(new Throwable("网络异常，请稍后重试！"));
        } else if (result != null && result.isSuccess()) {
            List<CarInfo> carInfoList = result.getData();
            if (ListUtils.isEmpty(carInfoList)) {
                showEmpty();
            } else {
                showCars(carInfoList);
            }
        } else if (result != null && !result.isSuccess()) {
            showError(new Throwable("错误码：" + result.getCode()));
        } else {
            showError(new Throwable("未知错误"));
        }
    }

    public CarGarageAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // firstLoad is cleared here, so the loading view appears at most once through this path.
        if (firstLoad && getUserVisibleHint()) {
            firstLoad = false;
            showLoading();
        }
    }

    @Override
    public void onFindViews() {
        recyclerView = mBinding.recyclerView;
        // The grid is hidden until renderCars makes it visible, which keeps the status views in
        // front while loading.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onSetListener() {

    }

    /**
     * Shows the loading view and fetches the cars again, whatever presenter.isFirstLoad() returns.
     */
    @Override
    public void onReloadData() {
        super.onReloadData();
        showLoading();
        loadMyCars();
    }

    public void showCars(List<CarInfo> cars) {
        renderCars(cars);
    }

    /**
     * Each call clears the status view and replaces the layout manager and the adapter. Any
     * previous adapter state, including its list, is dropped.
     */
    void renderCars(List<CarInfo> cars) {
        hideStatus();
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new CarGarageAdapter(cars, presenter);
        recyclerView.setAdapter(adapter);
        int space = DensityUtil.dip2px(mContext, 10f);
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        DensityUtil.dip2px(mContext, 10f);
        // The decoration is created on the first render. Later renders remove it before adding it
        // back, so it is attached only once.
        if (carDecoration == null) {
            recyclerView.addItemDecoration(carDecoration = new SpacingDecoration(0, space, true));
        } else {
            recyclerView.removeItemDecoration(carDecoration);
            recyclerView.addItemDecoration(carDecoration);
        }

        // The host gets each car marked as in use, the same way setUserVisibleHint sends them. The
        // activity is used here without a null check.
        if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
            for (CarInfo carInfo : adapter.getData()) {
                if (carInfo.isUsing()) {
                    activity.showCarInfo(carInfo);
                }
            }
        }
    }

    public void showError(Throwable e) {
        showNetworkErr();
    }

    public void showEmpty() {
        showNoData("空荡荡的车库，一辆车都没有");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MyDecorationActivity) activity;
        // The assignment compiles, so MyDecorationActivity is a CarDecorationView. A fragment that
        // the system rebuilt without newInstance still gets a presenter this way.
        if (presenter == null) {
            presenter = this.activity;
        }
    }
}
