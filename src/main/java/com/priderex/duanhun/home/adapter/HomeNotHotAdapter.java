/*
 * Binds room cards in a single-layout list, showing the online count, title, a lock background for
 * password rooms, a tag image, a badge image and a cover. The tag and badge are loaded with Glide
 * listeners that resize their ImageView to the image's aspect ratio at a target height. The cover
 * uses the rounded thumbnail loader when an avatar exists, and otherwise a center-cropped default
 * cover. cornerRadius, tagHeight and badgeHeight keep Java's default 0 unless assigned; with 0 the
 * intrinsic heights are used and the default cover is not rounded.
 */
package com.priderex.duanhun.home.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.xinyue.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.netease.nim.uikit.support.glide.GlideApp;

public class HomeNotHotAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    /**
     * Used only for the default cover; rounding is applied only when above 0.
     */
    private int cornerRadius;
    /**
     * Tag height in pixels when above 0; otherwise the tag keeps its intrinsic height.
     */
    private int tagHeight;
    /**
     * Same rule as tagHeight, for the badge.
     */
    private int badgeHeight;

    @Override
    protected void convert(BaseViewHolder holder, HomeRoom item) {
        if (item == null)
            return;

        // Online count is formatted into the online_number_text string resource.
        holder.setText(R.id.tv_online_number, mContext.getString(R.string.online_number_text, item.getOnlineNum()))
                .setText(R.id.title, item.getTitle())
                .setVisible(R.id.lock_bg, !TextUtils.isEmpty(item.getRoomPwd()));
        //还有 标签图
        ImageView ivTag = holder.getView(R.id.iv_tab_label);
        // An empty tagPict loads the default tag mipmap, which is also the placeholder and error
        // image.
        GlideApp.with(mContext).load(TextUtils.isEmpty(item.tagPict) ? R.mipmap.ic_tag_default : item.tagPict)
                .placeholder(R.mipmap.ic_tag_default)
                .error(R.mipmap.ic_tag_default)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable itself.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        float height = 0.0f + resource.getIntrinsicHeight();
                        float width = 0.0f + resource.getIntrinsicWidth();
                        // Width is derived from the target height and this ratio; for an intrinsic
                        // 120×40 tag with tagHeight 30, the ratio is 0.333 and the width is
                        // round(30 / 0.333) = 90.
                        float heightWdithRatio = height / width;

                        int newHeight = tagHeight > 0 ? tagHeight : resource.getIntrinsicHeight();
                        int newWidth = Math.round(newHeight / heightWdithRatio);

                        // The cast requires the tag view's parent to be a RelativeLayout.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivTag.getLayoutParams();
                        params.width = newWidth;
                        params.height = newHeight;
                        ivTag.setLayoutParams(params);
                        ivTag.setImageDrawable(resource);
                        // Returning true tells Glide the resource was handled, which is why the
                        // drawable is set on the view manually just above.
                        return true;
                    }
                })
                .into(ivTag);
        ImageView ivBadge = holder.getView(R.id.iv_tab_category);
        // The badge is hidden when empty, but the load below is still issued.
        ivBadge.setVisibility(TextUtils.isEmpty(item.badge) ? View.GONE : View.VISIBLE);
        GlideApp.with(mContext).load(item.badge)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        float height = 0.0f + resource.getIntrinsicHeight();
                        float width = 0.0f + resource.getIntrinsicWidth();
                        float heightWdithRatio = height / width;

                        // Same aspect-preserving resize as the tag, using badgeHeight or the
                        // intrinsic height.
                        int newHeight = badgeHeight > 0 ? badgeHeight : resource.getIntrinsicHeight();
                        int newWidth = Math.round(newHeight / heightWdithRatio);

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBadge.getLayoutParams();
                        params.width = newWidth;
                        params.height = newHeight;

                        ivBadge.setLayoutParams(params);
                        ivBadge.setImageDrawable(resource);
                        return true;
                    }
                })
                .into(ivBadge);
        ImageView iv_cover = holder.getView(R.id.iv_cover);
        // Covers with an avatar use the rounded thumbnail loader. Otherwise the default cover is
        // center-cropped, and also rounded by cornerRadius when that is set.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.loadRoundedThumbnail(mContext, item.getAvatar(), iv_cover);
        } else {
            // The default cover is center-cropped, then rounded with cornerRadius only when that
            // value is above 0.
            GlideApp.with(mContext).load(R.drawable.default_cover)
                    .placeholder(R.drawable.default_cover)
                    .transform(cornerRadius > 0
                            ? new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(cornerRadius))
                            : new CenterCrop())
                    .into(iv_cover);
        }
    }

    protected HomeNotHotAdapter() {
        super(0);
    }
}
