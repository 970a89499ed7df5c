/*
 * Binds top-level comments, each with an avatar, emoticon text ending in a small grey timestamp,
 * like state and a nested reply list handled by a CommentRepliesAdapter that is kept on the row's
 * view. The adapter is its own child-click listener, and it passes that same listener to every
 * nested adapter. So taps in reply rows also arrive in onItemChildClick, with the nested adapter
 * as the argument. Tapping an avatar, name or tag opens a profile. Tapping the like area toggles
 * the like locally and sends it through FCModel. Tapping the more label loads replies from FCModel
 * in pages of three.
 */
package com.priderex.duanhun.friendcircle.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.AppNavigator;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.friendscircle.CommentInfo;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener {

    public CommentAdapter() {
        super(R.layout.item_fc_comment);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        ImageLoader.loadImageSimple(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar));
        String time = TimeUtil.getTimeShowString(item.getCreateTime(), true);
        // The casts below require replaceEmoticons to return a SpannableString. The timestamp is
        // appended after two spaces so it can be styled separately.
        CharSequence span = MoonUtil.replaceEmoticons(mContext, item.getContent() + "  " + time, 0.5f, 0);
        // Offsets are counted back from the end of the returned text, so the styled range covers
        // exactly the timestamp as long as it stays the last part of the text.
        int start = span.length() - time.length();
        int end = span.length();
        ((SpannableString) span).setSpan(new ForegroundColorSpan(0xff999999), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ((SpannableString) span).setSpan(new AbsoluteSizeSpan(11, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // tv_more is shown only when there is more than one reply, and it offers the rest. With 4
        // replies the label count is 3. The reply list is shown when at least one reply exists.
        helper.setText(R.id.tv_content, span)
                .setText(R.id.tv_nickname, item.getNick())
                .setText(R.id.tv_like_count, item.getLikeCount() + "")
                .setTextColor(R.id.tv_like_count, item.isLike() ? 0xffeb3f82 : 0xff73679a)
                .setImageResource(R.id.iv_like, item.isLike() ? R.drawable.small_like_33 : R.drawable.cancel_like_gray_33)
                .setGone(R.id.tv_author_tag, item.isAuthor())
                .setGone(R.id.tv_more, item.getReplyCount() > 1)
                .setGone(R.id.recycler_view, item.getReplyCount() > 0)
                .setText(R.id.tv_more, "展开" + (item.getReplyCount() - 1) + "条回复")
                .addOnClickListener(R.id.tv_more)
                .addOnClickListener(R.id.ll_like)
                .addOnClickListener(R.id.tv_nickname)
                .addOnClickListener(R.id.tv_author_tag)
                .addOnClickListener(R.id.iv_avatar);
        // Rows are recycled, so the layout manager and nested adapter are created once per row
        // view and reused. Only the data is replaced on each bind.
        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
        CommentRepliesAdapter adapter = (CommentRepliesAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new CommentRepliesAdapter();
            recyclerView.setAdapter(adapter);
        }
        // When the comment carries no replies, the nested adapter is left untouched and tv_more
        // keeps the visibility set above.
        if (!CollectionUtils.isEmpty(item.getReplies())) {
            adapter.setNewData(item.getReplies());
            // Passing this adapter's listeners down routes reply clicks to the same handlers,
            // including this class's own onItemChildClick.
            adapter.setOnItemChildClickListener(getOnItemChildClickListener());
            adapter.setOnItemLongClickListener(getOnItemLongClickListener());
            adapter.setOnItemClickListener(getOnItemClickListener());
            // Once the nested list holds as many entries as the reply count (for example 3 of 3),
            // the more label is hidden, overriding the earlier rule.
            helper.getView(R.id.tv_more).setVisibility(adapter.getItemCount() >= item.getReplyCount() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is read from the adapter that raised the click, which may be a nested replies
        // adapter. For that reason reply-only ids are handled below.
        CommentInfo item = (CommentInfo) adapter.getItem(position);
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_author_tag:
            case R.id.tv_nickname:
                AppNavigator.showUserInfo(mContext, item.getUid());
                break;
            case R.id.ll_like:
                toggleLike(item, (FrameLayout) view);
                break;
            case R.id.tv_more:
                // If no view is found for this position, the tap does nothing.
                RecyclerView recyclerView = ((RecyclerView) adapter.getViewByPosition(position, R.id.recycler_view));
                if (recyclerView != null) {
                    CommentRepliesAdapter repliesAdapter = (CommentRepliesAdapter) recyclerView.getAdapter();
                    // Pages hold three replies, and the next page is derived from how many are
                    // already shown. With 1 reply shown, 1/3+1 = 1, so page 1 replaces the list.
                    // With 3 shown, page 2 is appended. With 6 shown, page 3 is appended.
                    int pageIndex = repliesAdapter.getItemCount() / 3 + 1;
                    FCModel.get().getReplyList(item.getId(), pageIndex, 3)
                            .subscribe((List<CommentInfo> list) -> {
                                if (pageIndex == 1) {
                                    repliesAdapter.setNewData(list);
                                } else {
                                    repliesAdapter.addData(list);
                                }
                                // A full page of three suggests more may exist, so the label stays
                                // and its text changes. A shorter page means the end was reached,
                                // so the label is hidden.
                                if (list.size() >= 3) {
                                    adapter.loadMoreComplete();
                                    ((TextView) view).setText("展开更多");
                                } else {
                                    adapter.loadMoreEnd();
                                    view.setVisibility(View.GONE);
                                }
                            });
                }
                break;
            case R.id.tv_replies_author_tag:
            case R.id.tv_replies_nickname:
                // These ids only exist in reply rows. They open the profile of the user being
                // replied to, not the author of the reply.
                AppNavigator.showUserInfo(mContext, item.getTargetUid());
                break;
        }
    }

    /**
     * Updates the like state before the server does: it plays the like or unlike animation,
     * changes the count by one and recolours it, then sends the like request. For example, liked
     * with 5 likes becomes unliked with 4. The layout must hold the icon as child 0 and the count
     * as child 1, or nothing happens.
     */
    private void toggleLike(CommentInfo info, FrameLayout likeLayout) {
        if (info == null || likeLayout.getChildCount() < 2) {
            return;
        }
        TextView likeCount = (TextView) likeLayout.getChildAt(1);
        ImageView likeImg = (ImageView) likeLayout.getChildAt(0);
        likeImg.setImageResource(info.isLike() ? R.drawable.anim_cancel_like_gray : R.drawable.anim_like_click_gray);
        AnimationDrawable anim = (AnimationDrawable) likeImg.getDrawable();
        if (anim != null) {
            // Stopping first makes the animation replay from its first frame even if it is still
            // running.
            anim.stop();
            anim.start();
        }
        if (info.isLike()) {
            info.setLike(false);
            info.setLikeCount(info.getLikeCount() - 1);
        } else {
            info.setLike(true);
            info.setLikeCount(info.getLikeCount() + 1);
        }
        likeCount.setTextColor(info.isLike() ? 0xffeb3f82 : 0xff73679a);
        likeCount.setText(String.valueOf(info.getLikeCount()));
        // The like area is disabled for one second so a rapid second tap cannot flip the state
        // back before the first request is sent.
        likeLayout.setEnabled(false);
        likeLayout.postDelayed(() -> likeLayout.setEnabled(true), 1000);
        // The request's result is not observed, so the displayed state comes only from the local
        // toggle above.
        FCModel.get().likeComment(info.getId()).subscribe();
    }

}
