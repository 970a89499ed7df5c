/*
 * Shows the cars of one profile user in a two-column grid, with a button that opens the decoration
 * store for that user. The user id travels in the fragment arguments and is read in onAttach.
 * onCreate then uses it to ask the presenter for the car list. showCars receives the list, trims
 * and pads it, and hands it to the adapter built in initiate. An EventBus subscription reloads the
 * list when a UserInfo event for the same user arrives.
 */
package com.priderex.duanhun.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.user.adapter.PersonalHomepageCarListAdapter;
import com.priderex.duanhun.user.presenter.PersonalHomepageUserInfoPresenter;
import com.priderex.duanhun.user.view.PersonalHomepageView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserPhoto;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 用户座驾
 *
 */
@RequiresPresenter(PersonalHomepageUserInfoPresenter.class)
public class PersonalHomepageUserCarFragment extends BaseMvpFragment<PersonalHomepageView, PersonalHomepageUserInfoPresenter> implements PersonalHomepageView, PersonalHomepageCarListAdapter.CarListCallback {
    @BindView(R.id.car_layout)
    LinearLayout mCarLayout;
    @BindView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;
    @BindView(R.id.tv_car_send)
    TextView mTextViewCarSend;

    private PersonalHomepageCarListAdapter carAdapter;

    /**
     * Id of the profile owner, 0 until onAttach reads it from the arguments. It is compared with
     * the logged-in uid to choose between the own-profile and other-profile setup.
     */
    private long userId;

    /**
     * @param userId 用户id, read back from "user_id" in onAttach
     */
    public static PersonalHomepageUserCarFragment newInstance(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        PersonalHomepageUserCarFragment userCarFragment = new PersonalHomepageUserCarFragment();
        userCarFragment.setArguments(bundle);
        return userCarFragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_user_car;
    }

    @Override
    public void onFindViews() {

        // Attaches this fragment as the presenter's view, the target for view callbacks such as
        // showCars.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {

    }

    private void openDecorationStore(View view) {
        // Opens the store for the profile owner's id in both cases; only the button label differs
        // between one's own profile and another user's.
        DecorationStoreActivity.launch(mContext, userId);
    }

    @Override
    public void showGiftWall(List<GiftWallInfo> giftWallList) {

    }

    @Override
    public void showCars(List<CarInfo> carInfoList) {
        if (carInfoList == null) {
            carInfoList = new ArrayList<>();
        }
        if (carInfoList.size() > 0) {
            // The first item of the received list is dropped before display, and the passed list
            // itself is modified.
            carInfoList.remove(0);
        }

        CarInfo fillCarInfo = new CarInfo();
        // Placeholders are added only when more than 6 cars remain. With 8 cars, 8 % 2 is 0, so
        // the loop adds one -9998 item and the -9997 item follows, giving 10. With 7 cars, the
        // loop runs zero times and -9997 alone makes 8. The grid of two columns therefore ends
        // with a full row.
        if (carInfoList.size() > 6) {
            // pad to an even count, then append the trailing placeholder item
            int size = carInfoList.size() % 2;
            for (int i = size; i < 1; i++) {
                fillCarInfo = new CarInfo();
                fillCarInfo.setCarId(-9998);
                fillCarInfo.setPic("");
                carInfoList.add(fillCarInfo);
            }

            fillCarInfo = new CarInfo();
            fillCarInfo.setCarId(-9997);
            fillCarInfo.setPic("");
            carInfoList.add(fillCarInfo);
        }
        this.carAdapter.setNewData(carInfoList);
    }

    @Override
    public void showUserPhotos(List<UserPhoto> photoInfoList) {

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {

    }

    @Override
    public void showUserRanks(List<UserRankInfo> rankInfos) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
    }

    private void loadCarList(long uid) {
        getMvpPresenter().loadUserCars(uid);
    }

    @Override
    public void initiate() {
        mCarRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mCarRecyclerView.setNestedScrollingEnabled(false);

        carAdapter = new PersonalHomepageCarListAdapter(R.layout.item_personal_homepage_car,
                null, AuthModel.get().getCurrentUid() == userId, this);
        mCarRecyclerView.setAdapter(carAdapter);

        if (AuthModel.get().getCurrentUid() == userId) {
            mTextViewCarSend.setText(mContext.getString(R.string.buy_now));
        } else {
            mTextViewCarSend.setText(mContext.getString(R.string.send_him));
        }
        mTextViewCarSend.setOnClickListener(view -> openDecorationStore(view));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // userId is already set here because onAttach runs before onCreate.
        loadCarList(userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showRoomInfo(@Nullable RoomInfo roomInfo) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Only events for this profile's user trigger a fresh car request; updates for other users
        // are ignored.
        if (userInfo.getUid() == userId) {
            loadCarList(userId);
        }
    }
}
