/*
 * Binds each row of a comment's nested reply list. It shows the avatar, the emoticon text with a
 * small grey timestamp built as in CommentAdapter, and the like state. When the reply type is 3,
 * it also shows whom the reply targets. The click ids it registers go to whatever child-click
 * listener has been set on it; CommentAdapter sets its own, which opens profiles and toggles
 * likes.
 */
package com.priderex.duanhun.friendcircle.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.friendscircle.CommentInfo;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class CommentRepliesAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    public CommentRepliesAdapter() {
        super(R.layout.item_fc_comment_replies);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        ImageLoader.loadImageSimple(mContext, item.getAvatar(), helper.getView(R.id.iv_avatar));
        String time = TimeUtil.getTimeShowString(item.getCreateTime(), true);
        // The cast below requires a SpannableString. The timestamp stays the final part of the
        // text so that the range computed from the end covers exactly it.
        CharSequence span = MoonUtil.replaceEmoticons(mContext, item.getContent() + "  " + time, 0.5f, 0);
        int start = span.length() - time.length();
        int end = span.length();
        ((SpannableString) span).setSpan(new ForegroundColorSpan(0xff999999), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ((SpannableString) span).setSpan(new AbsoluteSizeSpan(11, true), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // For type 3 the reply label and the target's nickname are shown. For every other type
        // both are hidden, and the target's author tag depends only on the uid comparison.
        helper.setText(R.id.tv_content, span)
                .setText(R.id.tv_nickname, item.getNick())
                .setGone(R.id.tv_author_tag, item.isAuthor())
                //回复的是作品主人
                .setGone(R.id.tv_replies_author_tag, (item.getTargetUid() == item.getWorksUid()))
                .setGone(R.id.tv_replies_nickname, item.getType() == 3)
                .setText(R.id.tv_replies_nickname, item.getTargetNick())
                .setGone(R.id.tv_replies, item.getType() == 3)
                .setImageResource(R.id.iv_like, item.isLike() ? R.drawable.small_like_33 : R.drawable.cancel_like_gray_33)
                .setText(R.id.tv_like_count, item.getLikeCount() + "")
                .setTextColor(R.id.tv_like_count, item.isLike() ? 0xffeb3f82 : 0xff73679a)
                .addOnClickListener(R.id.ll_like)
                .addOnClickListener(R.id.tv_replies_nickname)
                .addOnClickListener(R.id.tv_nickname)
                .addOnClickListener(R.id.tv_author_tag)
                .addOnClickListener(R.id.tv_replies_author_tag)
                .addOnClickListener(R.id.iv_avatar);
    }
}
