/*
 * Shows a half-hour room ranking as a header entry for the "mine" room, three podium slots and a
 * scrolling list of the rest. initiate builds the list adapter, the rank captions and the header
 * font, then calls loadData, which checks the network and asks the bound presenter to fetch. The
 * presenter answers through the RoomRankView callbacks showMineInfo, showTop3 and showRankList, or
 * calls clearRankData to reset all three. Tab taps go to a TabChangeListener as indexes 0 to 2.
 * Taps on a room call the DismissListener before opening that uid's profile.
 */
package com.priderex.duanhun.avroom.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.UserNavigator;
import com.priderex.duanhun.avroom.adapter.RoomRankHalfHourListAdapter;
import com.priderex.duanhun.avroom.presenter.RoomRankHalfHourPresenter;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间排行榜 - 半小时榜
 */
@PresenterBinding(RoomRankHalfHourPresenter.class)
public class RoomRankHalfHourFragment extends BaseMvpFragment<RoomRankView, RoomRankHalfHourPresenter> implements RoomRankView, View.OnClickListener {

    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.app_coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.tv_room_rank_half_hour_tab)
    TextView mHalfHourTab;
    @BindView(R.id.tv_room_rank_week_star_tab)
    TextView mWeekStarTab;
    @BindView(R.id.tv_room_rank_in_room_tab)
    TextView mInsideRoomTab;
    // Mine
    @BindView(R.id.layout_room_rank_mine_info)
    LinearLayout mMineInfoLayout;
    @BindView(R.id.tv_room_rank_mine_ranking)
    TextView mMineRanking;
    @BindView(R.id.tv_room_rank_mine_ranking_top)
    TextView mMineRankingTop;
    @BindView(R.id.layout_room_rank_mine_ranking_not_on_the_list)
    LinearLayout mMineRankingNotOnTheList;
    @BindView(R.id.iv_room_rank_mine_avatar)
    CircleImageView mMineAvatar;
    @BindView(R.id.tv_room_rank_mine_title)
    TextView mMineTitle;
    @BindView(R.id.tv_room_rank_mine_value)
    TextView mMineValue;
    // Top2
    @BindView(R.id.layout_room_rank_top_2)
    RelativeLayout mTop2Layout;
    @BindView(R.id.iv_room_rank_top_2_avatar_default)
    ImageView mTop2AvatarDF;
    @BindView(R.id.iv_room_rank_top_2_avatar)
    CircleImageView mTop2Avatar;
    @BindView(R.id.tv_room_rank_top_2_title)
    TextView mTop2Title;
    @BindView(R.id.tv_room_rank_top_2_value)
    TextView mTop2Value;
    // Top1
    @BindView(R.id.layout_room_rank_top_1)
    RelativeLayout mTop1Layout;
    @BindView(R.id.iv_room_rank_top_1_avatar_default)
    ImageView mTop1AvatarDF;
    @BindView(R.id.iv_room_rank_top_1_avatar)
    CircleImageView mTop1Avatar;
    @BindView(R.id.tv_room_rank_top_1_title)
    TextView mTop1Title;
    @BindView(R.id.tv_room_rank_top_1_value)
    TextView mTop1Value;
    // Top3
    @BindView(R.id.layout_room_rank_top_3)
    RelativeLayout mTop3Layout;
    @BindView(R.id.iv_room_rank_top_3_avatar_default)
    ImageView mTop3AvatarDF;
    @BindView(R.id.iv_room_rank_top_3_avatar)
    CircleImageView mTop3Avatar;
    @BindView(R.id.tv_room_rank_top_3_title)
    TextView mTop3Title;
    @BindView(R.id.tv_room_rank_top_3_value)
    TextView mTop3Value;
    // Room Ranking list
    @BindView(R.id.recycler_room_rank_list)
    RecyclerView mRoomRankRecycler;
    // No Data Layout
    @BindView(R.id.layout_no_data)
    LinearLayout mNoDataLayout;
    // Adapter
    private RoomRankHalfHourListAdapter adapter;

    /**
     * Uid read from the "room_owner_uid" argument in onAttach; it stays 0 when no arguments were
     * supplied. The mine header opens this uid, not the uid in the mine info.
     */
    private long roomOwnerUid;

    /**
     * Optional receiver for tab indexes; when it is null, tab taps do nothing.
     */
    private TabChangeListener tabListener;

    /**
     * Optional callback, fired before any profile is opened so the host can close itself first.
     */
    private DismissListener dismissListener;

    public void setTabListener(TabChangeListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Built once in initiate and reused by showMineTop, so showMineTop must not run before
     * initiate.
     */
    private SpannableString halfHourChampionText, halfHourRunnerUpText, halfHourSeasonChampionText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, roomOwnerUid keeps its default of 0.
        if (getArguments() != null) {
            roomOwnerUid = getArguments().getLong("room_owner_uid");
        }
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {
        // The three tabs share this fragment's onClick, which tells them apart by view id.
        mHalfHourTab.setOnClickListener(this);
        mWeekStarTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_half_hour;
    }

    @Override
    public void initiate() {

        // From Lollipop on, clearing the app bar's outline provider drops its elevation shadow,
        // while the coordinator uses its plain bounds as the outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setOutlineProvider(null);
            mCoordinatorLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        adapter = new RoomRankHalfHourListAdapter(mContext, R.layout.item_room_rank_layout);
        mRoomRankRecycler.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRoomRankRecycler.setLayoutManager(linearLayoutManager);
        // List rows with no data or a uid of 0 are ignored, so a blank entry never opens a
        // profile.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the item from the field adapter rather than the lambda parameter, which
            // shadows it with the same name.
            RoomRankHalfHourRankInfo info = this.adapter.getItem(position);
            if (info == null) return;
            if (info.getUid() == 0) return;
            dismissAndOpenProfile(info.getUid());
        });

        // Each caption greys only characters 0 to 4, the prefix before the space, so the rank word
        // after it keeps the TextView's own colour.
        halfHourChampionText = new SpannableString("当前半小时 冠军");
        halfHourChampionText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        halfHourRunnerUpText = new SpannableString("当前半小时 亚军");
        halfHourRunnerUpText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        halfHourSeasonChampionText = new SpannableString("当前半小时 季军");
        halfHourSeasonChampionText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The font is loaded from the app's assets; only the mine value text uses it.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINAlternateBold.ttf");
        mMineValue.setTypeface(typeface);
        // Loading starts only after the adapter and captions exist, because the presenter's
        // callbacks write into them.
        loadData();
    }

    /**
     * Used only for ranks 1 to 3. The numbered badge replaces the plain rank number, and a caption
     * stands in for the total. For example, seqNo 2 shows the badge on the top-2 background with
     * the runner-up caption.
     */
    private void showMineTop(int seqNo) {
        if (seqNo == 1) {
            // The background swap is posted to the badge's message queue, so it runs after the
            // current layout pass rather than right away.
            mMineRankingTop.post(() -> setTop1Background());
            mMineValue.setText(halfHourChampionText);
        } else if (seqNo == 2) {
            mMineRankingTop.post(() -> setTop2Background());
            mMineValue.setText(halfHourRunnerUpText);
        } else if (seqNo == 3) {
            mMineRankingTop.post(() -> setTop3Background());
            mMineValue.setText(halfHourSeasonChampionText);
        }
        mMineRankingTop.setVisibility(View.VISIBLE);
        mMineRanking.setVisibility(View.GONE);
        mMineRankingNotOnTheList.setVisibility(View.GONE);
    }

    /**
     * Top 3
     *
     * @param list Data of top 3.
     */
    @Override
    public void showTop3(List<RoomRankHalfHourRankInfo> list) {
        // A null list is treated as empty, which sends the switch below to the placeholder branch.
        if (list == null)
            list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            RoomRankHalfHourRankInfo info = list.get(i);
            // A null entry ends the method at once, before the visibility switch runs.
            if (info == null) return;
            // The list index picks the podium slot: index 0 fills top 1, index 1 fills top 2 and
            // index 2 fills top 3. Entries past index 2 are not shown.
            if (i == 0) {
                // TOP 1
                ImageLoader.loadAvatarOrCover(mContext, info.getAvatar(), mTop1Avatar, true);
                mTop1Title.setText(info.getRoomTitle());
                mTop1Value.setText(CountFormatter.formatCount(info.getTotalNum()));
                // Each slot's click handler captures the entry bound to it, so a tap opens that
                // entry's uid.
                mTop1Layout.setOnClickListener(view -> onTop1Clicked(info, view));
            }
            if (i == 1) {
                // TOP 2
                ImageLoader.loadAvatarOrCover(mContext, info.getAvatar(), mTop2Avatar, true);
                mTop2Title.setText(info.getRoomTitle());
                mTop2Value.setText(CountFormatter.formatCount(info.getTotalNum()));
                mTop2Layout.setOnClickListener(view -> onTop2Clicked(info, view));
            }
            if (i == 2) {
                // TOP 3
                ImageLoader.loadAvatarOrCover(mContext, info.getAvatar(), mTop3Avatar, true);
                mTop3Title.setText(info.getRoomTitle());
                mTop3Value.setText(CountFormatter.formatCount(info.getTotalNum()));
                mTop3Layout.setOnClickListener(view -> onTop3Clicked(info, view));
            }
        }
        // The switch runs after the loop and toggles real avatars against default images by entry
        // count. It also blanks and unhooks every slot the loop left unfilled, so stale data from
        // an earlier load does not remain.
        switch (list.size()) {
            // More than three entries falls through to the three-slot layout, because all slots
            // are filled.
            default:
            case 3:
                mTop1AvatarDF.setVisibility(View.GONE);
                mTop1Avatar.setVisibility(View.VISIBLE);
                mTop2AvatarDF.setVisibility(View.GONE);
                mTop2Avatar.setVisibility(View.VISIBLE);
                mTop3AvatarDF.setVisibility(View.GONE);
                mTop3Avatar.setVisibility(View.VISIBLE);
                break;
            // No entries: all three slots show default images and lose their text and click
            // handlers.
            case 0:
                mTop1AvatarDF.setVisibility(View.VISIBLE);
                mTop1Avatar.setVisibility(View.GONE);
                mTop2AvatarDF.setVisibility(View.VISIBLE);
                mTop2Avatar.setVisibility(View.GONE);
                mTop3AvatarDF.setVisibility(View.VISIBLE);
                mTop3Avatar.setVisibility(View.GONE);
                mTop1Title.setText("");
                mTop1Value.setText("");
                mTop1Layout.setOnClickListener(null);
                mTop2Layout.setOnClickListener(null);
                mTop3Layout.setOnClickListener(null);
                mTop2Title.setText("");
                mTop2Value.setText("");
                mTop3Title.setText("");
                mTop3Value.setText("");
                break;
            // One entry: only top 1 is real. Slots 2 and 3 are reset, and top 1 keeps the text the
            // loop just set.
            case 1:
                mTop1AvatarDF.setVisibility(View.GONE);
                mTop1Avatar.setVisibility(View.VISIBLE);
                mTop2AvatarDF.setVisibility(View.VISIBLE);
                mTop2Avatar.setVisibility(View.GONE);
                mTop3AvatarDF.setVisibility(View.VISIBLE);
                mTop3Avatar.setVisibility(View.GONE);
                mTop2Layout.setOnClickListener(null);
                mTop3Layout.setOnClickListener(null);
                mTop2Title.setText("");
                mTop2Value.setText("");
                mTop3Title.setText("");
                mTop3Value.setText("");
                break;
            // Two entries: top 3 alone reverts to the default image and is cleared.
            case 2:
                mTop1AvatarDF.setVisibility(View.GONE);
                mTop1Avatar.setVisibility(View.VISIBLE);
                mTop2AvatarDF.setVisibility(View.GONE);
                mTop2Avatar.setVisibility(View.VISIBLE);
                mTop3AvatarDF.setVisibility(View.VISIBLE);
                mTop3Avatar.setVisibility(View.GONE);
                mTop3Layout.setOnClickListener(null);
                mTop3Title.setText("");
                mTop3Value.setText("");
                break;
        }
    }

    /**
     * Ranking list data.
     *
     * @param list Data of room ranking list.
     */
    @Override
    public void showRankList(List<RoomRankHalfHourRankInfo> list) {
        if (list == null)
            list = new ArrayList<>();
        // replaceData swaps in the new rows. The size then decides both the header scroll
        // behaviour and whether the empty-state layout replaces the list.
        adapter.replaceData(list);
        updateAppBarScrollFlags(list.size());
        if (list.size() > 0) {
            mRoomRankRecycler.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        } else {
            mRoomRankRecycler.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearRankData() {
        // Each show method treats null as empty, so these three calls clear the header, the podium
        // and the list.
        showMineInfo(null);
        showTop3(null);
        showRankList(null);
    }

    /**
     * Child 0 of the app bar is the header block. With 3 or fewer rows the flags are 0, so the
     * header stays fixed. With 4 or more it scrolls away and comes back on any downward scroll
     * (scroll plus enterAlways).
     */
    private void updateAppBarScrollFlags(int listSize) {
        final View mineInfoLayout = mAppBarLayout.getChildAt(0);
        final AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) mineInfoLayout.getLayoutParams();
        // The layout params are captured now but changed inside the posted task. Setting them
        // again on the view is what makes the app bar apply the new flags.
        mRoomRankRecycler.post(() -> {
            if (listSize <= 3) {
                layoutParams.setScrollFlags(0);
                mineInfoLayout.setLayoutParams(layoutParams);
            } else {
                layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                mineInfoLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Mine info of room ranking.
     *
     * @param info Data of my info of room ranking.
     */
    @Override
    public void showMineInfo(RoomRankHalfHourMeInfo info) {
        // Null hides all three rank indicators and blanks the text. The click handler set by an
        // earlier call stays attached.
        if (info == null) {
            mMineRanking.setVisibility(View.GONE);
            mMineRankingTop.setVisibility(View.GONE);
            mMineRankingNotOnTheList.setVisibility(View.GONE);
            mMineTitle.setText("");
            mMineValue.setText("");
            return;
        }
        // The rank text is written to both the plain counter and the badge, so whichever one
        // becomes visible already shows it.
        mMineInfoLayout.setOnClickListener(this::onMineClicked);
        mMineRanking.setText(String.valueOf(info.getSeqNo()));
        mMineRankingTop.setText(String.valueOf(info.getSeqNo()));
        ImageLoader.loadAvatarOrCover(mContext, info.getAvatar(), mMineAvatar, true);
        mMineTitle.setText(info.getRoomTitle());
        // seqNo picks the display. 0 shows the not-on-the-list marker plus the formatted total. 1
        // to 3 go to showMineTop. Any other value shows the plain number, so seqNo 7 shows "7"
        // with the formatted total.
        if (info.getSeqNo() == 0) {
            mMineValue.setText(CountFormatter.formatCount(info.getTotalNum()));
            mMineRankingTop.setVisibility(View.GONE);
            mMineRanking.setVisibility(View.GONE);
            mMineRankingNotOnTheList.setVisibility(View.VISIBLE);
        } else if (info.getSeqNo() == 1) {
            showMineTop(1);
        } else if (info.getSeqNo() == 2) {
            showMineTop(2);
        } else if (info.getSeqNo() == 3) {
            showMineTop(3);
        } else {
            mMineValue.setText(CountFormatter.formatCount(info.getTotalNum()));
            mMineRankingTop.setVisibility(View.GONE);
            mMineRanking.setVisibility(View.VISIBLE);
            mMineRankingNotOnTheList.setVisibility(View.GONE);
        }
    }

    /**
     * Top1 clicked.
     */
    private void onTop1Clicked(RoomRankHalfHourRankInfo info, View view) {
        // Clicks on the three podium slots all go to the same open path, using the uid of the
        // entry captured for that slot.
        dismissAndOpenProfile(info.getUid());
    }

    /**
     * Top2 clicked.
     */
    private void onTop2Clicked(RoomRankHalfHourRankInfo info, View view) {
        dismissAndOpenProfile(info.getUid());
    }

    /**
     * Top3 clicked.
     */
    private void onTop3Clicked(RoomRankHalfHourRankInfo info, View view) {
        dismissAndOpenProfile(info.getUid());
    }

    /**
     * MineInfo layout clicked.
     */
    private void onMineClicked(View view) {
        // Opens the room owner's profile from the fragment arguments, whatever room the mine info
        // describes.
        dismissAndOpenProfile(roomOwnerUid);
    }

    /**
     * Each of the three helpers sets the drawable for one podium place on the shared mine badge.
     * They are called from posts in showMineTop.
     */
    private void setTop1Background() {
        mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_1));
    }

    private void setTop2Background() {
        mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_2));
    }

    private void setTop3Background() {
        mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_3));
    }

    private void loadData() {
        // When offline, the presenter is never called and the base class's network error view is
        // shown instead.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            return;
        }
        // The loading state is shown before the request starts; the presenter's show callbacks
        // replace it.
        showLoading();
        getMvpPresenter().loadRankData();
    }

    private void dismissAndOpenProfile(long uid) {
        // The dismiss callback runs before navigation so the host can close before the profile
        // opens. Without a listener, the profile still opens.
        if (dismissListener != null)
            dismissListener.onDismiss();
        UserNavigator.openUserProfile(mContext, uid);
    }

    @Override
    public void onClick(View view) {
        // View ids map to indexes 0 (half hour), 1 (week star) and 2 (in room). Any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.tv_room_rank_half_hour_tab:
                selectTab(0);
                break;
            case R.id.tv_room_rank_week_star_tab:
                selectTab(1);
                break;
            case R.id.tv_room_rank_in_room_tab:
                selectTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * Only forwards the index; this fragment never changes its own tab appearance.
     */
    private void selectTab(int index) {
        if (tabListener != null)
            tabListener.onTabSelected(index);
    }

}
