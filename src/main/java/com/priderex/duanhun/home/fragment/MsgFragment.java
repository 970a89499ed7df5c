/*
 * Message tab that embeds the recent-conversation list and shows three capped badge counts above
 * it. Counts arrive as MsgCounter events on RxBus and are fetched again from FCModel whenever the
 * fragment is shown after being hidden. The four entry views open their list screens and clear the
 * matching badge on screen only. View fields and click handling are bound in onCreateView and
 * released in onDestroyView, and both count subscriptions end at DESTROY_VIEW so they never touch
 * unbound views.
 */
package com.priderex.duanhun.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.minebex.xinyue.R;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.priderex.duanhun.ui.im.recent.RecentListFragment;
import com.priderex.duanhun.ui.im.avtivity.FriendListActivity;
import com.priderex.duanhun.ui.im.avtivity.MsgListActivity;
import com.priderex.duanhun.ui.relation.AttentionListActivity;
import com.priderex.duanhun.ui.relation.FansListActivity;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_core.friendscircle.bean.MsgCounter;
import com.priderex.xchat_android_library.rx.bus.RxBus;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class MsgFragment extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.stv_at_msg_count)
    SuperTextView stvAtMsgCount;
    @BindView(R.id.stv_like_msg_count)
    SuperTextView stvLikeMsgCount;
    @BindView(R.id.stv_comment_msg_count)
    SuperTextView stvCommentMsgCount;
    @BindView(R.id.cl_public_chat)
    View cl_public_chat;

    /**
     * The at, comment and like counts each go to their own badge; a null counter would throw here.
     */
    private void updateMsgCounts(MsgCounter counts) {
        setBadgeCount(stvAtMsgCount, counts.getAtCount());
        setBadgeCount(stvCommentMsgCount, counts.getCommentCount());
        setBadgeCount(stvLikeMsgCount, counts.getLikeCount());
    }

    /**
     * Caps at 99 and hides the badge for zero or negative values: 150 shows "99", 7 shows "7", 0
     * hides it.
     */
    private void setBadgeCount(TextView textView, int count) {
        int max = 99;
        count = count > max ? max : count;
        if (count > 0) {
            textView.setText(String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // commitAllowingStateLoss lets the transaction run even after state has been saved,
        // accepting that it may not be restored.
        RecentListFragment recentListFragment = new RecentListFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container, recentListFragment)
                .commitAllowingStateLoss();

        // Lives until the view is destroyed, matching when the badge views are unbound.
        RxBus.getInstance().toObservable(MsgCounter.class)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(msgCounter -> updateMsgCounts(msgCounter));
        cl_public_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicChatHallHomeActivity.start(mContext);
            }
        });
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, and bound at once so the fields and click
        // handlers exist before initiate runs.
        mView = inflater.inflate(getRootLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which is why onHiddenChanged checks stvAtMsgCount before
        // fetching.
        unbinder.unbind();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only fetches when becoming visible and while views are bound; errors are printed and the
        // badges keep their values.
        if (!hidden && stvAtMsgCount != null) {
            FCModel.get().getMsgCounter()
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(msgCounter -> updateMsgCounts(msgCounter), Throwable::printStackTrace);
        }
    }

    /**
     * Each entry clears its badge locally after opening its screen; the friends entry has no badge
     * to clear.
     */
    @OnClick({R.id.tv_friends, R.id.tv_like, R.id.tv_at_me, R.id.tv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_friends:
                startActivity(new Intent(mContext, FriendListActivity.class));
                break;
            case R.id.tv_like:
                startActivity(new Intent(getActivity(), AttentionListActivity.class));
                setBadgeCount(stvLikeMsgCount, 0);
                break;
            case R.id.tv_at_me:
                startActivity(new Intent(getActivity(), FansListActivity.class));
                setBadgeCount(stvAtMsgCount, 0);
                break;
            case R.id.tv_comment:
                MsgListActivity.start(mContext, 3);
                setBadgeCount(stvCommentMsgCount, 0);
                break;
            default:
        }
    }
}
