/*
 * Shows the week-star rank panel: three top tabs, three gift buttons, a pager with one rank-list
 * page per gift, and a footer with the current user's own rank. initiate builds or reuses the
 * pages and asks the presenter to load. The presenter answers through showGiftInfo, showRankLists
 * and showMineInfos, which fill gift slot, page and footer by index 0 to 2. Selecting a page, by
 * swipe or by gift button, restyles the gift buttons and switches the footer to that page's entry
 * in mineInfos. Top-tab clicks only go to the tab change listener, and dismiss requests from pages
 * or the footer go up to the dismiss listener.
 */
package com.priderex.duanhun.avroom.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.UserNavigator;
import com.priderex.duanhun.avroom.adapter.FragmentListAdapter;
import com.priderex.duanhun.avroom.presenter.RoomRankWeekStarPresenter;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarGiftInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarMeInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankWeekStarRankInfo;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(RoomRankWeekStarPresenter.class)
public class RoomRankWeekStarFragment extends BaseMvpFragment<RoomRankWeekStarView, RoomRankWeekStarPresenter>
        implements RoomRankWeekStarView, View.OnClickListener, DismissListener {

    @BindView(R.id.tv_room_rank_half_hour_tab)
    TextView mHalfHourTab;
    @BindView(R.id.tv_room_rank_week_star_tab)
    TextView mWeekStarTab;
    @BindView(R.id.tv_room_rank_in_room_tab)
    TextView mInsideRoomTab;
    @BindView(R.id.vp_room_rank)
    ViewPager mViewPager;
    @BindView(R.id.iv_room_rank_gift_1)
    ImageView mGift1Image;
    @BindView(R.id.tv_room_rank_gift_1)
    TextView mGift1Text;
    @BindView(R.id.layout_room_rank_gift_1)
    LinearLayout mGift1Layout;
    @BindView(R.id.iv_room_rank_gift_2)
    ImageView mGift2Image;
    @BindView(R.id.tv_room_rank_gift_2)
    TextView mGift2Text;
    @BindView(R.id.layout_room_rank_gift_2)
    LinearLayout mGift2Layout;
    @BindView(R.id.iv_room_rank_gift_3)
    ImageView mGift3Image;
    @BindView(R.id.tv_room_rank_gift_3)
    TextView mGift3Text;
    @BindView(R.id.layout_room_rank_gift_3)
    LinearLayout mGift3Layout;
    @BindView(R.id.tv_room_rank_mine_value)
    TextView mMineValue;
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
    @BindView(R.id.layout_room_rank_mine_info)
    LinearLayout mMineInfoLayout;

    /**
     * Parent that is told when this panel should close. While it is null, the request is dropped.
     */
    private DismissListener dismissListener;
    /**
     * Receives top-tab clicks as 0, 1 or 2. While it is null, those clicks do nothing.
     */
    private TabChangeListener tabChangeListener;
    /**
     * Set when the pages are created fresh, or taken from the kept child fragments after recreation.
     * showRankLists skips any that stay null.
     */
    private RoomRankWeekStarSubFragment firstTabFragment;
    private RoomRankWeekStarSubFragment secondTabFragment;
    private RoomRankWeekStarSubFragment thirdTabFragment;

    /**
     * Per-page rows for the current user, indexed like the pages. It is null until showMineInfos
     * runs, and again after clearData.
     */
    private SparseArray<RoomRankWeekStarMeInfo> mineInfos;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    @Override
    public void onFindViews() {
        // Attaches this view to the presenter, so the presenter's results arrive through the
        // RoomRankWeekStarView methods below.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void initiate() {
        // Reuse the child fragments kept by the fragment manager, if any
        List<Fragment> fragments = new ArrayList<>();
        // Reuses the kept child fragments after recreation. In that case the three fields above
        // are taken from the kept fragments, and those get this fragment as dismiss listener again.
        if(getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0){
            // Fresh pages start with empty lists. showRankLists fills them later through these
            // three fields.
            firstTabFragment = RoomRankWeekStarSubFragment.newInstance(new ArrayList<>(), this);
            secondTabFragment = RoomRankWeekStarSubFragment.newInstance(new ArrayList<>(), this);
            thirdTabFragment = RoomRankWeekStarSubFragment.newInstance(new ArrayList<>(), this);
            fragments.add(firstTabFragment);
            fragments.add(secondTabFragment);
            fragments.add(thirdTabFragment);
        } else {
            fragments = getChildFragmentManager().getFragments();
            // Positions follow the fragment manager's list. An entry that is missing or is not a
            // sub fragment leaves its field null.
            firstTabFragment = subFragmentAt(fragments, 0);
            secondTabFragment = subFragmentAt(fragments, 1);
            thirdTabFragment = subFragmentAt(fragments, 2);
            for (Fragment fragment : fragments) {
                if (fragment instanceof RoomRankWeekStarSubFragment) {
                    ((RoomRankWeekStarSubFragment) fragment).setDismissListener(this);
                }
            }
        }

        // An offscreen limit of 3 keeps all three pages alive, so rank data set on a hidden page
        // is kept.
        mViewPager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), fragments));
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0, false);

        // The typeface is loaded from assets each time initiate runs. It is used only for the
        // footer's value text.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINAlternateBold.ttf");
        mMineValue.setTypeface(typeface);

        // Loading comes last, after the page fields are set, because the presenter's answers write
        // into those fields.
        loadRankData();
    }

    private RoomRankWeekStarSubFragment subFragmentAt(List<Fragment> fragments, int index) {
        // Returns null when the index is past the end or the entry has another type. For example,
        // a kept list of two gives null for index 2.
        if (index < fragments.size() && fragments.get(index) instanceof RoomRankWeekStarSubFragment) {
            return (RoomRankWeekStarSubFragment) fragments.get(index);
        }
        return null;
    }

    private void loadRankData() {
        // Without network, the error is shown and no request is made, so the views keep whatever
        // they already showed.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            return;
        }
        getMvpPresenter().loadData();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_week_star;
    }

    @Override
    public void onSetListener() {
        mHalfHourTab.setOnClickListener(this);
        mWeekStarTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);
        mGift1Layout.setOnClickListener(this);
        mGift2Layout.setOnClickListener(this);
        mGift3Layout.setOnClickListener(this);


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The gift button styles and the footer both follow the page, so a swipe and a
                // gift click end in the same state.
                updateTabStyles(position);
                showMineInfoAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A footer click closes the panel and opens a profile page, as done in onMineInfoClicked.
        mMineInfoLayout.setOnClickListener(v -> onMineInfoClicked(v));
    }

    @Override
    public void onClick(View v) {
        // The three top tabs leave the pager alone and only report 0, 1 or 2 upward. The three
        // gift buttons pick pages 0, 1 and 2 directly.
        switch (v.getId()) {
            case R.id.tv_room_rank_half_hour_tab:
                notifyTabSelected(0);
                break;
            case R.id.tv_room_rank_week_star_tab:
                notifyTabSelected(1);
                break;
            case R.id.tv_room_rank_in_room_tab:
                notifyTabSelected(2);
                break;
            case R.id.layout_room_rank_gift_1:
                selectGiftPage(0);
                break;
            case R.id.layout_room_rank_gift_2:
                selectGiftPage(1);
                break;
            case R.id.layout_room_rank_gift_3:
                selectGiftPage(2);
                break;
            default:break;
        }
    }

    /**
     * 通知tab选中
     * @param position 所选择的tab
     */
    private void notifyTabSelected(int position) {
        // With no listener set, the top-tab click is ignored.
        if(tabChangeListener != null){
            tabChangeListener.onTabChanged(position);
        }
    }

    /**
     * 选择对应的礼物页面
     * @param position 所选择的礼物项
     */
    private void selectGiftPage(int position) {
        // Moves without animation. When the page actually changes, onPageSelected restyles the
        // buttons and updates the footer.
        mViewPager.setCurrentItem(position, false);
    }

    private void updateTabStyles(int position) {
        // Each change is posted to its view's queue, so it runs on a later main-thread pass rather
        // than inside the page callback. The chosen gift gets the selected background and white
        // text, and the other two get the normal background and the dim color. For example,
        // position 1 selects gift 2 and resets gifts 1 and 3. Any other position changes nothing.
        if (position == 0) {
            mGift1Layout.post(() -> selectGift1Layout());
            mGift2Layout.post(() -> resetGift2Background());
            mGift3Layout.post(() -> resetGift3Layout());
            mGift1Text.post(() -> setGift1TextHighlight());
            mGift2Text.post(() -> setGift2TextDim());
            mGift3Text.post(() -> resetGift3TextDim());
        } else if (position == 1) {
            mGift1Layout.post(() -> setGift1LayoutNormal());
            mGift2Layout.post(() -> selectGift2Layout());
            mGift3Layout.post(() -> setGift3LayoutNormal());
            mGift1Text.post(() -> resetGift1TextDim());
            mGift2Text.post(() -> setGift2TextHighlight());
            mGift3Text.post(() -> setGift3TextDim());
        } else if (position == 2) {
            mGift1Layout.post(() -> resetGift1Layout());
            mGift2Layout.post(() -> setGift2LayoutNormal());
            mGift3Layout.post(() -> selectGift3Layout());
            mGift1Text.post(() -> setGift1TextDim());
            mGift2Text.post(() -> resetGift2TextDim());
            mGift3Text.post(() -> setGift3TextHighlight());
        }
    }

    /**
     * 选中第一个礼物
     */
    private void selectGift1Layout() {
        // All three selected states use the same drawable; only the target layout differs.
        mGift1Layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_rank_week_star_sub_tab_button_selected));
    }

    /**
     * 选中第二个礼物
     */
    private void selectGift2Layout() {
        mGift2Layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_rank_week_star_sub_tab_button_selected));
    }

    /**
     * 选中第三个礼物
     */
    private void selectGift3Layout() {
        mGift3Layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_rank_week_star_sub_tab_button_selected));
    }

    private void setGift1LayoutNormal() {
        // Normal background for an unselected gift. The reset helpers below only delegate to these
        // setters.
        mGift1Layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_rank_week_star_sub_tab_button_normal));
    }

    private void setGift2LayoutNormal() {
        mGift2Layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_rank_week_star_sub_tab_button_normal));
    }

    private void setGift3LayoutNormal() {
        mGift3Layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_rank_week_star_sub_tab_button_normal));
    }

    private void resetGift2Background() {
        setGift2LayoutNormal();
    }

    private void resetGift3Layout() {
        setGift3LayoutNormal();
    }

    private void resetGift1Layout() {
        setGift1LayoutNormal();
    }

    private void setGift1TextDim() {
        // Dim color for gift names whose page is not shown. The highlight setters below use white
        // instead.
        mGift1Text.setTextColor(Color.parseColor("#9D90CA"));
    }

    private void setGift2TextDim() {
        mGift2Text.setTextColor(Color.parseColor("#9D90CA"));
    }

    private void setGift3TextDim() {
        mGift3Text.setTextColor(Color.parseColor("#9D90CA"));
    }

    private void resetGift1TextDim() {
        setGift1TextDim();
    }

    private void resetGift2TextDim() {
        setGift2TextDim();
    }

    private void resetGift3TextDim() {
        setGift3TextDim();
    }

    private void setGift1TextHighlight() {
        mGift1Text.setTextColor(Color.parseColor("#FFFFFF"));
    }

    private void setGift2TextHighlight() {
        mGift2Text.setTextColor(Color.parseColor("#FFFFFF"));
    }

    private void setGift3TextHighlight() {
        mGift3Text.setTextColor(Color.parseColor("#FFFFFF"));
    }

    private void setRankTop1Background() {
        // Badge shapes for ranks 1, 2 and 3, applied through showMineRank.
        mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_1));
    }

    private void setRankTop2Background() {
        mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_2));
    }

    private void setRankTop3Background() {
        mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_3));
    }

    @Override
    public void onDismiss() {
        // Called by the pages and forwarded upward. The footer click calls the same parent
        // listener directly.
        if(dismissListener != null){
            dismissListener.onDismiss();
        }
    }

    @Override
    public void showGiftInfo(SparseArray<RoomRankWeekStarGiftInfo> giftInfos) {
        // A null argument counts as empty, which blanks all three gift names.
        if(giftInfos == null){
            giftInfos = new SparseArray<>();
        }
        for(int i=0; i<giftInfos.size(); i++){
            // Values are read with get(i), so keys 0, 1 and 2 fill slots 1 to 3. Entries past the
            // third have no slot.
            RoomRankWeekStarGiftInfo info = giftInfos.get(i);
            if(i==0){
                ImageLoader.loadImageSimple(mContext, info.getPicUrl(), mGift1Image);
                mGift1Text.setText(info.getGiftName());
            }
            if(i==1){
                ImageLoader.loadImageSimple(mContext, info.getPicUrl(), mGift2Image);
                mGift2Text.setText(info.getGiftName());
            }
            if(i==2){
                ImageLoader.loadImageSimple(mContext, info.getPicUrl(), mGift3Image);
                mGift3Text.setText(info.getGiftName());
            }
        }
        // Blanks the names of the slots the data did not reach. For example, size 1 keeps slot 1
        // and clears the names of slots 2 and 3. Images are not changed here, and sizes above 3
        // change nothing.
        switch (giftInfos.size()) {
            case 3:
                break;
            case 2:
                mGift3Text.setText("");
                break;
            case 1:
                mGift2Text.setText("");
                mGift3Text.setText("");
                break;
            case 0:
                mGift1Text.setText("");
                mGift2Text.setText("");
                mGift3Text.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void showRankLists(SparseArray<List<RoomRankWeekStarRankInfo>> rankInfos) {
        // A null argument counts as empty, so every page gets null.
        if(rankInfos == null){
            rankInfos = new SparseArray<>();
        }
        for(int i=0; i<rankInfos.size(); i++){
            // The list under key i goes to page i. A page field left null after recreation is
            // skipped.
            List<RoomRankWeekStarRankInfo> list = rankInfos.get(i);
            if(i==0){
                if(firstTabFragment != null){
                    firstTabFragment.setRankData(list);
                }
            }
            if(i==1){
                if(secondTabFragment != null){
                    secondTabFragment.setRankData(list);
                }
            }
            if(i==2){
                if(thirdTabFragment != null){
                    thirdTabFragment.setRankData(list);
                }
            }
        }
        // Pages beyond the data's size get null. For example, size 2 fills the first two pages and
        // passes null to the third.
        switch (rankInfos.size()){
            case 3:
                break;
            case 2:
                if(thirdTabFragment != null){
                    thirdTabFragment.setRankData(null);
                }
                break;
            case 1:
                if(secondTabFragment != null){
                    secondTabFragment.setRankData(null);
                }
                if(thirdTabFragment != null){
                    thirdTabFragment.setRankData(null);
                }
                break;
            case 0:
                if(firstTabFragment != null){
                    firstTabFragment.setRankData(null);
                }
                if(secondTabFragment != null){
                    secondTabFragment.setRankData(null);
                }
                if(thirdTabFragment != null){
                    thirdTabFragment.setRankData(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void clearData() {
        // Resets gift names, all three pages and the footer by passing null to each show method.
        showGiftInfo(null);
        showRankLists(null);
        showMineInfos(null);
    }

    @Override
    public void showMineInfos(SparseArray<RoomRankWeekStarMeInfo> meInfos) {
        // Stores the whole set so that later page changes can pick their own entry. Entry 0 is
        // shown right away, whatever page is on screen.
        this.mineInfos = meInfos;
        showMineInfoAt(0);
    }
    
    private void showMineInfoAt(int index) {
        // With no data, all rank views are hidden and the title and value are blanked.
        if(this.mineInfos == null){
            showMineInfo(null);
            return;
        }
        // Clamps the index into range. For example, with two entries, page index 2 shows entry 1.
        if(index<0){
            index = 0;
        }
        if(index>=mineInfos.size()){
            index = mineInfos.size() - 1;
        }
        showMineInfo(mineInfos.get(index));
    }

    private void showMineInfo(RoomRankWeekStarMeInfo mineInfo) {
        if (mineInfo == null) {
            mMineRankingNotOnTheList.setVisibility(View.GONE);
            mMineRankingTop.setVisibility(View.GONE);
            mMineRanking.setVisibility(View.GONE);
            mMineTitle.setText("");
            mMineValue.setText("");
        } else {
            // Both rank views get the same number; the branch below decides which one is visible.
            mMineRanking.setText(String.valueOf(mineInfo.getSeqNo()));
            mMineRankingTop.setText(String.valueOf(mineInfo.getSeqNo()));
            ImageLoader.loadAvatarOrCover(mContext, mineInfo.getAvatar(), mMineAvatar, true);
            mMineTitle.setText(mineInfo.getNick());
            // The total goes through CountFormatter.formatCount and appears in the typeface set in
            // initiate.
            mMineValue.setText(CountFormatter.formatCount(mineInfo.getTotalNum()));
            // a rank of 0 means not on the list
            if (mineInfo.getSeqNo() == 0) {
                mMineRankingNotOnTheList.setVisibility(View.VISIBLE);
                mMineRankingTop.setVisibility(View.GONE);
                mMineRanking.setVisibility(View.GONE);
                return;
            } else if (mineInfo.getSeqNo() == 1) {
                // Ranks 1 to 3 use the badge view with a matching shape. Any larger rank uses the
                // plain number view instead.
                showMineRank(1);
            } else if (mineInfo.getSeqNo() == 2) {
                showMineRank(2);
            } else if (mineInfo.getSeqNo() == 3) {
                showMineRank(3);
            } else {
                mMineRankingNotOnTheList.setVisibility(View.GONE);
                mMineRankingTop.setVisibility(View.GONE);
                mMineRanking.setVisibility(View.VISIBLE);
                return;
            }
        }

    }

    private void showMineRank(int rank) {
        if (rank == 1) {
            // The badge background is posted, so it applies on a later main-thread pass. The
            // visibility changes below take effect at once.
            mMineRankingTop.post(() -> setRankTop1Background());
        } else if (rank == 2) {
            mMineRankingTop.post(() -> setRankTop2Background());
        } else if (rank == 3) {
            mMineRankingTop.post(() -> setRankTop3Background());
        }
        mMineRankingNotOnTheList.setVisibility(View.GONE);
        mMineRankingTop.setVisibility(View.VISIBLE);
        mMineRanking.setVisibility(View.GONE);
    }

    private void onMineInfoClicked(View v) {
        // Closes the panel first, then opens the profile page for the current uid taken from
        // AuthModel.
        if(dismissListener != null){
            dismissListener.onDismiss();
        }

        UserNavigator.openUserInfoPage(mContext, AuthModel.get().getCurrentUid());
    }
}
