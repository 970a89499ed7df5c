/*
 * Shows one user's gift wall: a header with the total number of gifts received, a four-column grid
 * of gifts, or an empty-state hint. newInstance stores the user id in the arguments, onAttach
 * reads it back, and onCreate registers with EventBus and asks the presenter for the wall. The
 * presenter answers through showGiftWall, which pads the list and hands it to the adapter created
 * in initiate. A UserInfo event for the shown uid triggers a fresh request. Tapping a grid item
 * opens a single shared GiftDetailDialog.
 */
package com.priderex.duanhun.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.ui.user.GiftWallAdapter;
import com.priderex.duanhun.user.giftdetail.GiftDetailDialog;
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
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页-礼物界面
 */
@RequiresPresenter(PersonalHomepageUserInfoPresenter.class)
public class PersonalHomepageUserGiftFragment extends BaseMvpFragment<PersonalHomepageView, PersonalHomepageUserInfoPresenter>
        implements PersonalHomepageView {


    @BindView(R.id.gift_number)
    TextView mGiftNum;
    @BindView(R.id.gift_tv_no_data_hint)
    TextView mGiftNoDataHint;
    @BindView(R.id.gift_recycler_view)
    RecyclerView mGiftRecyclerView;

    private GiftWallAdapter adapter;

    private long userId;

    private GiftDetailDialog giftDetailDialog;

    /**
     * Creates the dialog once and reuses it; if it is already showing, it is dismissed first, so a
     * second tap replaces the shown gift rather than stacking dialogs.
     */
    private void showGiftDetail(GiftWallInfo giftWallInfo) {
        if (giftDetailDialog == null) {
            giftDetailDialog = new GiftDetailDialog();
        }
        if (giftDetailDialog.isVisible()) {
            giftDetailDialog.dismiss();
        }
        giftDetailDialog.showGiftDetail(giftWallInfo, getChildFragmentManager());
    }

    /**
     * 该页面接收一个用户id参数
     *
     * @param userId 用户id
     */
    public static PersonalHomepageUserGiftFragment newInstance(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        PersonalHomepageUserGiftFragment userGiftFragment = new PersonalHomepageUserGiftFragment();
        userGiftFragment.setArguments(bundle);
        return userGiftFragment;
    }

    private void requestGiftWall(long userId) {
        getMvpPresenter().loadGiftWall(userId);
    }

    @Override
    public void initiate() {
        // The column count of 4 must match the modulo 4 that showGiftWall uses to fill the last
        // row.
        mGiftRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

        mGiftRecyclerView.setNestedScrollingEnabled(false);

        adapter = new GiftWallAdapter(mContext);
        // The adapter starts with a null list until the presenter delivers data.
        adapter.setGifts(null);

        mGiftRecyclerView.setAdapter(adapter);
        adapter.setListener(this::showGiftDetail);
    }

    @Override
    public void showGiftWall(List<GiftWallInfo> data) {
        // A null result is treated as an empty list, so the count becomes 0 and the empty hint is
        // shown.
        if (data == null) {
            data = new ArrayList<GiftWallInfo>();
        }
        // This sums the receive counts, not the number of entries. For example, two gifts received
        // 3 and 5 times give a header of 8. A list whose entries all have a count of 0 still shows
        // the empty hint.
        int totalCount = 0;
        for (GiftWallInfo giftWallInfo : data) {
            totalCount += giftWallInfo.getReciveCount();
        }
        // The header wording depends on whether the shown user is the logged-in user.
        if (userId == AuthModel.get().getCurrentUid()) {
            mGiftNum.setText(String.format(Locale.CHINA, "礼物墙 (%d)", totalCount));
        } else {
            mGiftNum.setText(String.format(Locale.CHINA, "TA收到的礼物 (%d)", totalCount));
        }
        //没有数据的时候，显示没有数据
        if (totalCount == 0) {
            mGiftNoDataHint.setVisibility(View.VISIBLE);
            mGiftRecyclerView.setVisibility(View.GONE);
        } else {
            mGiftNoDataHint.setVisibility(View.GONE);
            mGiftRecyclerView.setVisibility(View.VISIBLE);
        }
        int size = data.size();
        // The list is padded only when it has more than 8 items, and the new items are appended to
        // the very list passed in. For size 10, index = 2, so the loop adds one -9998 item, then
        // the -9999 item follows, giving 12 (three full rows). For size 11, no filler is added,
        // only the -9999 item, giving 12. For size 12, three fillers and the -9999 item give 16.
        if (size > 8) { //超过八个数据才填充。
            int index = size % 4;
            //用占位项补齐最后一行，末位放一个特殊项
            for (int i = index; i < 3; i++) {
                GiftWallInfo info = new GiftWallInfo();
                info.setGiftId(-9998);
                data.add(info);
            }
            GiftWallInfo info = new GiftWallInfo();
            info.setGiftId(-9999);
            data.add(info);
        }
        adapter.setGifts(data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, userId stays 0 and the request in onCreate is made for uid 0.
        if (getArguments() != null)
            userId = getArguments().getLong("user_id");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with unregister in onDestroy; both must stay in step or
        // events keep reaching a destroyed fragment.
        EventBus.getDefault().register(this);
        requestGiftWall(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        //当前登录用户信息更新，需要刷新服务器数据
        if (userInfo.getUid() == userId) {
            requestGiftWall(userId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        // Attaches this fragment as the presenter's view so that the presenter's results reach
        // showGiftWall.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {

    }

    /**
     * This screen renders only the gift wall, so the other view callbacks are left empty.
     */
    @Override
    public void showUserInfo(UserInfo info) {

    }

    @Override
    public void showUserPhotos(List<UserPhoto> data) {

    }

    @Override
    public void showUserRanks(List<UserRankInfo> data) {

    }

    @Override
    public void showCars(List<CarInfo> data) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showRoomInfo(@Nullable RoomInfo roomInfo) {

    }

    @Override
    public int getRootLayoutId() {
        // The bindings for gift_number, gift_tv_no_data_hint and gift_recycler_view expect this
        // layout to contain those ids.
        return R.layout.fragment_personal_homepage_user_gift;
    }
}
