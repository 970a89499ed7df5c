/*
 * Picks users to mention from three tabbed lists (好友, 关注, 粉丝), each a fragment in a ViewPager.
 * Choices arrive as AitFriendEvent posts and are kept in parallel id and name lists. Every such
 * event refreshes the title count and the confirm button's visibility. The confirm button, or a
 * SearchCompleteEvent from AitFriendsSearchActivity, posts a PublicChatHallSelectFriendEvent
 * carrying both lists and finishes. The activity is registered with EventBus from onCreate to
 * onDestroy.
 */
package com.priderex.duanhun.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.HallTabBinding;
import com.priderex.duanhun.chathall.event.SearchCompleteEvent;
import com.priderex.duanhun.public_chat_hall.event.AitFriendEvent;
import com.priderex.duanhun.public_chat_hall.event.PublicChatHallSelectFriendEvent;
import com.priderex.duanhun.chathall.fragment.PublicChatHallAttentionFragment;
import com.priderex.duanhun.chathall.fragment.PublicChatHallFriendFragment;
import com.priderex.duanhun.chathall.fragment.PublicChatHallFansFragment;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.public_chat_hall.adapter.FragmentPagerListAdapter;
import com.priderex.xchat_android_library.annotation.TypeId;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TypeId(R.layout.activity_public_chat_hall_ait_friends)
public class PublicChatHallAitFriendsActivity extends BaseBindingActivity<HallTabBinding> {
    /**
     * Parallel lists: selectedNames at index i is the nick for selectedIds at index i. Every add
     * and remove touches both at the same index so they stay aligned.
     */
    private List<String> selectedIds = new ArrayList<>();
    private List<String> selectedNames = new ArrayList<>();
    private final String[] titles = new String[]{"好友", "关注", "粉丝"};

    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerListAdapter pagerAdapter = new FragmentPagerListAdapter(getSupportFragmentManager());
    
    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallAitFriendsActivity.class);
        context.startActivity(intent);
    }
    
    //选择完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchComplete(SearchCompleteEvent event) {
        confirmSelection();
    }

    //确认选择人员
    private void confirmSelection() {
        // Sends both lists to subscribers, then closes the screen.
        EventBus.getDefault().post(new PublicChatHallSelectFriendEvent().setUids(selectedIds).setUserNames(selectedNames));
        finish();
    }

    //已选择的人员 EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countingAitFriends(AitFriendEvent event) {
        String type = event.getType();
        // Type 0 adds the user unless the uid is already there, so a repeated select is ignored.
        // Type 1 removes the uid and the name at the same index. Any other type changes nothing
        // but still refreshes the title and button.
        switch (type) {
            case "0":
                //选中
                if (!selectedIds.contains(event.getUid())) {
                    selectedIds.add(event.getUid());
                    selectedNames.add(event.getNick());
                }
                break;
            case "1":
                //取消
                if (selectedIds.contains(event.getUid())) {
                    int index = selectedIds.indexOf(event.getUid());
                    selectedIds.remove(index);
                    selectedNames.remove(index);
                }
                break;
        }

        updateTitleBar();

        // INVISIBLE rather than GONE, so the confirm button keeps its space in the layout when
        // nothing is selected.
        if (selectedIds.size() == 0) {
            mBinding.confirmButton.setVisibility(View.INVISIBLE);
        } else {
            mBinding.confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void init() {
        fragments.add(PublicChatHallFriendFragment.newInstance());
        fragments.add(PublicChatHallAttentionFragment.newInstance());
        fragments.add(PublicChatHallFansFragment.newInstance());
        pagerAdapter.setFragments(fragments);
        mBinding.viewPager.setAdapter(pagerAdapter);

        mBinding.tabLayout.setViewPager(mBinding.viewPager, titles);
        // With three pages, a limit of 2 keeps every page alive once created, so switching tabs
        // never recreates the other lists.
        mBinding.viewPager.setOffscreenPageLimit(2);
        // Routes the layout's bound clicks, such as confirm and the search hint, to onClick below.
        mBinding.setClickListener(this);
    }
    
    /**
     * Shows the plain title when nothing is selected, otherwise the formatted title with the
     * count; two selected users pass "2".
     */
    public void updateTitleBar() {
        if (selectedIds.size() == 0) {
            initTitleBar(getString(R.string.title_ait_friends));
        } else {
            initTitleBar(getString(R.string.title_ait_friends_number, String.valueOf(selectedIds.size())));
        }
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            confirmSelection();
        } else if (id == R.id.tv_search_hints) {
            //跳转搜索人员activity
            AitFriendsSearchActivity.start(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the title right after the layout is set, so the no-selection title shows from the
     * start.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        updateTitleBar();
    }
}
