/*
 * Fills a personal homepage card with one user's photo wall, family card, guard ranking, gift
 * wall, car list and received-magic list. onAttach reads the user's id from the arguments and
 * takes the host as a FamilyClickListener when it implements one. onCreate registers with EventBus
 * and asks the bound PersonalHomepageUserInfoPresenter for that user's data, which is drawn by the
 * PersonalHomepageUserInfoView methods below. initiate creates the adapters those methods feed.
 * Whether the shown user is the signed-in one decides editing on the photo wall and the car list,
 * and a UserInfo event for the same uid triggers a reload.
 */
package com.priderex.duanhun.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.UserNavigator;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.ui.user.GiftWallAdapter;
import com.priderex.duanhun.ui.user.PhotoWallAdapter;
import com.priderex.duanhun.ui.user.ShowPhotoActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.colorcardview.CardView;
import com.priderex.duanhun.user.adapter.PersonalHomepageCarListAdapter;
import com.priderex.duanhun.user.adapter.PersonalHomepageMagicListAdapter;
import com.priderex.duanhun.user.adapter.PersonalHomepageRankListAdapter;
import com.priderex.duanhun.user.presenter.PersonalHomepageUserInfoPresenter;
import com.priderex.duanhun.user.view.PersonalHomepageUserInfoView;
import com.priderex.duanhun.user.view.PersonalHomepageView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.user.bean.GiftWallInfo;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.bean.UserPhoto;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 个人资料 - 我的生活个人资料卡 </p>
 *
 */
@PresenterBinding(PersonalHomepageUserInfoPresenter.class)
public class PersonalHomepageUserInfoFragment extends BaseMvpFragment<PersonalHomepageView, PersonalHomepageUserInfoPresenter>
        implements PersonalHomepageUserInfoView, PersonalHomepageCarListAdapter.CarListCallback {

    /**
     * Photo section: the user's description text, a horizontal photo list, and a hint that is
     * shown only when another user has no photos.
     */
    @BindView(R.id.photo_data_layout)
    FrameLayout mPhotoDataLayout;
    @BindView(R.id.photo_user_desc)
    TextView mPhotoUserDesc;
    @BindView(R.id.photo_recycler_view)
    RecyclerView mPhotoRecyclerView;
    @BindView(R.id.photo_no_data_hint)
    TextView mPhotoNoDataHint;

    /**
     * Family card; hideFamilyInfo hides it, and showFamilyInfo fills it, makes it visible and
     * makes it clickable.
     */
    @BindView(R.id.family_container)
    CardView mFamilyContainer;
    @BindView(R.id.family_image)
    RoundedImageView mFamilyImage;
    @BindView(R.id.family_name)
    TextView mFamilyName;
    @BindView(R.id.family_info)
    TextView mFamilyInfo;

    /**
     * Guard ranking list, its empty hint, and the container whose click opens the ranking web
     * page.
     */
    @BindView(R.id.rank_recycler_view)
    RecyclerView mRankRecyclerView;
    @BindView(R.id.rank_no_data_hint)
    TextView mRankNoDataHint;
    @BindView(R.id.rank_list_container)
    LinearLayout mRankContainer;

    /**
     * Header text showing the summed received count, plus the four-column gift grid and its empty
     * hint.
     */
    @BindView(R.id.gift_num)
    TextView mGiftNum;
    @BindView(R.id.gift_recycler_view)
    RecyclerView mGiftRecyclerView;
    @BindView(R.id.gift_no_data_hint)
    TextView mGiftNoDataHint;

    /**
     * Three-column car grid; showCarList gives its list a header entry and, beyond six entries,
     * extra padding entries.
     */
    @BindView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;
    @BindView(R.id.car_item_layout)
    LinearLayout mCarLayout;

    // 被施展的魔法
    @BindView(R.id.magic_recycler_view)
    RecyclerView mMagicRecyclerView;
    /**
     * Header with the summed magic amount, and the hint shown when that sum is zero.
     */
    @BindView(R.id.magic_num)
    TextView mMagicNum;
    @BindView(R.id.magic_no_data_hint)
    TextView mMagicNoDataHint;

    /**
     * Adapters created in initiate and reused by the show methods. The photo adapter is not kept
     * here because showUserPhotos builds a new one on each call.
     */
    private PersonalHomepageRankListAdapter rankAdapter;
    private GiftWallAdapter giftAdapter;
    private PersonalHomepageCarListAdapter carAdapter;
    private PersonalHomepageMagicListAdapter magicAdapter;

    /**
     * Id of the user this card shows, read from the "user_id" argument in onAttach; it stays 0
     * when no arguments were passed.
     */
    private long userId;
    /**
     * Host cast in onAttach, or null when the host does not implement FamilyClickListener, in
     * which case family clicks do nothing.
     */
    private FamilyClickListener listener;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_user_info;
    }

    @Override
    public void onFindViews() {
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {
        // 设置守护排行榜点击监听
        mRankContainer.setOnClickListener(this::onGuardRankClick);
    }

    // 查看守护排行榜
    private void onGuardRankClick(View v) {
        // Opens the guard ranking web page for the shown user, passing userId as the uid query
        // parameter.
        CommonWebViewActivity.start(mContext, UriProvider.JAVA_WEB_URL + "/qm/modules/guardRank/index.html?uid=" + userId);
    }

    @Override
    public void initiate() {
        // Only the photo list gets a layout manager here; its adapter is created per call in
        // showUserPhotos.
        mPhotoRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRankRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rankAdapter = new PersonalHomepageRankListAdapter(R.layout.item_personal_homepage_rank, null);
        mRankRecyclerView.setAdapter(rankAdapter);

        // 初始化礼物墙
        mGiftRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        mGiftRecyclerView.setNestedScrollingEnabled(false);
        giftAdapter = new GiftWallAdapter(mContext);
        giftAdapter.setGifts(null);
        mGiftRecyclerView.setAdapter(giftAdapter);

        // 初始化座驾墙
        mCarRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mCarRecyclerView.setNestedScrollingEnabled(false);
        carAdapter = new PersonalHomepageCarListAdapter(R.layout.item_personal_homepage_car, null,
                AuthModel.get().getCurrentUid() == userId, this);
        mCarRecyclerView.setAdapter(carAdapter);

        // 被施展的魔法
        mMagicRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        magicAdapter = new PersonalHomepageMagicListAdapter(R.layout.list_item_magic_wall_info, null);
        mMagicRecyclerView.setAdapter(magicAdapter);
    }

    /**
     * User info is delivered here, but this card draws nothing from it.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {

    }

    @Override
    public void showUserPhotos(List<UserPhoto> photoList) {
        // Copies into a fresh list so that a null input becomes empty and the same list is both
        // shown and passed to ShowPhotoActivity.
        ArrayList<UserPhoto> photos = new ArrayList<>();
        if (photoList != null) {
            photos.addAll(photoList);
        }
        // 更新照片墙
        PhotoWallAdapter photoWallAdapter = new PhotoWallAdapter(photos, 0);
        // The owner always sees the editable list, even with no photos, and onAddClick opens photo
        // editing for them. For other users, the hint replaces an empty list.
        if (AuthModel.get().getCurrentUid() == userId) {
            photoWallAdapter.setEditable(true);
            mPhotoNoDataHint.setVisibility(View.GONE);
            mPhotoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            photoWallAdapter.setEditable(false);
            if (photos.size() == 0) {
                mPhotoNoDataHint.setVisibility(View.VISIBLE);
                mPhotoRecyclerView.setVisibility(View.GONE);
            } else {
                mPhotoNoDataHint.setVisibility(View.GONE);
                mPhotoRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        mPhotoRecyclerView.setAdapter(photoWallAdapter);
        photoWallAdapter.setListener(new PhotoWallAdapter.Listener() {
            @Override
            public void onPhotoClick(int position, UserPhoto photoInfo) {
                // Hands the tapped index and the whole copied list to the viewer. Any exception
                // while building or starting the intent is caught, and the tap then has no effect.
                try {
                    Intent intent = new Intent(mContext, ShowPhotoActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("photoList", photos);
                    startActivity(intent);
                } catch (Exception e) {}
            }

            @Override
            public void onAddClick() {
                UserNavigator.startModifyPhotos(getBaseActivity(), userId);
            }
        });
    }

    @Override
    public void showPhotoDesc(String desc) {
        mPhotoUserDesc.setText(desc);
    }

    @Override
    public void showFamilyInfo(FamilyInfo familyInfo) {
        mFamilyContainer.setVisibility(View.VISIBLE);
        // familyInfo is dereferenced without a check, so callers must pass a non-null value and
        // use hideFamilyInfo when there is no family.
        ImageLoader.loadDrawable(mContext, familyInfo.getFamilyIcon(), mFamilyImage, R.drawable.default_cover, 10);
        mFamilyName.setText(TextUtils.isEmpty(familyInfo.getFamilyName()) ? "" : familyInfo.getFamilyName());
        // For family id 12 with 30 members, the text reads "ID:12  成员:30", with the two parts
        // joined by two spaces.
        String idInfo = String.format(Locale.CHINA, "ID:%s", familyInfo.getFamilyId());
        String memberCount = String.format(Locale.CHINA, "成员:%s", String.valueOf(familyInfo.getMemberCount()));
        mFamilyInfo.setText(String.format("%s  %s", idInfo, memberCount));
        // Each call replaces the click listener, so a click always carries the latest familyInfo.
        mFamilyContainer.setOnClickListener(v -> onFamilyClick(familyInfo, v));
    }

    @Override
    public void hideFamilyInfo() {
        mFamilyContainer.setVisibility(View.GONE);
    }

    private void onFamilyClick(FamilyInfo familyInfo, View v) {
        // Reads the listener into a local and forwards the family id only when the host registered
        // one in onAttach.
        FamilyClickListener familyClickListener = listener;
        if(familyClickListener != null){
            familyClickListener.onFamilyHomeOrBack(familyInfo.getFamilyId());
        }
    }

    @Override
    public void showRoomInfo(@Nullable RoomInfo roomInfo) {
    }

    @Override
    public void showRankList(List<UserRankInfo> userRankList) {
        // A null or empty list hides the list and shows the hint. The adapter is also cleared so
        // that old ranks do not linger.
        if (CollectionUtils.isEmpty(userRankList)) {
            mRankRecyclerView.setVisibility(View.GONE);
            mRankNoDataHint.setVisibility(View.VISIBLE);
            rankAdapter.setNewData(null);
        } else {
            mRankRecyclerView.setVisibility(View.VISIBLE);
            mRankNoDataHint.setVisibility(View.GONE);
            rankAdapter.setNewData(userRankList);
        }
    }

    @Override
    public void showGiftWall(List<GiftWallInfo> giftList) {
        if (giftList == null) {
            giftList = new ArrayList<>();
        }
        // The count shown is the sum of receive counts across entries, not the number of entries.
        // The hint therefore shows when that sum is zero, even if entries exist.
        int giftCount = 0;
        for (GiftWallInfo info : giftList) {
            giftCount += info.getReciveCount();
        }
        mGiftNum.setText(String.format(Locale.CHINA, "TA收到的礼物  (%d)", giftCount));
        if (giftCount == 0) {
            mGiftNoDataHint.setVisibility(View.VISIBLE);
            mGiftRecyclerView.setVisibility(View.GONE);
        } else {
            mGiftNoDataHint.setVisibility(View.GONE);
            mGiftRecyclerView.setVisibility(View.VISIBLE);
        }

        // Beyond eight entries, the list is padded to a multiple of the grid's four columns: -9998
        // entries are added until one slot short, then one -9999 entry. For 10 gifts, 10 % 4 = 2,
        // so one -9998 (11) and then -9999 make 12; for 12 gifts, three -9998 entries and -9999
        // make 16. The entries are added to the list that was passed in.
        int size = giftList.size();
        if(size > 8){
            for(int i = size % 4; i < 3; i++){
                GiftWallInfo info = new GiftWallInfo();
                info.setGiftId(-9998);
                giftList.add(info);
            }
            GiftWallInfo info = new GiftWallInfo();
            info.setGiftId(-9999);
            giftList.add(info);
        }
        giftAdapter.setGifts(giftList);
    }

    @Override
    public void showCarList(List<CarInfo> carList) {
        if (carList == null) {
            carList = new ArrayList<>();
        }
        // The first incoming car is dropped and a header entry with id -9999 takes index 0, so an
        // empty input and a one-item input both end as just the header.
        if(carList.size() > 0){
            carList.remove(0);
        }

        CarInfo infoTitle = new CarInfo();
        infoTitle.setCarId(-9999);
        infoTitle.setPic("");
        carList.add(0, infoTitle);

        // Above six entries, the list is padded to a multiple of the three columns: -9998 entries
        // until one short, then a -9997 entry. With 8 cars in: drop one (7), add the header (8); 8
        // % 3 = 2 adds no -9998, and -9997 makes 9. With 9 cars in: the list is 9 after the
        // header; 9 % 3 = 0 adds two -9998, and -9997 makes 12.
        if(carList.size() > 6){
            for(int i = carList.size() % 3; i < 2; i++){
                CarInfo info = new CarInfo();
                info.setCarId(-9998);
                info.setPic("");
                carList.add(info);
            }
            CarInfo infoEnd = new CarInfo();
            infoEnd.setCarId(-9997);
            infoEnd.setPic("");
            carList.add(infoEnd);
        }
        carAdapter.setNewData(carList);
    }

    @Override
    public void showMagicList(List<MagicInfo> magicList) {
        if (magicList == null) {
            magicList = new ArrayList<>();
        }
        // As with gifts, the header sums each entry's amount, so the hint depends on that total
        // rather than on the list being empty. The list itself is handed to the adapter unchanged.
        int magicCount = 0;
        for (MagicInfo info : magicList) {
            magicCount += info.getAmount();
        }
        mMagicNum.setText(String.format(Locale.CHINA, "被施展的魔法  (%d)", magicCount));
        if (magicCount == 0) {
            mMagicNoDataHint.setVisibility(View.VISIBLE);
            mMagicRecyclerView.setVisibility(View.GONE);
        } else {
            mMagicNoDataHint.setVisibility(View.GONE);
            mMagicRecyclerView.setVisibility(View.VISIBLE);
        }

        magicAdapter.setNewData(magicList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, userId keeps its previous value, which is 0 for a new fragment.
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
        // A host page that implements FamilyClickListener opens the family card's family.
        if (context instanceof FamilyClickListener) {
            listener = (FamilyClickListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is undone in onDestroy. onCreate runs after onAttach, so loadUserData
        // already sees the user id from the arguments.
        EventBus.getDefault().register(this);
        loadUserData(userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo updateUserInfo) {
        // Only events for the user shown here trigger a reload; updates for any other uid are
        // ignored.
        if(updateUserInfo.getUid() == userId){
            loadUserData(userId);
        }
    }

    /**
     * Asks the presenter for profile, cars, gift wall and magic list for one user, in that order;
     * shared by onCreate and the EventBus reload.
     */
    private void loadUserData(long useId){
        getMvpPresenter().loadUserInfo(useId);
        getMvpPresenter().loadUserCars(useId);
        getMvpPresenter().loadGiftWall(useId);
        getMvpPresenter().getMagicList(useId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so UserInfo events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
