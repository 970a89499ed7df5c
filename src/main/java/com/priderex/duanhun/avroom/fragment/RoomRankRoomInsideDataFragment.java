/*
 * Shows a room ranking for one metric and one period: the first three entries fill a podium
 * header, and the full list fills a RecyclerView below it. onCreate reads the charm flag and the
 * period string from the arguments. initiate then builds the list adapter and asks the presenter
 * for data, but only if the network is up. showTopThree and showRankList implement the view
 * contract and redraw the header and the list, and clearData calls both with null to blank them.
 * Tapping a podium slot or a list row first notifies the dismiss listener and then posts a
 * ShowUserInfoDialog event for that user.
 */
package com.priderex.duanhun.avroom.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.avroom.adapter.RoomRankRoomInsideListAdapter;
import com.priderex.duanhun.avroom.presenter.RoomRankRoomInsideDataPresenter;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.priderex.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.priderex.xchat_android_library.eventbus.EventBusHelper;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@PresenterBinding(RoomRankRoomInsideDataPresenter.class)
public class RoomRankRoomInsideDataFragment extends BaseMvpFragment<RoomRankRoomInsideDataView, RoomRankRoomInsideDataPresenter> implements RoomRankRoomInsideDataView {
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.app_coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;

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

    @BindView(R.id.recycler_room_rank_list)
    RecyclerView mRoomRankRecycler;
    @BindView(R.id.layout_no_data)
    LinearLayout mNoDataLayout;

    /**
     * Set from the arguments. true selects the charm label on the podium, and the flag is also
     * passed to the list adapter and the presenter; false means contribution.
     */
    private boolean isCharm = false;
    /**
     * Period key passed unchanged to the presenter. It stays "day" when the arguments are missing
     * or lack it.
     */
    private String subType = "day";
    /**
     * Created in initiate, so showRankList and clearData must not run before initiate has run.
     */
    private RoomRankRoomInsideListAdapter listAdapter;
    /**
     * Held only in memory, not in the arguments. A fragment the system recreates from its Bundle
     * has it null until setDismissListener is called again.
     */
    private DismissListener dismissListener;

    // Short lists keep the header fixed; longer ones let it scroll away.
    private void setAppBarScrollFlags(int rankSize) {
        // The first child of the app bar is the view whose scroll flags are switched.
        View toolbar = mAppBarLayout.getChildAt(0);
        final AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // The change is posted to the recycler so it applies after the pending layout pass; lp is
        // fetched now but edited inside the runnable. Example: 3 entries give flags 0 and the
        // header stays put, while 4 entries give SCROLL plus ENTER_ALWAYS, so it scrolls off and
        // returns on any downward scroll.
        mRoomRankRecycler.post(() -> {
            if (rankSize <= 3) {
                lp.setScrollFlags(0);
                // The params are set again so the edited flags are picked up.
                toolbar.setLayoutParams(lp);
            } else {
                lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                toolbar.setLayoutParams(lp);
            }
        });
    }

    private String getValueLabel() {
        // Suffix shown after each podium value, with one label for charm mode and another for
        // contribution mode.
        return isCharm ? "魅力值" : "贡献值";
    }

    private void showUserInfoDialog(String uid) {
        // The listener is optional. When it is set, the host is told to dismiss before the event
        // is posted.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // The uid is sent as a string, and the second argument is passed as -2 unchanged.
        EventBusHelper.getInstance().post(new ShowUserInfoDialog(uid, -2));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field defaults stay: contribution mode and "day".
        if (getArguments() != null) {
            isCharm = getArguments().getBoolean("isCharm", false);
            subType = getArguments().getString("subType", "day");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_inside_room_data_list;
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {

    }

    private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item is ignored, so such a click does nothing.
        RoomContributeUserInfo userInfo = listAdapter.getItem(position);
        if (userInfo != null) {
            showUserInfoDialog(String.valueOf(userInfo.getUid()));
        }
    }

    /**
     * The three podium handlers behave the same way. rankInfo is the entry captured when
     * showTopThree bound that slot.
     */
    private void onTop1Click(RoomContributeUserInfo rankInfo, View v) {
        showUserInfoDialog(String.valueOf(rankInfo.getUid()));
    }

    private void onTop2Click(RoomContributeUserInfo rankInfo, View v) {
        showUserInfoDialog(String.valueOf(rankInfo.getUid()));
    }

    private void onTop3Click(RoomContributeUserInfo rankInfo, View v) {
        showUserInfoDialog(String.valueOf(rankInfo.getUid()));
    }

    private void loadRankData() {
        // With no network the presenter is never called, and the network error state is shown
        // instead of loading.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            return;
        }
        showLoading();
        getMvpPresenter().loadRankList(isCharm, subType);
    }

    /**
     * Only isCharm and subType go into the Bundle; the listener is set directly on the new
     * instance.
     */
    public static RoomRankRoomInsideDataFragment newInstance(boolean isCharm, String subType, DismissListener dismissListener) {
        Bundle args = new Bundle();
        args.putBoolean("isCharm", isCharm);
        args.putString("subType", subType);
        RoomRankRoomInsideDataFragment f = new RoomRankRoomInsideDataFragment();
        f.setArguments(args);
        f.setDismissListener(dismissListener);
        return f;
    }

    @Override
    public void clearData() {
        // Passing null makes both methods treat the data as empty: placeholders on the podium, the
        // no-data view below it, and a header that no longer scrolls.
        showTopThree(null);
        showRankList(null);
    }

    @Override
    public void initiate() {
        // Outline providers need API 21. The app bar's outline is removed and the coordinator uses
        // its bounds instead, which changes where the elevation shadow is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setOutlineProvider(null);
            mCoordinatorLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        // Built with the same mode flag, and before loadRankData, so showRankList has an adapter
        // to fill.
        listAdapter = new RoomRankRoomInsideListAdapter(mContext, isCharm);
        mRoomRankRecycler.setAdapter(listAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRoomRankRecycler.setLayoutManager(layoutManager);
        listAdapter.setOnItemClickListener(this::onRankItemClick);
        loadRankData();
    }

    @Override
    public void showTopThree(List<RoomContributeUserInfo> topRank) {
        // Null is read as an empty ranking.
        if (topRank == null) topRank = new ArrayList<>();
        // Clicks are cleared first so that a slot with no entry this time keeps no handler from an
        // earlier call.
        mTop1Layout.setOnClickListener(null);
        mTop2Layout.setOnClickListener(null);
        mTop3Layout.setOnClickListener(null);
        // Only indexes 0 to 2 fill a slot; any later entries are walked but change nothing.
        for (int i = 0; i < topRank.size(); i++) {
            RoomContributeUserInfo rankInfo = topRank.get(i);
            // A null entry ends the method here, before the placeholder switch below runs.
            if (rankInfo == null) return;
            if (i == 0) {//第一名
                ImageLoader.loadAvatarOrCover(mContext, rankInfo.getAvatar(), mTop1Avatar, true);
                mTop1Title.setText(rankInfo.getNick());
                // The value is the gold amount passed through CountFormatter.formatCount, then a
                // space, then the mode label.
                mTop1Value.setText(String.format(Locale.CHINA, "%s %s", CountFormatter.formatCount(rankInfo.getGoldAmount()), getValueLabel()));
                mTop1Layout.setOnClickListener(v -> onTop1Click(rankInfo, v));
            }
            if (i == 1) {
                ImageLoader.loadAvatarOrCover(mContext, rankInfo.getAvatar(), mTop2Avatar, true);
                mTop2Title.setText(rankInfo.getNick());
                mTop2Value.setText(String.format(Locale.CHINA, "%s %s", CountFormatter.formatCount(rankInfo.getGoldAmount()), getValueLabel()));
                mTop2Layout.setOnClickListener(v -> onTop2Click(rankInfo, v));
            }
            if (i == 2) {
                ImageLoader.loadAvatarOrCover(mContext, rankInfo.getAvatar(), mTop3Avatar, true);
                mTop3Title.setText(rankInfo.getNick());
                mTop3Value.setText(String.format(Locale.CHINA, "%s %s", CountFormatter.formatCount(rankInfo.getGoldAmount()), getValueLabel()));
                mTop3Layout.setOnClickListener(v -> onTop3Click(rankInfo, v));
            }
        }
        // The size picks how many slots show the real avatar; the rest show the default image and
        // empty texts. Example: two entries show slots 1 and 2, and slot 3 gets the placeholder.
        // Filled slots keep the texts set in the loop above.
        switch (topRank.size()) {
            case 0:
                mTop1AvatarDF.setVisibility(View.VISIBLE);
                mTop1Avatar.setVisibility(View.GONE);
                mTop1Title.setText("");
                mTop1Value.setText("");
                mTop2AvatarDF.setVisibility(View.VISIBLE);
                mTop2Avatar.setVisibility(View.GONE);
                mTop2Title.setText("");
                mTop2Value.setText("");
                mTop3AvatarDF.setVisibility(View.VISIBLE);
                mTop3Avatar.setVisibility(View.GONE);
                mTop3Title.setText("");
                mTop3Value.setText("");
                break;
            case 1:
                mTop1AvatarDF.setVisibility(View.GONE);
                mTop1Avatar.setVisibility(View.VISIBLE);
                mTop2AvatarDF.setVisibility(View.VISIBLE);
                mTop2Avatar.setVisibility(View.GONE);
                mTop2Title.setText("");
                mTop2Value.setText("");
                mTop3AvatarDF.setVisibility(View.VISIBLE);
                mTop3Avatar.setVisibility(View.GONE);
                mTop3Title.setText("");
                mTop3Value.setText("");
                break;
            case 2:
                mTop1AvatarDF.setVisibility(View.GONE);
                mTop1Avatar.setVisibility(View.VISIBLE);
                mTop2AvatarDF.setVisibility(View.GONE);
                mTop2Avatar.setVisibility(View.VISIBLE);
                mTop3AvatarDF.setVisibility(View.VISIBLE);
                mTop3Avatar.setVisibility(View.GONE);
                mTop3Title.setText("");
                mTop3Value.setText("");
                break;
            default:
                mTop1AvatarDF.setVisibility(View.GONE);
                mTop1Avatar.setVisibility(View.VISIBLE);
                mTop2AvatarDF.setVisibility(View.GONE);
                mTop2Avatar.setVisibility(View.VISIBLE);
                mTop3AvatarDF.setVisibility(View.GONE);
                mTop3Avatar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showRankList(List<RoomContributeUserInfo> rankList) {
        // Null is treated as an empty list.
        if (rankList == null) rankList = new ArrayList<>();
        listAdapter.replaceData(rankList);
        // The header's scroll behaviour follows the full list size, not the podium count.
        setAppBarScrollFlags(rankList.size());
        // An empty list hides the recycler and shows the no-data view instead.
        if (rankList.size() > 0) {
            mRoomRankRecycler.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        } else {
            mRoomRankRecycler.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by newInstance; it can be called again after recreation to restore the link.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
