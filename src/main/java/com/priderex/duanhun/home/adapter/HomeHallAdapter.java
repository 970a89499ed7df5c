/*
 * Renders public chat hall messages in a multi-type list. Type 3 items are time separators that
 * show only a formatted time. All other items show the sender's nickname, avatar, optional level
 * and charm icons, a nameplate and content chosen by message type: type 1 is text with emoji, type
 * 2 is a gift line built from spans, and anything else gets a "not supported" tip. getItemView
 * inflates rows without a parent, so convert sets the row's layout params on every bind.
 */
package com.priderex.duanhun.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.common.widget.DrawableSpan;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.SpanTextBuilder;
import com.priderex.xchat_android_core.public_chat_hall.bean.HomeHallMsgInfo;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.support.glide.GlideApp;

public class HomeHallAdapter extends BaseMultiItemQuickAdapter<HomeHallMsgInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, HomeHallMsgInfo item) {
        // Rows are inflated with a null parent, so the XML root's layout params are lost; this
        // restores full width and wrap-content height.
        helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        // item type 3 is a time tip row
        if (3 == item.getItemType()) {
            helper.setText(R.id.tv_tip_text, item.getFormatTime());
        } else {
            helper.setText(R.id.tv_user_name, item.getNick());
            TextView contentTextView = helper.getView(R.id.tv_content);
            if (TextUtils.isEmpty(item.getContent())) {
                // Null or empty content falls back to the unsupported-message string whatever the
                // message type.
                contentTextView.setText(contentTextView.getResources().getText(R.string.not_support_message_tip));
            } else {
                if (item.getMessageType() == 1) {
                    // Plain text goes through MoonUtil, which sets the text with emoji images
                    // aligned to the line bottom.
                    MoonUtil.identifyFaceExpression(mContext, contentTextView,
                            item.getContent().toString(), ImageSpan.ALIGN_BOTTOM);
                } else if(item.getMessageType() == 2) {
                    // Gift line layout: "赠送 <target>\n", then a gift image or the word "礼物", then
                    // a red "x<count>". For target "A", count 3 and an image, "赠送 A\n" ends at
                    // index 5, "-" sits at 5, and "x3" covers 6 to 8.
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("赠送 ");
                    builder.append(item.getTargetNick()).append("\n");
                    int startIndex = builder.length();
                    if(!TextUtils.isEmpty(item.getGiftImage())) {
                        // "-" is a one-character placeholder that the DrawableSpan draws the gift
                        // image over, at 35dp square.
                        builder.append("-");
                        int cx = DensityUtil.dip2px(mContext, 35);
                        int cy = DensityUtil.dip2px(mContext, 35);
                        builder.setSpan(new DrawableSpan(new ColorDrawable(Color.TRANSPARENT), contentTextView, item.getGiftImage(), cx, cy), startIndex, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }else {
                        builder.append("礼物");
                    }
                    // Restarts the range after the image or word so the colour span covers only
                    // "x<count>".
                    startIndex = builder.length();
                    builder.append("x").append(String.valueOf(item.getGiftCount()));
                    // Opaque red for the gift count.
                    ForegroundColorSpan foreSpan = new ForegroundColorSpan(0xFFFF3D56);
                    builder.setSpan(foreSpan, startIndex, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentTextView.setText(builder);
                } else {
                    contentTextView.setText(contentTextView.getResources().getText(R.string.not_support_message_tip));
                }
            }

            CircleImageView img = helper.getView(R.id.civ_avatar);
            // An empty avatar URL sets the default head directly; otherwise Glide loads it without
            // animation, showing the default head while loading.
            if (!TextUtils.isEmpty(item.getSenderAvatar())) {
                GlideApp.with(mContext).load(item.getSenderAvatar()).placeholder(R.drawable.default_user_head)
                        .dontAnimate().into(img);
            } else {
                img.setImageResource(R.drawable.default_user_head);
            }

            AppCompatImageView levelIcon = helper.getView(R.id.iv_user_level);
            // Hidden first because rows are recycled; shown again only when this message has a
            // level URL.
            levelIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getUserLevelUrl())) {
                levelIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImageNoAnimation(mContext, item.getUserLevelUrl(), levelIcon);
            }

            AppCompatImageView charmLevelIcon = helper.getView(R.id.iv_charm_level);
            // Same reset-then-show rule as the level icon, for the charm icon.
            charmLevelIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getUserCharmLevelUrl())) {
                charmLevelIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImageNoAnimation(mContext, item.getUserCharmLevelUrl(), charmLevelIcon);
            }

            TextView nameplateView = helper.getView(R.id.tv_nameplate_vo);
            SpanTextBuilder spanTextBuilder = new SpanTextBuilder(nameplateView);
            // Nameplate rendered through SpanTextBuilder at a 15dp height.
            spanTextBuilder.appendSpan(item.getNameplate(), DensityUtil.dip2px(nameplateView.getContext(), 15));
            nameplateView.setText(spanTextBuilder.build());


        }
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // A null parent means the root's layout params are dropped; convert sets them again.
        return LayoutInflater.from(mContext).inflate(layoutResId, null);
    }

    protected HomeHallAdapter() {
        // Starts with no data; items are supplied later through the base adapter.
        super(null);
    }
}
