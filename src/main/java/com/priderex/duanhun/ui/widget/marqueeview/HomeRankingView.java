/*
 * A ViewPager that rotates through three ranking pages built from a RankingInfo.
 * setHomeNoticeInfoList clears the old pages, and populateNotices stores the three lists in a
 * SparseArray keyed 0 to 2. It builds one page per key, installs an adapter with an effectively
 * endless item count, and restarts a five-second interval that advances one item per tick. Touch
 * dispatch disables the attached SwipeRefreshLayout during a gesture and decides when the parent
 * may take it over. Attach and detach stop and resume the interval.
 */
package com.priderex.duanhun.ui.widget.marqueeview;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.databinding.GridToggleBinding;
import com.priderex.xchat_android_core.home.bean.RankingInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeRankingView extends ViewPager {
    private Disposable autoScrollDisposable;

    private List<View> noticeViews = new ArrayList<>(3);
    private boolean dragging;

    private float lastY, lastX, totalDeltaX, totalDeltaY, downX;
    private OnNoticeClickListener clickListener;
    private SparseArray<List<RankingInfo.Ranking>> rankingLists;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Reassigned by every createNoticeView call, so it refers to the page currently being built
     * and, afterwards, to the last page built.
     */
    private GridToggleBinding binding;

    public HomeRankingView(Context context, AttributeSet set) {
        super(context, set);
    }

    private void autoScroll(Long x) throws Exception {
        int currentIndex = getCurrentItem();
        // Because the adapter count is Integer.MAX_VALUE, stepping by one every five seconds would
        // take roughly 340 years to reach the end.
        setCurrentItem(currentIndex + 1);
    }

    private void loadAvatar(ImageView imageView, RankingInfo.Ranking raider) {
        if (raider != null) {
            ImageLoader.loadAvatar(imageView.getContext(), raider.getAvatar(), imageView);
        } else {
            imageView.setImageResource(R.drawable.default_user_head);
        }
    }

    /**
     * Fills the slots from the right when fewer than three entries exist. With two entries, ivTwo
     * and ivThree get entries 0 and 1 with rank-one and rank-two badges, and ivOne is left
     * untouched. A null list leaves the page unbound.
     */
    private void bindWealthRanking(List<RankingInfo.Ranking> rankings, ImageView ivOne, ImageView ivTwo, ImageView ivThree) {
        if (rankings == null) return;
        int size = rankings.size();
        if (size > 2) {
            binding.iconFour.setImageResource(R.drawable.ic_person_rank_one);
            binding.iconFive.setImageResource(R.drawable.ic_person_rank_two);
            binding.iconSix.setImageResource(R.drawable.ic_person_rank_three);
            loadAvatar(ivOne, rankings.get(0));
            loadAvatar(ivTwo, rankings.get(1));
            loadAvatar(ivThree, rankings.get(2));
        } else if (size > 1) {
            binding.iconFive.setImageResource(R.drawable.ic_person_rank_one);
            binding.iconSix.setImageResource(R.drawable.ic_person_rank_two);
            loadAvatar(ivTwo, rankings.get(0));
            loadAvatar(ivThree, rankings.get(1));
        } else if (size > 0) {
            binding.iconSix.setImageResource(R.drawable.ic_person_rank_one);
            loadAvatar(ivThree, rankings.get(0));
        }
    }

    /**
     * Same right-aligned filling as bindWealthRanking, but with room badges and rounded
     * thumbnails. With one entry, only ivThree gets it, under the rank-one badge.
     */
    private void bindRoomRanking(List<RankingInfo.Ranking> rankings, ImageView ivOne, ImageView ivTwo, ImageView ivThree) {
        if (rankings == null) return;
        int size = rankings.size();
        if (size > 2) {
            binding.iconOne.setImageResource(R.drawable.ic_room_rank_one);
            binding.iconTwo.setImageResource(R.drawable.ic_room_rank_two);
            binding.iconThree.setImageResource(R.drawable.ic_room_rank_three);
            loadCircleAvatar(ivOne, rankings.get(0));
            loadCircleAvatar(ivTwo, rankings.get(1));
            loadCircleAvatar(ivThree, rankings.get(2));
        } else if (size > 1) {
            binding.iconTwo.setImageResource(R.drawable.ic_room_rank_one);
            binding.iconThree.setImageResource(R.drawable.ic_room_rank_two);
            loadCircleAvatar(ivTwo, rankings.get(0));
            loadCircleAvatar(ivThree, rankings.get(1));
        } else if (size > 0) {
            binding.iconThree.setImageResource(R.drawable.ic_room_rank_one);
            loadCircleAvatar(ivThree, rankings.get(0));
        }
    }

    private void loadCircleAvatar(ImageView imageView, RankingInfo.Ranking raider) {
        if (raider != null) {
            ImageLoader.loadRoundedThumbnail(imageView.getContext(), raider.getAvatar(), imageView);
        } else {
            imageView.setImageResource(R.drawable.default_user_head);
        }
    }

    private View createNoticeView(final List<RankingInfo.Ranking> rankings, final int position) {
        View container = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_notice, null);
        // The bind must happen before the ranking helpers run, because they write badge icons
        // through the binding field.
        binding = DataBindingUtil.bind(container);
        TextView title = container.findViewById(R.id.tv_notice_title);
        // Positions 0 and 1 share the wealth slots with selected set true; position 2 uses the
        // room slots with selected false.
        if (position == 0) {
            title.setText("元气榜");
            binding.setSelected(true);
            bindWealthRanking(rankings, binding.iconSeven, binding.iconEight, binding.iconNine);
        } else if (position == 1) {
            title.setText("氪金榜");
            binding.setSelected(true);
            bindWealthRanking(rankings, binding.iconSeven, binding.iconEight, binding.iconNine);
        } else if (position == 2) {
            title.setText("御宅榜");
            binding.setSelected(false);
            bindRoomRanking(rankings, binding.iconTen, binding.iconEleven, binding.iconTwelve);
        }

        // The listener captures this page's position and list, so a click reports the page's data
        // even though the same view is shown at many adapter positions.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onNoticeClick(position, rankings);
                }
            }
        });

        return container;
    }

    private void populateNotices(RankingInfo rankingInfo) {
        if (rankingLists == null) {
            rankingLists = new SparseArray<>();
        }

        // Keys 0 to 2 are overwritten on each call, so the array always holds three entries and
        // the loop always builds three pages, even when a list is null.
        rankingLists.put(0, rankingInfo.starList);
        rankingLists.put(1, rankingInfo.nobleList);
        rankingLists.put(2, rankingInfo.roomList);

        for (int i = 0; i < rankingLists.size(); i++) {
            noticeViews.add(createNoticeView(rankingLists.get(i), i));
        }

        setAdapter(new NoticePagerAdapter(noticeViews));
        // Any earlier interval is disposed first so that repeated data updates never stack several
        // timers advancing the pager.
        if (autoScrollDisposable != null) {
            autoScrollDisposable.dispose();
        }

        startAutoScroll();
    }

    private void startAutoScroll() {
        autoScrollDisposable = Observable.interval(5000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::autoScroll,
                        throwable -> {
                        });
    }

    public class NoticePagerAdapter extends PagerAdapter {
        private List<View> views;

        NoticePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // A huge count lets the pager keep moving forward while instantiateItem wraps
            // positions onto the three real views.
            return Integer.MAX_VALUE;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For example, position 7 maps to 7 % 3 = 1, the second page. The list is never empty
            // here, because populateNotices fills it before setting the adapter.
            int v = position % noticeViews.size();
            ViewParent p = views.get(v).getParent();
            // The same three views serve every position and destroyItem removes nothing, so a view
            // may still have a parent. Detaching it first is needed because addView refuses a
            // child that already has a parent.
            if (p != null) {
                ((ViewGroup) p).removeView(views.get(v));
            }
            container.addView(views.get(v));
            return views.get(v);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event, including the start of a gesture, disables swipe-to-refresh and tells the
        // parent not to intercept; the later MOVE handling may loosen that.
        dragging = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }

        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // Sums absolute steps on each axis, so back-and-forth motion counts as total
                // distance, not net displacement.
                totalDeltaX += Math.abs(curX - lastX);
                totalDeltaY += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // The parent may intercept when the touch began within 100 px of the left edge or
                // the path so far is more vertical. For example, totals of dx 30 and dy 50 hand
                // the gesture over.
                if (downX < 100 || totalDeltaX < totalDeltaY)
                    getParent().requestDisallowInterceptTouchEvent(false);
                else
                    getParent().requestDisallowInterceptTouchEvent(true);

                if (totalDeltaY > 100) {
                    int compare = totalDeltaX < 100 ? -1 : totalDeltaX == 100 ? 0 : 1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Lifting or cancelling restores swipe-to-refresh, which stays disabled for the
                // whole gesture otherwise.
                dragging = false;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-scroll that was stopped when the view left the window.
        if (autoScrollDisposable != null && autoScrollDisposable.isDisposed()) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here is what lets onAttachedToWindow detect the stopped state and start a
        // fresh interval.
        if (autoScrollDisposable != null) {
            autoScrollDisposable.dispose();
        }
    }

    /**
     * 设置数据，用于轮播显示
     */
    public void setHomeNoticeInfoList(RankingInfo rankingInfo) {
        if (rankingInfo == null) return;
        // Clearing first keeps the page list at three views; without it, each update would append
        // three more.
        noticeViews.clear();
        populateNotices(rankingInfo);
    }

    public void setNoticeClickListener(OnNoticeClickListener noticeClickListener) {
        clickListener = noticeClickListener;
    }

    /**
     * Optional; when it is null, the touch handling skips enabling and disabling refresh.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(int position, List<RankingInfo.Ranking> rankings);
    }
}
