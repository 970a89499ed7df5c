/*
 * Shows the profile data tab of one user: a horizontal photo strip, the signature, and a card for
 * the room the user owns or is in. The user id is read from the arguments in onAttach. initiate
 * then calls loadUserInfo, which asks the presenter for the user and, on one's own profile, also
 * fetches the room directly from AvRoomModel. The view methods showUserInfo, showUserPhotos,
 * showRoomInfo and showMessage fill the screen as results arrive, and for another user
 * showUserInfo in turn requests that user's room. EventBus handlers, registered in onCreate and
 * removed in onDestroy, redraw the info or signature when user data changes.
 */
package com.priderex.duanhun.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.viewmodel.RoomHelper;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.common.widget.RoundedImageView;
import com.priderex.duanhun.ui.user.ShowPhotoActivity;
import com.priderex.duanhun.ui.user.UserPhotoAdapter;
import com.priderex.duanhun.user.adapter.PersonalHomepageCarListAdapter;
import com.priderex.duanhun.user.presenter.PersonalHomepageUserInfoPresenter;
import com.priderex.duanhun.user.view.PersonalHomepageView;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.CheckUser;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserPhoto;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;
import com.priderex.xchat_android_core.user.event.CheckUserUpdateEvent;
import com.priderex.xchat_android_core.user.event.OtherUserInfoEvent;
import com.priderex.xchat_android_core.user.event.RequestUserInfoUpdateEvent;
import com.priderex.xchat_android_library.base.factory.RequiresPresenter;
import com.priderex.xchat_android_library.network.client.callback.ResultCallback;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 用户资料
 *
 */
@RequiresPresenter(PersonalHomepageUserInfoPresenter.class)
public class PersonalHomepageUserDataFragment extends BaseMvpFragment<PersonalHomepageView, PersonalHomepageUserInfoPresenter> implements PersonalHomepageView, PersonalHomepageCarListAdapter.CarListCallback {
    private long userId;
    /**
     * Uid from the last non-null room passed to showRoomInfo. It stays 0 until then, which makes
     * the join button show a failure toast.
     */
    private long roomUserId;

    @BindView(R.id.photo_recycler_view)
    RecyclerView mPhotoRecyclerView;

    @BindView(R.id.photo_no_data_hint)
    TextView mPhotoNoDataHint;

    @BindView(R.id.photo_data_layout)
    View mPhotoDataLayout;

    @BindView(R.id.tv_user_desc)
    TextView mPhotoUserDesc;

    @BindView(R.id.tv_my_room)
    TextView tvMyRoom;

    @BindView(R.id.img_join_room)
    ImageView imgJoinRoom;

    @BindView(R.id.img_modify_signature)
    ImageView imgModifySignature;

    @BindView(R.id.create_join_room)
    ImageView createJoinRoom;

    @BindView(R.id.group_user_room)
    Group groupUserRoom;

    @BindView(R.id.group_user_in_room)
    Group groupUserInRoom;

    @BindView(R.id.img_online_anim)
    ImageView imgOnlineAnim;

    @BindView(R.id.img_room_cover)
    RoundedImageView imgRoomCover;

    @BindView(R.id.tv_room_name)
    TextView tvRoomName;

    @BindView(R.id.tv_room_id)
    TextView tvRoomId;

    @BindView(R.id.tv_live_tips)
    TextView tvLiveTIps;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The page hosting this tab; it opens the family of the shown user.
     */
    private FamilyClickListener userInfoListener;

    public void setUserInfoListener(FamilyClickListener listener) {
        userInfoListener = listener;
    }

    private boolean isCurrentUser() {
        // True when the shown profile belongs to the logged-in user; userId is 0 before onAttach.
        return userId == AuthModel.get().getCurrentUid();
    }

    private void openAvRoom(long roomUid) {
        AVRoomActivity.launchWithUid(getActivity(), roomUid);
    }

    private void onJoinRoomClick(View view) {
        if (roomUserId > 0) {
            AVRoomActivity.launchWithUid(getContext(), roomUserId);
        } else {
            toast("获取用户所在房间信息失败!");
        }
    }

    private void onCreateRoomClick(View view) {
        // The callback receives a room uid and opens that room.
        RoomHelper.Companion.createRoom(getContext(), getDialogManager(), roomUid -> openAvRoom(roomUid));
    }

    private void onSignatureClick(View view) {
        AppNavigator.startModifyInfoForUpdate(getActivity(), 4, getString(R.string.text_user_info_desc), true);
    }

    public static PersonalHomepageUserDataFragment newInstance(long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", uid);
        PersonalHomepageUserDataFragment fragment = new PersonalHomepageUserDataFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadUserInfo(long uid) {
        getMvpPresenter().loadUserInfo(uid);
        // On one's own profile, AvRoomModel fills the room card and the create button is shown.
        // For another user, the card stays hidden until showRoomInfo gets a room. In both cases
        // the in-room group is hidden until showRoomInfo makes it visible.
        if (isCurrentUser()) {
            loadRoomInfo();
            tvMyRoom.setText("我的房间");
            createJoinRoom.setVisibility(View.VISIBLE);
            groupUserRoom.setVisibility(View.VISIBLE);
        } else {
            tvMyRoom.setText("TA所在的房间");
            groupUserRoom.setVisibility(View.GONE);
        }
        groupUserInRoom.setVisibility(View.GONE);
    }

    @Override
    public void showCars(List<CarInfo> carInfoList) {

    }

    @Override
    public void showGiftWall(List<GiftWallInfo> giftWallList) {

    }

    @Override
    public void showUserPhotos(List<UserPhoto> photoInfoList) {
        // Copying into an ArrayList turns a null input into an empty list and gives the click
        // handler a list it can put into the intent.
        ArrayList<UserPhoto> photoList = new ArrayList<>();
        if (photoInfoList != null) {
            photoList.addAll(photoInfoList);
        }

        UserPhotoAdapter adapter = new UserPhotoAdapter(photoList, 0);

        // On one's own profile the strip stays visible with adding enabled, even with no photos.
        // For other users, an empty list swaps the strip for the no-data hint.
        if (AuthModel.get().getCurrentUid() == userId) {
            adapter.setAddEnabled(true);
            mPhotoNoDataHint.setVisibility(View.GONE);
            mPhotoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            adapter.setAddEnabled(false);
            if (photoList.size() == 0) {
                mPhotoNoDataHint.setVisibility(View.VISIBLE);
                mPhotoRecyclerView.setVisibility(View.GONE);
            } else {
                mPhotoNoDataHint.setVisibility(View.GONE);
                mPhotoRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        mPhotoRecyclerView.setAdapter(adapter);
        adapter.setListener(new UserPhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onAddClick() {
                AppNavigator.openModifyPhotos(getBaseActivity(), userId);
            }

            @Override
            public void onPhotoClick(int position, UserPhoto item) {
                try {
                    Intent window = new Intent(mContext, ShowPhotoActivity.class);
                    window.putExtra("position", position);
                    window.putExtra("photoList", photoList);
                    startActivity(window);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (!isCurrentUser()) {
            // For another user, the room is fetched through the presenter and arrives in
            // showRoomInfo. For oneself, the signature comes from UserModel's cached CheckUser.
            getMvpPresenter().loadUserRoom(userInfo.getUid());
        } else {
            updateSignature(UserModel.get().getCacheCheckUser());
        }
        // The nickname-based name is only a fallback. A room title already set by updateRoomInfo
        // is kept, and a title arriving later overwrites this text.
        if (TextUtils.isEmpty(tvRoomName.getText().toString())) {
            tvRoomName.setText(userInfo.getNick() + "的房间");
        }
        tvRoomId.setText("ID " + userInfo.getBearId());
    }

    @Override
    public void showUserRanks(List<UserRankInfo> rankInfos) {

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_user_data;
    }

    @Override
    public void onFindViews() {

        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void initiate() {
        // Photos scroll horizontally in a single row.
        mPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        loadUserInfo(userId);

        if (!isCurrentUser()) {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout around it does not
            // shift.
            imgModifySignature.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSetListener() {
        imgJoinRoom.setOnClickListener(view -> this.onJoinRoomClick(view));
        createJoinRoom.setOnClickListener(view -> this.onCreateRoomClick(view));
        imgModifySignature.setOnClickListener(view -> this.onSignatureClick(view));
    }

    @Override
    public void showMessage(String message) {
        // Null or empty text shows the default placeholder signature.
        if (TextUtils.isEmpty(message)) {
            mPhotoUserDesc.setText("这个家伙忙着连个性签名都忘了...");
        } else {
            mPhotoUserDesc.setText(message);
        }
    }

    @Override
    public void showRoomInfo(@Nullable RoomInfo roomInfo) {
        // A null room hides the whole room card. A room makes both groups visible and records its
        // uid for the join button.
        if (roomInfo == null) {
            groupUserRoom.setVisibility(View.GONE);
        } else {
            this.roomUserId = roomInfo.getUid();
            groupUserRoom.setVisibility(View.VISIBLE);
            groupUserInRoom.setVisibility(View.VISIBLE);
            Drawable drawable = imgOnlineAnim.getDrawable();
            // The online indicator is animated only when the image holds an AnimationDrawable, and
            // start is skipped while it already runs.
            if (drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }
            updateRoomInfo(roomInfo);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
    }

    // shows the approved signature if there is one, otherwise the cached one
    private void updateSignature(CheckUser checkUser) {

        String signature = "";
        // The approved signature is used only when the record and its inner user exist and
        // getCheck is true. For example, with getCheck false the signature stays empty, so the
        // cached login user's description is shown instead, falling back to showMessage's
        // placeholder if that is empty too.
        if (checkUser != null && checkUser.getCheckUser() != null && checkUser.getCheck()) {
            signature = checkUser.getCheckUser().getAfterSignature();
        }
        String originSignature = UserModel.get().getCacheLoginUserInfo().getUserDesc();
        showMessage(TextUtils.isEmpty(signature) ? originSignature : signature);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckUserUpdate(CheckUserUpdateEvent checkUserUpdateEvent) {
        updateSignature(checkUserUpdateEvent.getCheckUser());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes the handlers below for the fragment's lifetime; onDestroy removes the
        // subscription.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Re-running showUserInfo for the matching user refreshes the room name and ID. For
        // another user it also requests their room again.
        if (userInfo.getUid() == userId) {
            showUserInfo(userInfo);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.clear();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfoUpdate(RequestUserInfoUpdateEvent event) {
        // Shows the logged-in user's cached description; nothing happens while that cache is null.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            showMessage(userInfo.getUserDesc());
        }
    }

    private void updateRoomInfo(RoomInfo roomInfo) {
        // Room data that arrives while the fragment is not visible is dropped, so the name and
        // cover keep their previous values.
        if (!isVisible()) {
            Log.e(TAG, "onGetRoomInfo but fragment not visible just return");
            return;
        }
        if (!TextUtils.isEmpty(roomInfo.title)) {
            tvRoomName.setText(roomInfo.title);
        }

        // The cover is loaded only for a non-empty avatar, through getThumbnailUrl100, with
        // default_cover as placeholder.
        if (!TextUtils.isEmpty(roomInfo.avatar)) {
            ImageLoader.loadImageWithPlaceholder(getContext(), ImageLoader.getThumbnailUrl100(roomInfo.avatar), imgRoomCover, R.drawable.default_cover);
        }
    }

    private void loadRoomInfo() {
        // Requests the room keyed by this user's id as a string. Success only updates the name and
        // cover, without touching roomUserId or group visibility, and failure shows the error text
        // as a toast.
        AvRoomModel.get().requestRoomInfoFromService(String.valueOf(userId), new ResultCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                updateRoomInfo(roomInfo);
            }

            @Override
            public void onFail(int code, String error) {
                toast(error);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(OtherUserInfoEvent event) {
        if (event.getData().getUid() == userId) {
            showUserInfo(event.getData());
        }
    }
}
